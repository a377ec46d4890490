package br.com.evvomex.view.courses.content.practicetest.router

/**
 * Navigation actions available from the practice test screen
 * 
 */
interface PracticeTestRouter {

    /**
     * Open login activity
     */
    fun openLoginActivity()
}
