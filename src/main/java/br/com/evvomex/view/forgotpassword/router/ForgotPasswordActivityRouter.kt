/*
 * Implements ForgotPasswordRouter by forwarding each call unchanged to ForgotPasswordNavigator,
 * which performs the actual Android navigation.
 */
package br.com.evvomex.view.forgotpassword.router

class ForgotPasswordActivityRouter (private val navigator: ForgotPasswordNavigator) : ForgotPasswordRouter {

    override fun openHomeActivity() {
        navigator.openHomeActivity()
    }

    override fun openForgotPasswordPage() {
        navigator.openForgotPasswordPage()
    }

}
