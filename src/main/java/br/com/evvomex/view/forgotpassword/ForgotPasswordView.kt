package br.com.evvomex.view.forgotpassword

/**
 * Callbacks the presenter uses to show errors and loading state.
 */
interface ForgotPasswordView {

    fun showErrorMsg(message: Int)

    fun showErrorMsg(message: String)

    fun showLoadingView(show: Boolean)
}
