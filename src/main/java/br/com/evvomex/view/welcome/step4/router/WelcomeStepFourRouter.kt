/*
 * Navigation the step-four presenter may request: opening the home activity.
 */
package br.com.evvomex.view.welcome.step4.router

interface WelcomeStepFourRouter {
    fun openHomeActivity()
}
