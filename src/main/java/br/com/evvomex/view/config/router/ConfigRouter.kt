/*
 * Navigation contract the settings presenter uses to reach the login screen.
 */
package br.com.evvomex.view.config.router

interface ConfigRouter {
    fun openLoginActivity()
}
