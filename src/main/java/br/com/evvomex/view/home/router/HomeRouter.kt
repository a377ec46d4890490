/*
 * Restricts home presenter navigation to closing the app or opening login.
 */
package br.com.evvomex.view.home.router

interface HomeRouter {

    fun closeApp()

    fun openLoginActivity()
}
