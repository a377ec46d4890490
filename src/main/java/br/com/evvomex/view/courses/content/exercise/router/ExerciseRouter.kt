package br.com.evvomex.view.courses.content.exercise.router

/**
 * Navigation actions available from the exercise screen
 */
interface ExerciseRouter {

    /**
     * Open login activity
     */
    fun openLoginActivity()
}
