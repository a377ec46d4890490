/*
 * Calls the step-three presenter may make on its screen: loading state, and errors given as a
 * resource id or as text.
 */
package br.com.evvomex.view.signup.step3

interface SignupStepThreeView {
    fun showLoadingView(show: Boolean)
    fun showErrorMsg(message: Int)
    fun showErrorMsg(message: String)
}
