/*
 * Empty view contract that the dialog implements so the presenter can bind it.
 */
package br.com.evvomex.view.dialogs.download.cancel

interface CancelDownloadView {
}
