/*
 * Exercises the home screen using the server and waitUntil helpers inherited from AppTest. Each
 * test builds HomeActivity through Robolectric, then polls for the fragment in the content
 * container, a dialog, or a change in the server's account JSON. The tests cover the session check
 * online, offline, expired and refused, the upload of progress kept offline, tab, up and back
 * navigation, and the route from a download notification through the splash screen into home.
 */
package br.com.evvomex.view.home

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.Button
import br.com.evvomex.AppTest
import br.com.evvomex.R
import br.com.evvomex.application.MainApplication
import br.com.evvomex.application.UserSession
import br.com.evvomex.database.DaoFactory
import br.com.evvomex.model.Lesson
import br.com.evvomex.model.QuestionAnswerExercise
import br.com.evvomex.model.StatusDownload
import br.com.evvomex.view.config.ConfigFragment
import br.com.evvomex.view.dialogs.expired.ExpiredTokenFragmentDialog
import br.com.evvomex.view.download.DownloadFragment
import br.com.evvomex.view.launcher.SplashScreenActivity
import br.com.evvomex.view.login.LoginActivity
import br.com.evvomex.view.phases.PhasesFragment
import br.com.evvomex.view.search.SearchFragment
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class HomeActivityTest : AppTest() {

    /**
     * A null intent lets Robolectric build a default launch intent; setup() takes the activity
     * through create, start and resume before returning it.
     */
    private fun home(intent: Intent? = null) = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()

    /**
     * This is the fragment currently in the activity_content container, or null until the first
     * transaction commits.
     */
    private fun content(home: HomeActivity) = home.supportFragmentManager.findFragmentById(R.id.activity_content)

    /**
     * Accounts are keyed by the lower-cased email, and both !! make a missing email or account
     * fail the test at once.
     */
    private fun account(email: String?) = server.accounts()[email!!.lowercase()]!!

    @Test
    fun homeChecksTheSessionShowsTheStartTabAndSendsThePushToken() {
        val user = loggedInUser()
        val home = home()
        waitUntil { content(home) is PhasesFragment }
        // The bottom bar holds three tabs, indexed 0 to 2 by setBottomViewPage below.
        assertEquals(3, home.findViewById<AHBottomNavigation>(R.id.activity_home_bottom_navigation).itemsCount)
        assertEquals("Aluno", UserSession.getInstance().user!!.firstName)
        // The push token is sent asynchronously, so the test polls until the account gains a
        // firebaseTokenID field.
        waitUntil { account(user.email).has("firebaseTokenID") }
    }

    @Test
    fun offlineHomeGoesStraightToTheContentWithTheStoredUser() {
        val user = loggedInUser().apply { firstName = "Guardado" }
        UserSession.getInstance().updateUserSharedPreferences(user)
        val connectivity = MainApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, home must keep the stored name Guardado rather than replace it
        // with the server's Aluno seen in the online test.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val home = home()
        waitUntil { content(home) is PhasesFragment }
        assertEquals("Guardado", UserSession.getInstance().user!!.firstName)
    }

    @Test
    fun anExpiredSessionShowsTheDialogWhoseButtonWipesAndOpensLogin() {
        // This stored token is one the test expects to bring up the expired-session dialog.
        val user = loggedInUser().apply { access_token = "expirado" }
        UserSession.getInstance().updateUserSharedPreferences(user)
        val home = home()
        val tag = ExpiredTokenFragmentDialog::class.java.canonicalName
        waitUntil { home.supportFragmentManager.findFragmentByTag(tag) != null }
        val dialog = home.supportFragmentManager.findFragmentByTag(tag) as ExpiredTokenFragmentDialog
        // Exactly one dialog instance must exist, so the check fails if the dialog were added more
        // than once.
        assertEquals(1, home.supportFragmentManager.fragments.count { it is ExpiredTokenFragmentDialog })
        dialog.requireView().findViewById<Button>(R.id.dialog_fragment_expired_token__button_access).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // The dialog's button clears the stored session as well as starting LoginActivity.
        assertNull(UserSession.getInstance().user)
    }

    @Test
    fun aSessionTheServerRefusesReturnsToLogin() {
        // There is no loggedInUser call here, so the session is refused; home must finish and open
        // login without showing the expired dialog.
        val home = home()
        waitUntil { home.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertTrue(home.supportFragmentManager.fragments.none { it is ExpiredTokenFragmentDialog })
    }

    @Test
    fun homeSendsWhatWasKeptOfflineAndDropsExpiredDownloads() {
        val user = loggedInUser()
        val dao = DaoFactory.getInstance(MainApplication.appContext)
        // This lesson is marked done without syncServer set, so startup should upload it to the
        // account's lessonsDone array.
        dao.lessonDao().insertOrReplace(Lesson().apply { id = "l-01"; slug = "a-celula-e-suas-partes"; done = true })
        dao.lessonDao().insertOrReplace(Lesson().apply {
            id = "l-05"; slug = "l-05"; syncServer = true; sambatech_token = "token-l-05"
            // This is a completed download whose expiration is long past; after startup no lesson
            // may remain in the COMPLETO status.
            statusDownload = StatusDownload.COMPLETO.ordinal; expiration = "2000-01-01 00:00:00"
        })
        dao.questionAnswerExerciseDao().insertOrReplace(QuestionAnswerExercise().apply {
            idCourse = "cs-01"; idContent = "ct-02"; idExercise = "e-01"; questionStatus = "answered"; questionAnswer = "a-1"
        })
        home()
        // Both DAOs report "nothing unsynced" as null rather than an empty list, so polling ends
        // when both return null.
        waitUntil {
            dao.lessonDao().loadAllNotSynced() == null && dao.questionAnswerExerciseDao().loadAllNotSynced() == null
        }
        assertEquals("l-01", account(user.email).getAsJsonArray("lessonsDone")[0].asString)
        assertTrue(account(user.email).getAsJsonObject("courses").getAsJsonObject("cs-01")
            .getAsJsonObject("answers").has("ct-02/e-01"))
        assertNull(dao.lessonDao().loadAllByStatus(StatusDownload.COMPLETO.ordinal))
    }

    @Test
    fun tabsSwitchUpPopsTheStackAndBackAsksBeforeClosing() {
        loggedInUser()
        val home = home()
        waitUntil { content(home) is PhasesFragment }
        // Tabs 1, 2 and 0 map to SearchFragment, DownloadFragment and PhasesFragment in turn.
        home.setBottomViewPage(1)
        waitUntil { content(home) is SearchFragment }
        home.setBottomViewPage(2)
        waitUntil { content(home) is DownloadFragment }
        home.setBottomViewPage(0)
        waitUntil { content(home) is PhasesFragment }

        // The second argument true adds ConfigFragment to the back stack, so up navigation pops
        // back to PhasesFragment.
        home.switchContent(ConfigFragment.newInstance(), true)
        waitUntil { content(home) is ConfigFragment }
        home.onSupportNavigateUp()
        waitUntil { content(home) is PhasesFragment }

        // The first back press only shows the close-app toast, and a second press right after
        // finishes the activity.
        home.onBackPressed()
        assertEquals(home.getString(R.string.message_close_app), ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun aSecondBackAfterTwoSecondsAsksAgain() {
        loggedInUser()
        val home = home()
        home.onBackPressed()
        // Sleeping just past two seconds lets the first press lapse, so the second press toasts
        // again instead of finishing, giving two toasts in total.
        Thread.sleep(2100)
        home.onBackPressed()
        assertFalse(home.isFinishing)
        assertEquals(2, ShadowToast.shownToastCount())
    }

    @Test
    fun theDownloadFinishedNotificationOpensHomeOnDownloads() {
        loggedInUser()
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java,
            Intent().putExtra("from_notification", true)).setup().get()
        var next: Intent? = null
        // The splash's first started intent is captured as soon as it appears and then used to
        // launch home.
        waitUntil { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        val home = home(next)
        waitUntil { content(home) is DownloadFragment }
        // Index 2 of the bottom navigation is the downloads tab selected by the notification flag.
        assertEquals(2, home.findViewById<AHBottomNavigation>(R.id.activity_home_bottom_navigation).currentItem)
    }
}
