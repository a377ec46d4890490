/*
 * Implements the courses router by forwarding the login-screen request to the shared
 * HomeNavigator.
 */
package br.com.evvomex.view.courses.router

import br.com.evvomex.view.home.router.HomeNavigator

class CoursesActivityRouter(private val navigator: HomeNavigator) : CoursesRouter {

    override fun openLoginActivity() {
        navigator.openLoginActivity()
    }
}
