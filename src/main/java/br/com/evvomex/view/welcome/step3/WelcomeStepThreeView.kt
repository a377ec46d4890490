/*
 * Contract the step-three presenter uses to hand error messages to its screen.
 */
package br.com.evvomex.view.welcome.step3

interface WelcomeStepThreeView {

    fun showError(message: String)

}
