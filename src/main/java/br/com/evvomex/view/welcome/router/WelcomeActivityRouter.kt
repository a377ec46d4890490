/*
 * Implements WelcomeRouter by forwarding each call to WelcomeNavigator.
 */
package br.com.evvomex.view.welcome.router

class WelcomeActivityRouter(private val navigator: WelcomeNavigator) : WelcomeRouter {

    override fun openHomeActivity() {
        navigator.openHomeActivity()
    }
}
