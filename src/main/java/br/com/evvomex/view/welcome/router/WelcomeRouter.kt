/*
 * Navigation contract given to WelcomePresenter that hides how screens open.
 */
package br.com.evvomex.view.welcome.router

interface WelcomeRouter {
    fun openHomeActivity()
}
