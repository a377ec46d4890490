/*
 * Implements SplashRouter by forwarding each navigation request unchanged to SplashNavigator,
 * which performs the actual activity switch.
 */
package br.com.evvomex.view.launcher.router

class SplashActivityRouter(private val navigator: SplashNavigator) : SplashRouter {

    override fun openLoginActivity() {
        navigator.openLoginActivity()
    }

    override fun openHomeActivity(isCalledFromNotification: Boolean) {
        navigator.openHomeActivity(isCalledFromNotification)
    }
}
