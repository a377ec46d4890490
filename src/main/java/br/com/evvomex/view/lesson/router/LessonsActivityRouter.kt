/*
 * Forwards the login navigation request directly to the injected HomeNavigator.
 */
package br.com.evvomex.view.lesson.router

import br.com.evvomex.view.home.router.HomeNavigator

class LessonsActivityRouter(private val navigator: HomeNavigator) : LessonsRouter {

    override fun openLoginActivity() = navigator.openLoginActivity()

}
