/*
 * Declares the one navigation step the expired-token flow needs: opening login.
 */
package br.com.evvomex.view.dialogs.expired.router

interface ExpiredTokenRouter {

    fun openLoginActivity()
}
