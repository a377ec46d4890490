/*
 * Implements the step-three router by passing each navigation request unchanged to the shared
 * SignupNavigator.
 */
package br.com.evvomex.view.signup.step3.router

import br.com.evvomex.view.signup.router.SignupNavigator

class SignupStepThreeActivityRouter(private val navigator: SignupNavigator) : SignupStepThreeRouter {
    override fun openHomeActivity() {
        navigator.openHomeActivity()
    }

    override fun openLoginActivity() {
        navigator.openLoginActivity()
    }
}
