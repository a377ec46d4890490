/*
 * Screen callbacks: loading toggle and errors as resource IDs or text.
 */
package br.com.evvomex.view.signup.step1

interface SignupStepOneView {

    fun showLoadingView(show: Boolean)

    fun showErrorMsg(message: Int)

    fun showErrorMsg(message: String)
}
