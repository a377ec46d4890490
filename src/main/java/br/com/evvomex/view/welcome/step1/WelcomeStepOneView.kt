/*
 * Display contract for step one: error messages and the user header.
 */
package br.com.evvomex.view.welcome.step1

import br.com.evvomex.model.User

interface WelcomeStepOneView {
    fun showError(message: String)
    fun setupHeader(user: User)
}
