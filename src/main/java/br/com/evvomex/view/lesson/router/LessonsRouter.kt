/*
 * The single navigation action available to the lessons screen is opening login.
 */
package br.com.evvomex.view.lesson.router

interface LessonsRouter {
    fun openLoginActivity()
}
