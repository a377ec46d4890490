/*
 * Contract the welcome screen implements; it only exposes showing an error message.
 */
package br.com.evvomex.view.welcome

interface WelcomeView {
    fun showError(message: String)
}
