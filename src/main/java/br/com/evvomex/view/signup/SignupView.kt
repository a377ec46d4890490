/*
 * Contract the signup presenter uses to report error messages to the screen.
 */
package br.com.evvomex.view.signup

interface SignupView {

    fun showError(message: String)
}
