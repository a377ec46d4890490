/*
 * Callbacks the presenter uses to show errors and loading state.
 */
package br.com.evvomex.view.login

interface LoginView {
    fun showErrorMsg(message: Int)

    fun showErrorMsg(message: String)

    fun showLoadingView(show: Boolean)
}
