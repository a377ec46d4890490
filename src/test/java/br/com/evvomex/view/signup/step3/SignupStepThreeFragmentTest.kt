/*
 * One test: with a user logged in, SignupActivity switched to the third step has a button that
 * starts HomeActivity and finishes the sign-up activity.
 */
package br.com.evvomex.view.signup.step3

import android.view.View
import br.com.evvomex.AppTest
import br.com.evvomex.R
import br.com.evvomex.view.home.HomeActivity
import br.com.evvomex.view.signup.SignupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SignupStepThreeFragmentTest : AppTest() {

    @Test
    fun theLastStepEntersTheApp() {
        loggedInUser()
        val signup = Robolectric.buildActivity(SignupActivity::class.java).setup().get()
        signup.switchContent(SignupStepThreeFragment.newInstance(), true)
        // Queued main-thread work runs so the step's view is in place before its button is looked
        // up.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        signup.findViewById<View>(R.id.fragment_signup_step_three__button_signup).performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(signup).nextStartedActivity.component!!.className)
        assertTrue(signup.isFinishing)
    }
}
