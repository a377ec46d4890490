/*
 * Navigation contract handed to PhasesPresenter: open the app's store page or a given URL.
 */
package br.com.evvomex.view.phases.router

interface PhasesRouter {
    fun openGooglePlayAppPage()
    fun openUrl(url: String)
}
