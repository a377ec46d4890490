/*
 * Performs the real Android transition from the welcome activity to the home screen.
 */
package br.com.evvomex.view.welcome.router

import android.content.Intent

import br.com.evvomex.view.home.HomeActivity
import br.com.evvomex.view.welcome.WelcomeActivity

class WelcomeNavigator(private val activity: WelcomeActivity) {

    companion object {
        private val TAG = WelcomeNavigator::class.java.simpleName
    }

    fun openHomeActivity() {
        val intent = Intent(activity, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME)
        activity.startActivity(intent)
        // Finishing after the start removes the welcome screen, so pressing back from home does
        // not come here.
        activity.finish()
    }
}
