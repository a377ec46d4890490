/*
 * Navigation the program details presenter can request, limited to opening login.
 */
package br.com.evvomex.view.courses.programs.details.router

interface ProgramDetailsRouter {
    fun openLoginActivity()
}
