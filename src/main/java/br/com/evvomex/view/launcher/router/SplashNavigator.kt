/*
 * Performs the splash screen's navigation: each method starts its target activity from the
 * injected SplashScreenActivity, then finishes the splash activity so back navigation does not
 * return to it.
 */
package br.com.evvomex.view.launcher.router

import android.content.Intent

import br.com.evvomex.view.home.HomeActivity
import br.com.evvomex.view.launcher.SplashScreenActivity
import br.com.evvomex.view.login.LoginActivity

class SplashNavigator(private val activity: SplashScreenActivity) {

    fun openLoginActivity() {

        val intent = Intent(activity, LoginActivity::class.java)
        this.activity.startActivity(intent)
        this.activity.finish()
    }

    fun openHomeActivity(isCalledFromNotification: Boolean) {

        val intent = Intent(activity, HomeActivity::class.java)
        // The flag reaches HomeActivity as the boolean extra "open_downloads".
        intent.putExtra("open_downloads", isCalledFromNotification)
        activity.startActivity(intent)
        activity.finish()
    }

    companion object {
        private val TAG = SplashNavigator::class.java.simpleName
    }
}
