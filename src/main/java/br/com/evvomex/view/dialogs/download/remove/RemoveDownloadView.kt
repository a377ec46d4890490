/*
 * Lets the presenter show and hide progress while a deletion is awaited.
 */
package br.com.evvomex.view.dialogs.download.remove

interface RemoveDownloadView {
    fun showProgressDialog()
    fun hideProgressDialog()
}
