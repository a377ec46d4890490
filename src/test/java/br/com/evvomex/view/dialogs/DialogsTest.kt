/*
 * Opens each app dialog from the real home activity and checks its text and what its buttons do.
 * homeOn() logs in, builds HomeActivity and moves to a bottom tab. It must run first, because it
 * sets the lateinit user and home that every other helper reads. Dialogs are found by the
 * canonical class name they are tagged with, on the activity's fragment manager or on a fragment's
 * child manager. click() presses a button and then waits for the dialog to close. Download dialogs
 * act on lessons and program contents written straight into the local database, and server effects
 * are read from the test server's account data.
 */
package br.com.evvomex.view.dialogs

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import br.com.evvomex.AppTest
import br.com.evvomex.R
import br.com.evvomex.application.MainApplication
import br.com.evvomex.database.DaoFactory
import br.com.evvomex.model.CourseGeneral
import br.com.evvomex.model.Lesson
import br.com.evvomex.model.ProgramContent
import br.com.evvomex.model.StatusDownload
import br.com.evvomex.model.User
import br.com.evvomex.model.enums.ConnectionData
import br.com.evvomex.view.BaseFragment
import br.com.evvomex.view.courses.timeline.CoursesTimelineFragment
import br.com.evvomex.view.dialogs.blockedcontent.BlockedContentFragmentDialog
import br.com.evvomex.view.dialogs.connection.noconnection.NoConnectionFragmentDialog
import br.com.evvomex.view.dialogs.download.cancel.CancelDownloadFragmentDialog
import br.com.evvomex.view.dialogs.download.remove.RemoveDownloadFragmentDialog
import br.com.evvomex.view.dialogs.leavecourse.LeaveCourseFragmentDialog
import br.com.evvomex.view.dialogs.mobiledata.MobileDataNotAllowedFragmentDialog
import br.com.evvomex.view.download.DownloadFragment
import br.com.evvomex.view.home.HomeActivity
import br.com.evvomex.view.phases.PhasesFragment
import br.com.evvomex.view.search.SearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

class DialogsTest : AppTest() {

    private lateinit var user: User
    private lateinit var home: HomeActivity
    /**
     * A getter, so each use asks DaoFactory for the app context's instance rather than keeping
     * one.
     */
    private val dao get() = DaoFactory.getInstance(MainApplication.appContext)

    /**
     * The fragment currently held in the activity's content container; the cast fails if something
     * else is there.
     */
    private fun content() = home.supportFragmentManager.findFragmentById(R.id.activity_content) as BaseFragment

    private fun homeOn(tab: Int): BaseFragment {
        user = loggedInUser()
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The activity starts on PhasesFragment, so that is awaited before switching tabs.
        waitUntil { home.supportFragmentManager.findFragmentById(R.id.activity_content) is PhasesFragment }
        home.setBottomViewPage(tab)
        // Tab 0 keeps PhasesFragment, so only its view is awaited; any other tab must first
        // replace it.
        waitUntil { content().view != null && (tab == 0 || content() !is PhasesFragment) }
        return content()
    }

    private inline fun <reified T : DialogFragment> shown(manager: FragmentManager = home.supportFragmentManager): T {
        // Relies on every dialog being shown with its own canonical class name as tag, which also
        // means a second dialog of the same type cannot be told apart.
        waitUntil { manager.findFragmentByTag(T::class.java.canonicalName) != null }
        return manager.findFragmentByTag(T::class.java.canonicalName) as T
    }

    private inline fun <reified T : DialogFragment> click(button: Int, manager: FragmentManager = home.supportFragmentManager) {
        shown<T>(manager).requireView().findViewById<Button>(button).performClick()
        // Waiting for the tag to disappear makes sure the dialog closed, so a later shown() cannot
        // find this instance.
        waitUntil { manager.findFragmentByTag(T::class.java.canonicalName) == null }
    }

    /**
     * Builds the timeline from a CourseGeneral passed in its arguments, not loaded from the
     * server, so the button follows the fields each test sets.
     */
    private fun timeline(course: CourseGeneral): CoursesTimelineFragment {
        homeOn(0)
        home.switchContent(CoursesTimelineFragment().apply {
            arguments = Bundle().apply { putParcelable(CoursesTimelineFragment.COURSE_ITEM, course) }
        }, true)
        waitUntil { content() is CoursesTimelineFragment && content().view != null }
        return content() as CoursesTimelineFragment
    }

    @Test
    fun noConnectionDialogOpensTheDownloadsTab() {
        // Any BaseFragment can show this dialog; its confirm button switches the content to the
        // downloads tab.
        homeOn(0).showNoConnectionDialog()
        click<NoConnectionFragmentDialog>(R.id.dialog_fragment_no_connection__button_confirm)
        waitUntil { content() is DownloadFragment }
    }

    @Test
    fun blockedContentDialogOpensThePlansPageInTheBrowser() {
        // No startedAt, so the timeline offers starting, which the default non-subscriber account
        // is blocked from.
        val course = CourseGeneral().apply { id = "cs-02"; slug = "minicurso-de-citologia"; title = "Minicurso de Citologia" }
        timeline(course).requireView().findViewById<Button>(R.id.fragment_course_timeline__button_action).performClick()
        click<BlockedContentFragmentDialog>(R.id.dialog_fragment_blocked_content__button_plans)
        // Robolectric records the activity that was started, so the browser intent can be checked
        // without leaving the app.
        val browser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(BlockedContentFragmentDialog.PLANS_URL, browser.dataString)
    }

    @Test
    fun leaveCourseDialogNamesTheCourseAndConfirmingDropsIt() {
        // Setting startedAt makes the button offer quitting.
        val course = CourseGeneral().apply { id = "cs-02"; slug = "minicurso-de-citologia"; title = "Minicurso de Citologia"; startedAt = "2024-03-01" }
        val fragment = timeline(course)
        // The server must also know the course as started, or there would be nothing to drop when
        // the dialog is confirmed.
        post(user, "mobile/courses/cs-02/start")
        fragment.requireView().findViewById<Button>(R.id.fragment_course_timeline__button_action).performClick()
        // The message is the string resource filled with the course title.
        assertEquals(home.getString(R.string.dialog_fragment_leave_course__lbl_message, course.title),
            shown<LeaveCourseFragmentDialog>(fragment.childFragmentManager).requireView().findViewById<TextView>(R.id.dialog_fragment_leave_course__textview_title).text.toString())
        // This dialog lives on the timeline's child fragment manager, so both shown() and click()
        // are given that manager.
        click<LeaveCourseFragmentDialog>(R.id.dialog_fragment_leave_course__button_confirm, fragment.childFragmentManager)
        waitUntil {
            // The server keeps accounts keyed by lowercased email, so the same key is built here
            // before reading the course's droppedOut flag.
            server.accounts()[user.email!!.lowercase()]!!.getAsJsonObject("courses").getAsJsonObject("cs-02").has("droppedOut")
        }
    }

    @Test
    fun mobileDataDialogShowsTheDownloadOrPlayText() {
        val fragment = homeOn(0)
        // Each pair is a connection case and the text its dialog must show: the download text for
        // WIFI_DOWNLOAD and the play text for WIFI_PLAY.
        for ((data, text) in listOf(ConnectionData.WIFI_DOWNLOAD to R.string.wifi_connection_dialog_download_text,
                ConnectionData.WIFI_PLAY to R.string.wifi_connection_dialog_play_video_text)) {
            fragment.showMobileDataNotAllowedDialog(data)
            assertEquals(home.getString(text), shown<MobileDataNotAllowedFragmentDialog>().requireView()
                .findViewById<TextView>(R.id.dialog_fragment_mobile_data_not_allowed__textview_message).text.toString())
            // The dialog is dismissed before the next case, since shown() would otherwise find the
            // previous instance by its tag.
            click<MobileDataNotAllowedFragmentDialog>(R.id.dialog_fragment_mobile_data_not_allowed__button_ok)
        }
    }

    @Test
    fun cancelDownloadDialogStopsTheDownload() {
        // The lesson is stored as BAIXANDO so that a download is under way when the dialog opens.
        val lesson = Lesson().apply { id = "l-01"; slug = "a-celula-e-suas-partes"; sambatech_token = "token-l-01"; statusDownload = StatusDownload.BAIXANDO.ordinal }
        dao.lessonDao().insertOrReplace(lesson)
        (homeOn(1) as SearchFragment).showCancelDownloadDialog(lesson)
        click<CancelDownloadFragmentDialog>(R.id.dialog_fragment_cancel_download__button_cancel)
        // The cancel button only closes the dialog, so the lesson is still listed as BAIXANDO.
        assertNotNull(dao.lessonDao().loadAllByStatus(StatusDownload.BAIXANDO.ordinal))
        (content() as SearchFragment).showCancelDownloadDialog(lesson)
        click<CancelDownloadFragmentDialog>(R.id.dialog_fragment_cancel_download__button_confirm)
        // Confirming ends the download; the query returns null once no lesson has that status.
        assertNull(dao.lessonDao().loadAllByStatus(StatusDownload.BAIXANDO.ordinal))
    }

    @Test
    fun removeDownloadDialogRemovesALessonOrAnExerciseBlock() {
        val lesson = Lesson().apply { id = "l-01"; slug = "a-celula-e-suas-partes"; sambatech_token = "token-l-01"; statusDownload = StatusDownload.COMPLETO.ordinal }
        dao.lessonDao().insertOrReplace(lesson)
        val downloads = homeOn(2) as DownloadFragment
        downloads.showRemoveDownloadDialog(lesson)
        click<RemoveDownloadFragmentDialog>(R.id.dialog_fragment_delete_download__button_confirm)
        // Confirming removal leaves no lesson in the COMPLETO state.
        assertNull(dao.lessonDao().loadAllByStatus(StatusDownload.COMPLETO.ordinal))

        dao.programContentDao().insertOrReplace(ProgramContent().apply { contentId = "ct-02"; programId = "pg-01"; download_status = StatusDownload.COMPLETO.ordinal })
        // A Lesson whose id is ct-02 and whose expiration is "exercicio" is treated by the
        // downloads tab as an exercise block.
        downloads.showRemoveDownloadDialog(Lesson().apply { id = "ct-02"; expiration = "exercicio" })
        assertEquals(home.getString(R.string.delete_download_dialog_message_exercise), shown<RemoveDownloadFragmentDialog>().requireView()
            .findViewById<TextView>(R.id.dialog_fragment_delete_download__textview_message).text.toString())
        click<RemoveDownloadFragmentDialog>(R.id.dialog_fragment_delete_download__button_confirm)
        // For an exercise block the ProgramContent row stays, but its download_status goes back to
        // NAO_INICIADO.
        assertEquals(StatusDownload.NAO_INICIADO.ordinal, dao.programContentDao().loadContentById("ct-02")!!.download_status)
    }

    /**
     * Calls the test server's API directly, outside the app, with the account's bearer token; any
     * status other than 200 fails the test at once.
     */
    private fun post(user: User, path: String) {
        val connection = URL(server.baseUrl() + "api/backend/v2/" + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.setRequestProperty("Authorization", "Bearer ${user.access_token}")
        assertEquals(200, connection.responseCode)
    }
}
