/*
 * Checks the Downloads tab against real downloads made through the app while on Wi-Fi.
 * downloadedThenDownloadsTab() downloads the first Citologia lesson, can move its expiration date
 * back by some days, and then opens tab 2. The tests cover how a downloaded lesson or exercise
 * block is listed and opened offline from the local copy, how a download is removed through
 * RemoveDownloadFragmentDialog, and how a download expires. Download state is read from the lesson
 * and program-content DAOs, which hold statuses as StatusDownload ordinals.
 */
package br.com.evvomex.view.download

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.evvomex.R
import br.com.evvomex.application.MainApplication
import br.com.evvomex.database.DaoFactory
import br.com.evvomex.model.StatusDownload
import br.com.evvomex.view.citologiaLessons
import br.com.evvomex.view.content
import br.com.evvomex.view.courses.CoursesAppTest
import br.com.evvomex.view.courses.content.exercise.ExerciseFragment
import br.com.evvomex.view.dialog
import br.com.evvomex.view.dialogs.download.remove.RemoveDownloadFragmentDialog
import br.com.evvomex.view.home.HomeActivity
import br.com.evvomex.view.lesson.details.LessonDetailsFragment
import br.com.evvomex.view.network
import br.com.evvomex.view.row
import br.com.evvomex.view.runUntil
import br.com.evvomex.view.tab
import com.sambatech.player.SambaPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowAlarmManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class DownloadFragmentTest : CoursesAppTest() {

    private val lessonDao get() = DaoFactory.getInstance(MainApplication.appContext).lessonDao()

    /** A subscriber on Wi-Fi downloads the first Citologia lesson, then opens the Downloads tab. */
    private fun downloadedThenDownloadsTab(daysAgo: Long = 0): Pair<HomeActivity, RecyclerView> {
        loggedInUser(subscriber = true)
        network(true)
        val (home, lessons) = citologiaLessons()
        lessons.row(0).findViewById<View>(R.id.row_lesson__imagebutton_download).performClick()
        // The download is done once the stored lesson reaches COMPLETO.
        runUntil { lessonDao.hasEntityById("l-01")?.statusDownload == StatusDownload.COMPLETO.ordinal }
        if (daysAgo > 0) lessonDao.hasEntityById("l-01")!!.let {
            // Rewrites the expiration in the "yyyy-MM-dd HH:mm:ss" format to now minus daysAgo;
            // for example, daysAgo = 6 puts it six days back, past the five days shown for a fresh
            // download.
            it.expiration = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo)))
            lessonDao.updateEntity(it)
        }
        home.tab(2)
        waitUntil { home.content() is DownloadFragment }
        // Returns the activity with the Downloads list, which may still be filling; callers wait
        // on its item count.
        return home to home.findViewById(R.id.fragment_download__recyclerview)
    }

    @Test
    fun aDownloadedLessonIsListedWithItsExpiryAndOpensOfflineFromTheDownloadedCopy() {
        val (home, list) = downloadedThenDownloadsTab()
        waitUntil { list.adapter?.itemCount == 1 }
        val row = list.row(0)
        assertEquals("A célula e suas partes", row.findViewById<TextView>(R.id.row_download__textview_title).text.toString())
        // A fresh download is listed with five days left.
        assertTrue(row.findViewById<TextView>(R.id.row_download__textview_expiration).text.toString().contains("5 dias"))

        // The lesson is opened with no network, so it can only play from the downloaded copy.
        network(null)
        row.findViewById<View>(R.id.row_download__container).performClick()
        waitUntil { home.content() is LessonDetailsFragment }
        waitUntil { home.findViewById<View>(R.id.fragment_lesson_details__offline_container).visibility == View.VISIBLE }
        // A duration above zero shows that the player loaded the offline file.
        waitUntil { home.findViewById<SambaPlayer>(R.id.fragment_lesson_details__sambaplayer).duration > 0 }
    }

    @Test
    fun aDownloadedExerciseBlockIsListedAndOpensFromTheLocalDatabase() {
        post(loggedInUser(subscriber = true), "mobile/courses/extensivo-enem/start")
        network(true)
        ShadowAlarmManager.setAutoSchedule(true)
        startHome()
        val page = firstPage(openMyCourse("extensivo-enem")).requireView().findViewById<RecyclerView>(R.id.fragment_program_details__recyclerview)
        page.row(1).findViewById<View>(R.id.row_exercise__imagebutton_download).performClick()
        val contents = DaoFactory.getInstance(MainApplication.appContext).programContentDao()
        // The exercise block is downloaded when its ProgramContent row ct-02 reaches COMPLETO.
        runUntil { contents.loadAllByStatus(StatusDownload.COMPLETO.ordinal)?.any { it.contentId == "ct-02" } == true }
        home.tab(2)
        waitUntil { (home.content() as? DownloadFragment)?.adapter?.itemCount == 1 }
        val list = home.findViewById<RecyclerView>(R.id.fragment_download__recyclerview)
        // An exercise block is listed under a fixed title rather than its own name.
        assertEquals("Bloco de exercícios", list.row(0).findViewById<TextView>(R.id.row_download__textview_title).text.toString())

        network(null)
        list.row(0).findViewById<View>(R.id.row_download__container).performClick()
        waitUntil { home.content() is ExerciseFragment }
        // Offline, the block opens from the local database with the same three exercises the
        // server sent.
        assertEquals(listOf("e-01", "e-02", "e-03"), (home.content() as ExerciseFragment).exercises!!.map { it.id })
    }

    @Test
    fun aDownloadIsRemoved() {
        val (home, list) = downloadedThenDownloadsTab()
        waitUntil { list.adapter?.itemCount == 1 }
        // The row's download button on this tab removes the download rather than starting one.
        list.row(0).findViewById<View>(R.id.row_download__imagebutton_download).performClick()
        waitUntil { home.dialog(RemoveDownloadFragmentDialog::class.java)?.view != null }
        home.dialog(RemoveDownloadFragmentDialog::class.java)!!.requireView()
            .findViewById<View>(R.id.dialog_fragment_delete_download__button_confirm).performClick()
        // Removal keeps the lesson row and resets its status to NAO_INICIADO.
        runUntil(10) { lessonDao.hasEntityById("l-01")!!.statusDownload == StatusDownload.NAO_INICIADO.ordinal }
        // With nothing left, the list gives way to the no-data text.
        waitUntil { home.findViewById<View>(R.id.fragment_download__textview_nodata).visibility == View.VISIBLE }
    }

    @Test
    fun downloadsExpireFiveDaysAfterCompletion() {
        // Six days back is beyond the five-day limit, so the download counts as expired when the
        // tab opens.
        val (home, list) = downloadedThenDownloadsTab(daysAgo = 6)
        // Expiry resets the lesson to NAO_INICIADO, the same as a manual removal.
        runUntil(10) { lessonDao.hasEntityById("l-01")!!.statusDownload == StatusDownload.NAO_INICIADO.ordinal }
        assertEquals(0, list.adapter?.itemCount ?: 0)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.fragment_download__textview_nodata).visibility)
    }
}
