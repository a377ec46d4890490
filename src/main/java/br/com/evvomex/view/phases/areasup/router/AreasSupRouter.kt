/*
 * Navigation contract handed to AreasSupPresenter, with one action: opening login.
 */
package br.com.evvomex.view.phases.areasup.router

interface AreasSupRouter {
    fun openLoginActivity()
}
