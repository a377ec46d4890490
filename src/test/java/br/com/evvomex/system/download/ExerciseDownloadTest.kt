/*
 * Drives exercise downloads from start to end, with each step scheduled as an alarm that the test
 * fires by hand through Robolectric's shadow AlarmManager. The first test starts a block's
 * download from the button on a course's content list. The second seeds exercises and their
 * statement images straight into the database and starts the download service. Both then check the
 * exercise, statement-image and program-content rows, the files written to disk and, through
 * DownloadAlarmTrigger's subscription, the order in which images finish.
 */
package br.com.evvomex.system.download

import android.app.AlarmManager
import android.content.ContentValues
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import br.com.evvomex.AppTest
import br.com.evvomex.R
import br.com.evvomex.application.MainApplication
import br.com.evvomex.database.DaoFactory
import br.com.evvomex.database.ExerciseDao
import br.com.evvomex.manager.ExerciseManager
import br.com.evvomex.manager.ExercisesStatementManager
import br.com.evvomex.model.Exercise
import br.com.evvomex.model.StatusDownload
import br.com.evvomex.view.courses.programs.CourseProgramsFragment
import br.com.evvomex.view.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import java.io.File

class ExerciseDownloadTest : AppTest() {

    /**
     * Resolved on each access, so every use goes through DaoFactory.getInstance with the
     * application context.
     */
    private val dao get() = DaoFactory.getInstance(MainApplication.appContext)
    private val alarms: ShadowAlarmManager
        get() = shadowOf(MainApplication.appContext.getSystemService(AlarmManager::class.java))

    /**
     * Flattens a view tree depth-first, each parent before its children, so a row's button can be
     * found anywhere under the window.
     */
    private fun views(v: View): List<View> =
        if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf(v)

    /** Fires the alarm chain until it stops scheduling, each alarm once the image it started had time to arrive. */
    private fun runAlarmChain() = waitUntil(30) {
        Thread.sleep(300)
        val next = alarms.peekNextScheduledAlarm()
        next?.let { alarms.fireAlarm(it) }
        // Returning true when no alarm is pending ends the wait, which is taken as the chain
        // having stopped scheduling.
        next == null
    }

    @Test
    fun anExerciseBlockDownloadedFromACoursesContentListEndsWithAllItsImagesStored() {
        loggedInUser(subscriber = true)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Opens the programs screen of course cs-01, slug extensivo-enem, directly, passing the
        // slug and id as arguments.
        home.switchContent(CourseProgramsFragment(), true, Bundle().apply {
            putString(CourseProgramsFragment.COURSE_SLUG, "extensivo-enem")
            putString(CourseProgramsFragment.COURSE_ID, "cs-01")
        })
        // Only shown views count, so a download button that exists but is not visible is not
        // clicked.
        fun downloadButton() = views(home.window.decorView)
            .firstOrNull { it.id == R.id.row_exercise__imagebutton_download && it.isShown } as ImageView?
        waitUntil { downloadButton() != null }
        downloadButton()!!.performClick()
        // The click must schedule the first alarm, and waiting for it keeps runAlarmChain from
        // finding an empty schedule and stopping at once.
        waitUntil { alarms.peekNextScheduledAlarm() != null }

        runAlarmChain()

        val exercises = dao.exerciseDao().loadAll()
        // The block holds three exercises, e-01 to e-03, and the ids are sorted so the check does
        // not depend on the order loadAll returns.
        assertEquals(listOf("e-01", "e-02", "e-03"), exercises.mapNotNull { it.id }.sorted())
        assertTrue(exercises.all { it.download_status == StatusDownload.COMPLETO.ordinal })
        val images = dao.exerciseStatementDao().loadAll()
        // Three statement images in all, each marked COMPLETO and backed by a non-empty file at
        // its local path.
        assertEquals(3, images.size)
        assertTrue(images.all { it.statusDownload == StatusDownload.COMPLETO.ordinal && File(it.urlLocal!!).length() > 0 })
        // The program content row whose target is e-01 must also end marked complete.
        assertEquals(StatusDownload.COMPLETO.ordinal,
            dao.programContentDao().loadProgramContentByTargetID("e-01")!!.download_status)
        // the content list shows the block as downloaded
        waitUntil { shadowOf(downloadButton()!!.drawable).createdFromResId == R.drawable.ic_icon_download_done }
    }

    @Test
    fun theExerciseBeingDownloadedGoesFirstAndEndsOnlyWithAllItsImages() {
        val base = server.baseUrl()
        // Builds an exercise whose statement HTML has one img tag per name, each pointing at a PNG
        // on the test server, so ("x-2", "celula", "dna") yields two image URLs.
        fun exercise(id: String, vararg images: String) = Exercise().apply {
            this.id = id
            statement = images.joinToString("") { "<p>Veja</p><img src=\"${base}images/$it.png\">" }
        }
        val requested = exercise("x-1", "atomo")
        val downloading = exercise("x-2", "celula", "dna")
        val ctx = MainApplication.appContext
        // The exercises and then their statement images are stored under course c, program p and
        // content ct before any download starts.
        ExerciseManager().insertEntitiesDatabase(ctx, listOf(requested, downloading), "c", "p", "ct")
        ExercisesStatementManager().insertEntitiesDatabase(ctx, listOf(requested, downloading), "c", "p", "ct")
        // Marking x-2 as BAIXANDO makes it the download in progress, and the expected order below
        // has its two images finish before x-1's single image.
        dao.exerciseDao().updateEntity(downloading,
            ContentValues().apply { put(ExerciseDao.COLUMN_STATUS_DOWNLOAD, StatusDownload.BAIXANDO.ordinal) })

        // Records one entry per image that reaches COMPLETO, as the file name plus the exercise's
        // progress counted in images, for example celula.png 1/2.
        val stored = mutableListOf<String>()
        DownloadAlarmTrigger.asGetDownloadSubscription()
            .filter { it.chapters?.statusDownload == StatusDownload.COMPLETO.ordinal }
            .subscribe { stored += it.chapters!!.urlOrg!!.removePrefix("${base}images/") + " " + it.progress.currentBytes + "/" + it.progress.totalBytes }
        // Starting the download service must schedule the first alarm, since here no button click
        // does it.
        MainApplication.createDownloadService(ctx)
        runAlarmChain()

        // each stored image moves its exercise's progress on by one of its images
        assertEquals(listOf("celula.png 1/2", "dna.png 2/2", "atomo.png 1/1"), stored)
        // Both exercises end complete, not just the one that was already in progress.
        assertTrue(dao.exerciseDao().loadAll().all { it.download_status == StatusDownload.COMPLETO.ordinal })
    }
}
