/*
 * Tests of the welcome wizard for a logged-in user. The first test waits for the greeting, then
 * taps next page by page, checking that its label changes and that at index 3, the fourth page,
 * next hides and the let's-go button shows and opens HomeActivity. The second test taps the jump
 * view and expects HomeActivity at once.
 */
package br.com.evvomex.view.welcome

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import br.com.evvomex.AppTest
import br.com.evvomex.R
import br.com.evvomex.view.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class WelcomeActivityTest : AppTest() {

    @Test
    fun theWizardGreetsTheUserAndGoesThroughItsFourPagesToHome() {
        loggedInUser()
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        val title = { welcome.findViewById<TextView>(R.id.fragment_step_one__textview_welcome)?.text?.toString() }
        waitUntil { title() == "Olá, Aluno!" }

        val next = welcome.findViewById<TextView>(R.id.activity_welcome__textview_next)
        val letsGo = welcome.findViewById<View>(R.id.activity_welcome__button_letsgo)
        // The first page labels the next view as skip, and the second as next.
        assertEquals(welcome.getString(R.string.fragment_welcome_step_one_lbl_skip), next.text.toString())
        next.performClick()
        assertEquals(welcome.getString(R.string.fragment_welcome_step_two_lbl_next), next.text.toString())
        next.performClick()
        // Let's go stays hidden until the last page.
        assertEquals(View.GONE, letsGo.visibility)
        next.performClick()
        // Three taps from index 0 land on index 3.
        assertEquals(3, welcome.findViewById<ViewPager>(R.id.activity_welcome_viewpager_wizard).currentItem)
        assertEquals(View.GONE, next.visibility)
        assertEquals(View.VISIBLE, letsGo.visibility)

        letsGo.performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
        assertEquals(true, welcome.isFinishing)
    }

    @Test
    fun skipGoesStraightHome() {
        loggedInUser()
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        welcome.findViewById<View>(R.id.activity_welcome__textview_jump).performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
    }
}
