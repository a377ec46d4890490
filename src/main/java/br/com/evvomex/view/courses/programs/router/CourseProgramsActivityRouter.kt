/*
 * Implements the course-programs router by handing the request to open the login screen to the
 * shared HomeNavigator.
 */
package br.com.evvomex.view.courses.programs.router

import br.com.evvomex.view.home.router.HomeNavigator

class CourseProgramsActivityRouter(private val navigator: HomeNavigator) : CourseProgramsRouter {

    override fun openLoginActivity() {
        navigator.openLoginActivity()
    }
}
