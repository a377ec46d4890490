/*
 * Navigation choices available to the splash presenter, free of Android types.
 */
package br.com.evvomex.view.launcher.router

interface SplashRouter {
    fun openLoginActivity()

    fun openHomeActivity(isCalledFromNotification: Boolean)
}
