/*
 * Implements AreasRouter by passing the login navigation request on to the shared HomeNavigator.
 */
package br.com.evvomex.view.phases.area.router

import br.com.evvomex.view.home.router.HomeNavigator

class AreasActivityRouter(private val navigator: HomeNavigator) : AreasRouter {

	override fun openLoginActivity() {
		navigator.openLoginActivity()
	}
}
