/*
 * Declares the one navigation action that the courses screens need: opening the login screen.
 */
package br.com.evvomex.view.courses.router

interface CoursesRouter {

    fun openLoginActivity()
}
