/*
 * Fulfils ConfigRouter by forwarding the login request to the HomeNavigator it wraps.
 */
package br.com.evvomex.view.config.router

import br.com.evvomex.view.home.router.HomeNavigator

class ConfigActivityRouter(private val navigator: HomeNavigator) : ConfigRouter {
    override fun openLoginActivity() {
        navigator.openLoginActivity()
    }
}
