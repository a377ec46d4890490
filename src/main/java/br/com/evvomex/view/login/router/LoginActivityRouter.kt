/*
 * Implements LoginRouter by passing each call straight to the same-named LoginNavigator method,
 * adding no logic of its own.
 */
package br.com.evvomex.view.login.router

class LoginActivityRouter(private val navigator: LoginNavigator) : LoginRouter {
    override fun openHomeActivity() {
        navigator.openHomeActivity()
    }

    override fun onForgotPasswordButtonClick() {
        navigator.onForgotPasswordButtonClick()
    }

    override fun onSignUpButtonClick() {
        navigator.onSignUpButtonClick()
    }

    override fun openWelcomeActivity() {
        navigator.openWelcomeActivity()
    }
}
