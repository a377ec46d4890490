/*
 * Implements the step-four router by passing the home-screen request to the shared
 * WelcomeNavigator.
 */
package br.com.evvomex.view.welcome.step4.router

import br.com.evvomex.view.welcome.router.WelcomeNavigator

class WelcomeStepFourActivityRouter(
    private val navigator: WelcomeNavigator
) : WelcomeStepFourRouter {
    override fun openHomeActivity() {
        navigator.openHomeActivity()
    }
}
