/*
 * Contract the presenter uses to report errors to the screen.
 */
package br.com.evvomex.view.welcome.step4

interface WelcomeStepFourView {
    fun showError(message: String)
}
