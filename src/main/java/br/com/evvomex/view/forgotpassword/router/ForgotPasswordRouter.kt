/*
 * Navigation contract the presenter calls; ForgotPasswordActivityRouter implements it through the
 * navigator.
 */
package br.com.evvomex.view.forgotpassword.router

interface ForgotPasswordRouter {

    fun openHomeActivity()

    fun openForgotPasswordPage()

}
