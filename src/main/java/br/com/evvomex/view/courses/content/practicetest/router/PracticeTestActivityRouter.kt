package br.com.evvomex.view.courses.content.practicetest.router

import br.com.evvomex.view.home.router.HomeNavigator

/**
 * Router used to open other pages through the home navigator
 *
 */
class PracticeTestActivityRouter(private val navigator: HomeNavigator) : PracticeTestRouter{

    /**
     * Open login activity
     */
    override fun openLoginActivity() {
        // Login is opened through the shared home navigator instead of being started here.
        navigator.openLoginActivity()
    }
}
