/*
 * Implements step-two routing by forwarding each navigation request unchanged to the shared
 * SignupNavigator.
 */
package br.com.evvomex.view.signup.step2.router

import br.com.evvomex.view.signup.router.SignupNavigator

class SignupStepTwoActivityRouter(private val navigator: SignupNavigator) : SignupStepTwoRouter {

    override fun openLoginActivity() {
        navigator.openLoginActivity()
    }

    override fun openSignupStepThree() {
        navigator.openSignupStepThree()
    }

}
