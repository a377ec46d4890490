/*
 * Implements AreasSupRouter by passing the login request straight to the shared HomeNavigator.
 */
package br.com.evvomex.view.phases.areasup.router

import br.com.evvomex.view.home.router.HomeNavigator

class AreasSupActivityRouter(
    private val navigator: HomeNavigator
) : AreasSupRouter {
    override fun openLoginActivity() {
        navigator.openLoginActivity()
    }
}
