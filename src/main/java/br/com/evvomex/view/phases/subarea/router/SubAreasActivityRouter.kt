/*
 * Implements SubAreasRouter by forwarding the login request to the HomeNavigator it is given.
 */
package br.com.evvomex.view.phases.subarea.router

import br.com.evvomex.view.home.router.HomeNavigator

class SubAreasActivityRouter(private val navigator: HomeNavigator) : SubAreasRouter {

    override fun openLoginActivity() {
        navigator.openLoginActivity()
    }

}
