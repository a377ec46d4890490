/*
 * Fulfils the expired-token routing contract by handing the login request straight to the home
 * navigator.
 */
package br.com.evvomex.view.dialogs.expired.router

import br.com.evvomex.view.home.router.HomeNavigator

class ExpiredTokenActivityRouter(
    private val navigator: HomeNavigator
) : ExpiredTokenRouter {

    override fun openLoginActivity() {
        navigator.openLoginActivity()
    }
}
