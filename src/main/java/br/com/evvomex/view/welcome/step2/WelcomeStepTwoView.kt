/*
 * Contract through which the step-two presenter sends error text to its screen.
 */
package br.com.evvomex.view.welcome.step2

interface WelcomeStepTwoView {

    fun showError(message: String)

}
