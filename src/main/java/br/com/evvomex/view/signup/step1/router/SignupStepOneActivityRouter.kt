/*
 * Implements the step-one router by forwarding each call unchanged to SignupNavigator, so the
 * actual navigation logic lives in the navigator.
 */
package br.com.evvomex.view.signup.step1.router

import br.com.evvomex.model.User
import br.com.evvomex.view.signup.router.SignupNavigator

class SignupStepOneActivityRouter(private val navigator: SignupNavigator) : SignupStepOneRouter {

    override fun onForgotPasswordButtonClick() {
        return navigator.onForgotPasswordButtonClick()
    }

    override fun openSignupStepTwo(user: User) {
        navigator.openSignupStepTwo(user)
    }

    override fun openLoginActivity() {
        return navigator.openLoginActivity()
    }
}
