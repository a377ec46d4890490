package br.com.evvomex.view.courses.content.exercise.router

import br.com.evvomex.view.home.router.HomeNavigator

/**
 * Router used to open other pages through the home navigator
 */
class ExerciseActivityRouter(private val navigator: HomeNavigator) : ExerciseRouter {

    /**
     * Open login activity
     */
    override fun openLoginActivity() {
        navigator.openLoginActivity()
    }
}
