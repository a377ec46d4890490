/*
 * Implements SignupRouter by delegating each call to SignupNavigator.
 */
package br.com.evvomex.view.signup.router

class SignupActivityRouter(private val navigator: SignupNavigator) : SignupRouter {

    override fun openLoginActivity() {
        navigator.openLoginActivity()
    }
}
