/*
 * Declares the progress toggle and the mobile-data, blocked-content, expired-token and
 * no-connection dialogs that a view must be able to show.
 */
package br.com.evvomex.model.interfaces

import br.com.evvomex.model.enums.ConnectionData

interface DefaultViews{
    fun showProgressDialog()
    fun hideProgressDialog()
    fun showMobileDataNotAllowedDialog(connectionData: ConnectionData)
    fun showBlockedContentDialog()
    fun showExpiredTokenDialog()
    fun showNoConnectionDialog()
}
