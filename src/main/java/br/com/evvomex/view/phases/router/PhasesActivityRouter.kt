/*
 * Implements PhasesRouter by forwarding each request to the shared HomeNavigator, passing any URL
 * through unchanged.
 */
package br.com.evvomex.view.phases.router

import br.com.evvomex.view.home.router.HomeNavigator

class PhasesActivityRouter(
    private val navigator: HomeNavigator
) : PhasesRouter {
    override fun openGooglePlayAppPage() {
        navigator.openGooglePlayAppPage()
    }

    override fun openUrl(url: String) {
        navigator.openUrl(url)
    }
}
