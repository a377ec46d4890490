/*
 * Navigation actions that the first signup step can request.
 */
package br.com.evvomex.view.signup.step1.router

import br.com.evvomex.model.User

interface SignupStepOneRouter {

    fun onForgotPasswordButtonClick()

    fun openLoginActivity()

    fun openSignupStepTwo(user: User)
}
