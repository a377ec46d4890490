/*
 * Navigation actions from signup step two: back to login, or forward to step three.
 */
package br.com.evvomex.view.signup.step2.router

interface SignupStepTwoRouter {
    fun openLoginActivity()
    fun openSignupStepThree()
}
