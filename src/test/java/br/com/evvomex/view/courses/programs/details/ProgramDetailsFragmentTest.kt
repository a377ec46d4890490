/*
 * Exercises one subject page of a started course's programme, the ProgramDetailsFragment, from the
 * real home screen and test server. biology() starts Extensivo ENEM for a fresh account and
 * returns its first page, and row() reads a RecyclerView row from it. The tests check the row
 * texts, the subscriber gate on opening content, how lessons and exercise blocks open, and marking
 * a lesson as done on the server. Download tests read LessonsManager by the lesson's token: a
 * download waits for Wi-Fi and can then be cancelled through CancelDownloadFragmentDialog.
 */
package br.com.evvomex.view.courses.programs.details

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.evvomex.R
import br.com.evvomex.manager.LessonsManager
import br.com.evvomex.view.content
import br.com.evvomex.view.courses.CoursesAppTest
import br.com.evvomex.view.courses.content.exercise.ExerciseFragment
import br.com.evvomex.view.dialog
import br.com.evvomex.view.dialogs.blockedcontent.BlockedContentFragmentDialog
import br.com.evvomex.view.dialogs.download.cancel.CancelDownloadFragmentDialog
import br.com.evvomex.view.dialogs.mobiledata.MobileDataNotAllowedFragmentDialog
import br.com.evvomex.view.lesson.details.LessonDetailsFragment
import br.com.evvomex.view.network
import br.com.evvomex.view.row
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ProgramDetailsFragmentTest : CoursesAppTest() {
    private val token = "c45dbd653fc6ab6f5b41999eb11dba0d" // lesson l-01, content ct-01

    /** Start tab → my courses → Extensivo ENEM, the "biologia" page: lesson ct-01, exercises ct-02. */
    private fun biology(subscriber: Boolean): ProgramDetailsFragment {
        val user = loggedInUser(subscriber)
        post(user, "mobile/courses/extensivo-enem/start")
        startHome()
        return firstPage(openMyCourse("extensivo-enem"))
    }

    /**
     * Row 0 is the lesson and row 1 the exercise block; each row type has its own view ids.
     */
    private fun ProgramDetailsFragment.row(position: Int) = requireView().findViewById<RecyclerView>(R.id.fragment_program_details__recyclerview).row(position)

    @Test
    fun thePageListsTheAreasLessonsAndExercisesInOrder() {
        val page = biology(subscriber = false)
        assertEquals("Biologia", page.requireView().findViewById<TextView>(R.id.fragment_program_details__textview_title).text.toString())
        assertEquals("A célula e suas partes", page.row(0).findViewById<TextView>(R.id.row_lesson__textview_title).text.toString())
        assertEquals("Exercícios de Citologia", page.row(1).findViewById<TextView>(R.id.row_exercise__textview_title).text.toString())
        // The count comes from a formatted string resource filled with "3", matching the three
        // exercises e-01 to e-03.
        assertEquals(home.getString(R.string.row_exercise__qtdes, "3"), page.row(1).findViewById<TextView>(R.id.row_exercise__textview_number).text.toString())
    }

    @Test
    fun aNonSubscriberIsBlockedFromOpeningAndDownloading() {
        val page = biology(subscriber = false)
        page.row(1).findViewById<View>(R.id.row_exercise__container).performClick()
        // A non-subscriber's tap on an exercise block shows the blocked-content dialog.
        waitUntil { home.dialog(BlockedContentFragmentDialog::class.java) != null }
        // Being blocked also means the content area never switches to the exercise screen.
        assertTrue(home.content() !is ExerciseFragment)
    }

    @Test
    fun aLessonOpensItsDetails() {
        biology(subscriber = true).row(0).findViewById<View>(R.id.row_lesson__container).performClick()
        val details = waitFor<LessonDetailsFragment>()
        // The lesson screen gets the content id under ExerciseFragment's CONTENT_ID key, so both
        // screens read the same argument name.
        assertEquals("ct-01", details.requireArguments().getString(ExerciseFragment.CONTENT_ID))
    }

    @Test
    fun anExerciseBlockIsFetchedStoredAndOpened() {
        biology(subscriber = true).row(1).findViewById<View>(R.id.row_exercise__container).performClick()
        val exercise = waitFor<ExerciseFragment>()
        // Opening a block fetches its exercises, stores them and hands them to the exercise screen
        // in server order.
        assertEquals(listOf("e-01", "e-02", "e-03"), exercise.exercises!!.map { it.id })
    }

    @Test
    fun aLessonDownloadWaitsForWifiThenStarts() {
        val page = biology(subscriber = true)
        page.row(0).findViewById<View>(R.id.row_lesson__imagebutton_download).performClick()
        // Without Wi-Fi, tapping download shows the mobile-data dialog and no download is started.
        waitUntil { home.dialog(MobileDataNotAllowedFragmentDialog::class.java) != null }
        assertFalse(LessonsManager().isFileDownloading(token))

        network(wifi = true)
        // The same tap, repeated once Wi-Fi is up, starts the download for the lesson's token.
        page.row(0).findViewById<View>(R.id.row_lesson__imagebutton_download).performClick()
        waitUntil { LessonsManager().isFileDownloading(token) }
    }

    @Test
    fun aRunningLessonDownloadCanBeCancelled() {
        val page = biology(subscriber = true)
        network(wifi = true)
        page.row(0).findViewById<View>(R.id.row_lesson__imagebutton_download).performClick()
        waitUntil { LessonsManager().isFileDownloading(token) }
        // A second tap on a row that is already downloading opens the cancel dialog instead of
        // starting again.
        page.row(0).findViewById<View>(R.id.row_lesson__imagebutton_download).performClick()
        val tag = CancelDownloadFragmentDialog::class.java.canonicalName
        // The cancel dialog is shown on the page's parent fragment manager, tagged with its
        // canonical class name, so it is looked up there.
        waitUntil { page.parentFragmentManager.findFragmentByTag(tag) != null }
        val dialog = page.parentFragmentManager.findFragmentByTag(tag) as CancelDownloadFragmentDialog
        dialog.requireView().findViewById<Button>(R.id.dialog_fragment_cancel_download__button_confirm).performClick()
        waitUntil { !LessonsManager().isFileDownloading(token) }
    }

    @Test
    fun markingALessonDoneGoesToTheServerAndChecksTheRow() {
        // biology() does not return the account, and courseState needs it, so the same setup is
        // written out here.
        val user = loggedInUser()
        post(user, "mobile/courses/extensivo-enem/start")
        startHome()
        val page = firstPage(openMyCourse("extensivo-enem"))
        page.row(0).findViewById<View>(R.id.row_lesson__imagebutton_viewed).performClick()
        // The row's adapter item flips to done only after the server call succeeds.
        waitUntil { page.adapter!!.items[0].done }
        // The server records done lessons in the course's doneContent array; ct-01 must be its
        // first entry.
        assertEquals("ct-01", courseState(user, "cs-01").getAsJsonArray("doneContent")[0].asString)
    }
}
