/*
 * Declares the one navigation action that course-programs screens need: opening the login screen.
 */
package br.com.evvomex.view.courses.programs.router

interface CourseProgramsRouter {

    fun openLoginActivity()
}
