/*
 * Drives the settings screen reached from the Start tab's profile header and checks it against
 * ConfigManager. The checkboxes show and store the mobile-data and sound switches, the quality
 * dialog shows and stores the resolution index, and the version line shows the app version. Taps
 * on the version line open a debug dialog only on the fifth quick tap, and the count restarts once
 * taps spread over more than three seconds. Logout asks first, then clears the session, the
 * database tables and the stored preferences before starting LoginActivity.
 */
package br.com.evvomex.view.config

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import br.com.evvomex.AppTest
import br.com.evvomex.R
import br.com.evvomex.application.MainApplication
import br.com.evvomex.application.UserSession
import br.com.evvomex.database.DaoFactory
import br.com.evvomex.manager.ConfigManager
import br.com.evvomex.model.Lesson
import br.com.evvomex.model.User
import br.com.evvomex.view.home.HomeActivity
import br.com.evvomex.view.login.LoginActivity
import br.com.evvomex.view.phases.PhasesFragment
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ConfigFragmentTest : AppTest() {

    /**
     * Set by settings(), which every test calls first.
     */
    private lateinit var user: User
    private lateinit var home: HomeActivity

    /** Home after login, then the settings button of the Start tab's profile header. */
    private fun settings(): View {
        user = loggedInUser()
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val content = { home.supportFragmentManager.findFragmentById(R.id.activity_content) }
        // Waits for the click listener itself, not only the button, so the click below is not lost
        // on a button that is not wired up yet.
        waitUntil { (content() as? PhasesFragment)?.view?.findViewById<View>(R.id.bConfig)?.hasOnClickListeners() == true }
        home.findViewById<View>(R.id.bConfig).performClick()
        waitUntil { content() is ConfigFragment }
        return content()!!.requireView()
    }

    /**
     * Sends only an ACTION_DOWN at (0, 0) stamped with the current uptime, so each tap carries a
     * real time for the version line's timing.
     */
    private fun tap(view: View) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0))
    }

    @Test
    fun settingsShowAndStoreTheSwitchesTheQualityAndTheVersion() {
        val view = settings()
        val play = view.findViewById<CheckBox>(R.id.fragment_preferences__playvideos)
        val download = view.findViewById<CheckBox>(R.id.fragment_preferences__downloadvideos)
        val sounds = view.findViewById<CheckBox>(R.id.fragment_preferences__preferences_sounds)
        // Defaults: playing on mobile data and sounds are on, downloading on mobile data is off.
        assertTrue(play.isChecked && !download.isChecked && sounds.isChecked)
        // Each click flips one checkbox and must store the new value at once, since a new
        // ConfigManager reads it back.
        play.performClick(); download.performClick(); sounds.performClick()
        assertFalse(ConfigManager().getAllowPlayByMobileData())
        assertTrue(ConfigManager().getAllowDownloadByMobileData())
        assertFalse(ConfigManager().getAllowSounds())

        view.findViewById<View>(R.id.fragment_preferences__option_download).performClick()
        val quality = ShadowDialog.getLatestDialog() as AlertDialog
        // The quality list opens with the stored index 1 checked and one row per entry of
        // download_option_array.
        assertEquals(1, quality.listView.checkedItemPosition)
        assertEquals(home.resources.getStringArray(R.array.download_option_array).size, quality.listView.adapter.count)
        // Choosing row 2 stores index 2.
        quality.listView.performItemClick(null, 2, 2)
        assertEquals(2, ConfigManager().getResolutionPreferenceIndex())

        assertEquals(home.getString(R.string.fragment_config__version, MainApplication.getAppVersion()),
            view.findViewById<TextView>(R.id.fragment_preferences__textview_version).text.toString())
    }

    @Test
    fun fiveQuickTapsOnTheVersionShowTheDebugDialog() {
        val version = settings().findViewById<TextView>(R.id.fragment_preferences__textview_version)
        val before = ShadowDialog.getLatestDialog()
        // Four taps are one short of five, so the latest dialog is still the one from before.
        repeat(4) { tap(version) }
        assertSame(before, ShadowDialog.getLatestDialog())
        tap(version)
        val debug = ShadowDialog.getLatestDialog() as MaterialDialog
        // The debug dialog shows the logged-in user's e-mail.
        assertTrue(debug.contentView!!.text.contains("E-mail: ${user.email}"))
    }

    @Test
    fun tapsSpreadOverMoreThanThreeSecondsStartTheCountAgain() {
        val version = settings().findViewById<TextView>(R.id.fragment_preferences__textview_version)
        val before = ShadowDialog.getLatestDialog()
        // Two taps, then a pause past three seconds: the four taps after it would make six, but
        // the count has restarted, so only the fifth new tap opens the dialog.
        repeat(2) { tap(version) }
        Thread.sleep(3100)
        repeat(4) { tap(version) }
        assertSame(before, ShadowDialog.getLatestDialog())
        tap(version)
        assertNotSame(before, ShadowDialog.getLatestDialog())
    }

    @Test
    fun logoutAsksThenWipesTablesAndPreferencesAndReturnsToLogin() {
        val view = settings()
        val dao = DaoFactory.getInstance(MainApplication.appContext)
        // A table row and a preference changed from its default give logout something to wipe.
        dao.lessonDao().insertOrReplace(Lesson().apply { id = "l-01"; slug = "a-celula-e-suas-partes" })
        ConfigManager().setAllowDownloadByMobileData(true)

        view.findViewById<View>(R.id.fragment_preferences__option_logout).performClick()
        val ask = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(home.getString(R.string.message_confirmation_logoff), ask.contentView!!.text.toString())
        // Nothing is started before the confirmation is answered.
        assertNull(shadowOf(home).peekNextStartedActivity())
        ask.getActionButton(DialogAction.POSITIVE).performClick()

        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertTrue(home.isFinishing)
        // After the positive button the session has no user, the lesson table is empty and the
        // mobile-data download preference is back to its default false.
        assertNull(UserSession.getInstance().user)
        assertTrue(dao.lessonDao().loadAll().isEmpty())
        assertFalse(ConfigManager().getAllowDownloadByMobileData())
    }
}
