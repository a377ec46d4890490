/*
 * Lists where signup step three can navigate to: the home screen or the login screen.
 */
package br.com.evvomex.view.signup.step3.router

interface SignupStepThreeRouter {
    fun openHomeActivity()
    fun openLoginActivity()
}
