/*
 * Navigation calls LoginPresenter makes through its router, keeping Android intents out of it.
 */
package br.com.evvomex.view.login.router

interface LoginRouter {
    fun openHomeActivity()

    fun onForgotPasswordButtonClick()

    fun onSignUpButtonClick()

    fun openWelcomeActivity()
}
