/*
 * Implements HomeRouter by forwarding each call unchanged to the same-named HomeNavigator method.
 */
package br.com.evvomex.view.home.router

class HomeActivityRouter(private val navigator: HomeNavigator): HomeRouter {

    override fun closeApp() {
        navigator.closeApp()
    }

    override fun openLoginActivity() {
        navigator.openLoginActivity()
    }
}
