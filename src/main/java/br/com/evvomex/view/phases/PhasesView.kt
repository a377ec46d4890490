/*
 * Callbacks the presenter uses to show the user and a fetched store version.
 */
package br.com.evvomex.view.phases

import br.com.evvomex.model.User

interface PhasesView {

    fun setupHeader(user: User)
    fun compareVersions(version: String?)

}
