/*
 * Checks where the splash screen routes. Each test starts it with an explicit intent, waits for it
 * to finish itself, and inspects the activity it queued. Without a stored user it opens login.
 * With one it opens home, carrying the from_notification extra forward as SHOULD_OPEN_DOWNLOADS.
 */
package br.com.evvomex.view.launcher

import android.content.Intent
import br.com.evvomex.AppTest
import br.com.evvomex.view.home.HomeActivity
import br.com.evvomex.view.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class SplashScreenActivityTest : AppTest() {

    private fun launch(intent: Intent): Intent {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, intent).setup().get()
        // The splash finishes once it has chosen a route, so isFinishing signals that the next
        // activity is already queued.
        waitUntil { splash.isFinishing }
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun withoutAStoredUserTheSplashOpensLogin() {
        val next = launch(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java))
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun aStoredUserGoesHomeCarryingTheNotificationFlag() {
        loggedInUser()
        val next = launch(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java)
                .putExtra("from_notification", true))
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra(HomeActivity.SHOULD_OPEN_DOWNLOADS, false))
    }
}
