/*
 * Hands the details screen's login request to the shared HomeNavigator instead of starting the
 * activity itself.
 */
package br.com.evvomex.view.courses.programs.details.router

import br.com.evvomex.view.home.router.HomeNavigator

class ProgramDetailsActivityRouter (private val navigator: HomeNavigator): ProgramDetailsRouter {

    override fun openLoginActivity() {
        navigator.openLoginActivity()
    }
}
