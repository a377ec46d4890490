/*
 * Tests the lessons list returned by the citologiaLessons helper as a pair of the home activity
 * and the list's RecyclerView. Opening a row depends on subscription and connectivity. The
 * download button runs its checks in a fixed order and moves the lesson's status in the lesson DAO
 * and the download manager. The last test follows sending the database file by email. network
 * switches connectivity: null means none, false leads to the mobile-data dialog, and true lets
 * downloads proceed.
 */
package br.com.evvomex.view.lesson

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import br.com.evvomex.AppTest
import br.com.evvomex.R
import br.com.evvomex.application.MainApplication
import br.com.evvomex.database.DaoFactory
import br.com.evvomex.model.StatusDownload
import br.com.evvomex.view.citologiaLessons
import br.com.evvomex.view.content
import br.com.evvomex.view.dialog
import br.com.evvomex.view.dialogs.blockedcontent.BlockedContentFragmentDialog
import br.com.evvomex.view.dialogs.connection.noconnection.NoConnectionFragmentDialog
import br.com.evvomex.view.dialogs.download.cancel.CancelDownloadFragmentDialog
import br.com.evvomex.view.dialogs.mobiledata.MobileDataNotAllowedFragmentDialog
import br.com.evvomex.view.lesson.details.LessonDetailsFragment
import br.com.evvomex.view.network
import br.com.evvomex.view.row
import br.com.evvomex.view.runUntil
import br.com.evvomex.view.widgets.CustomToast
import com.sambatech.player.offline.SambaDownloadManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class LessonsFragmentTest : AppTest() {

    /**
     * Returns the stored download status ordinal, or null while the lesson has no database row.
     */
    private fun status(id: String) = DaoFactory.getInstance(MainApplication.appContext).lessonDao().hasEntityById(id)?.statusDownload

    /**
     * Clicks the download image button inside the row at the given position.
     */
    private fun RecyclerView.tapDownload(position: Int) = row(position).findViewById<View>(R.id.row_lesson__imagebutton_download).performClick()

    /**
     * Returns the message id of the latest dialog when it is a CustomToast, otherwise null; it is
     * compared with string resource ids below.
     */
    private fun toast() = (ShadowDialog.getLatestDialog() as? CustomToast)?.msg

    @Test
    fun aSubscriberOpensALesson() {
        loggedInUser(subscriber = true)
        val (home, lessons) = citologiaLessons()
        lessons.row(1).findViewById<View>(R.id.row_lesson__container).performClick()
        waitUntil { home.content() is LessonDetailsFragment }
    }

    @Test
    fun othersGetTheBlockedContentDialogAndOfflineOnlyDownloadedLessonsOpen() {
        loggedInUser()
        val (home, lessons) = citologiaLessons()
        lessons.row(0).findViewById<View>(R.id.row_lesson__container).performClick()
        // A non-subscriber tapping a lesson online gets the blocked-content dialog instead of the
        // details.
        waitUntil { home.dialog(BlockedContentFragmentDialog::class.java) != null }

        network(null)
        lessons.row(1).findViewById<View>(R.id.row_lesson__container).performClick()
        waitUntil { home.dialog(NoConnectionFragmentDialog::class.java) != null }
        // Offline, a lesson that is not downloaded shows the no-connection dialog and the list
        // stays as the content.
        assertTrue(home.content() is LessonsFragment)
    }

    @Test
    fun downloadChecksRunInOrderConnectionMobileDataSubscriber() {
        loggedInUser()
        val (home, lessons) = citologiaLessons()
        network(null)
        lessons.tapDownload(0)
        waitUntil { home.dialog(NoConnectionFragmentDialog::class.java) != null }
        network(false)
        lessons.tapDownload(0)
        // Each check must pass before the next runs, so on mobile data the subscriber check is
        // never reached and no blocked-content dialog exists yet.
        waitUntil { home.dialog(MobileDataNotAllowedFragmentDialog::class.java) != null }
        assertNull(home.dialog(BlockedContentFragmentDialog::class.java))
        network(true)
        lessons.tapDownload(0)
        waitUntil { home.dialog(BlockedContentFragmentDialog::class.java) != null }
        // A blocked download must not start; the elvis fallback treats a missing row the same as
        // NAO_INICIADO.
        assertEquals(StatusDownload.NAO_INICIADO.ordinal, status("l-01") ?: StatusDownload.NAO_INICIADO.ordinal)
    }

    @Test
    fun aSubscriberOnWifiDownloadsALessonWithProgressThenIsToldItIsDownloaded() {
        loggedInUser(subscriber = true)
        network(true)
        val (_, lessons) = citologiaLessons()
        lessons.tapDownload(1)
        var seen = 0
        runUntil {
            // seen keeps any progress strictly between 0 and 100 sampled while runUntil loops,
            // which shows the bar moved during the download rather than jumping straight to done.
            lessons.row(1).findViewById<ProgressBar>(R.id.row_lesson__progressbar_download).progress.let { if (it in 1..99) seen = it }
            status("l-02") == StatusDownload.COMPLETO.ordinal
        }
        assertTrue(seen > 0)
        // The download manager must now hold media under this lesson's media id.
        assertTrue(SambaDownloadManager.getInstance().getDownloadedMedia("8cecaf3854c608f9ee87b2ac6631e24a") != null)

        lessons.tapDownload(1)
        // Tapping a completed lesson again only shows the already-downloaded toast.
        waitUntil { toast() == R.string.download_lesson_lesson_already_downloaded }
    }

    @Test
    fun aRunningDownloadCanBeCancelled() {
        loggedInUser(subscriber = true)
        network(true)
        val (home, lessons) = citologiaLessons()
        lessons.tapDownload(0)
        // The test waits until the download is actually running, so the next tap opens the cancel
        // dialog instead of starting a download.
        runUntil(5) { status("l-01") == StatusDownload.BAIXANDO.ordinal }
        lessons.tapDownload(0)
        waitUntil { home.dialog(CancelDownloadFragmentDialog::class.java) != null }
        (home.dialog(CancelDownloadFragmentDialog::class.java)!!).requireView()
            .findViewById<View>(R.id.dialog_fragment_cancel_download__button_confirm).performClick()
        waitUntil { status("l-01") == StatusDownload.NAO_INICIADO.ordinal }
        // Confirming resets the status to NAO_INICIADO and stops the manager's download for that
        // media.
        assertFalse(SambaDownloadManager.getInstance().isDownloading("c45dbd653fc6ab6f5b41999eb11dba0d"))
    }

    @Test
    fun theDatabaseIsSentByEmailThroughAChooser() {
        loggedInUser()
        val (home, _) = citologiaLessons()
        home.findViewById<View>(R.id.sendDBToEmail).performClick()
        // The send-database button first requests write-storage permission.
        val request = shadowOf(home).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        // Any activity queued before the grant is drained here, so the next read returns the
        // chooser.
        shadowOf(home).nextStartedActivity
        // An IntArray of zeros grants every permission, because PERMISSION_GRANTED is 0.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val copy = send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        // The attachment is a copy of the database file whose name carries the CopyOf_ prefix.
        assertTrue(copy.toString().contains("CopyOf_"))
        // the copy stays inside the app and reaches the mail client through a read grant
        assertEquals("content", copy.scheme)
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Reading through the content resolver proves the URI resolves to a non-empty file.
        assertTrue(home.contentResolver.openInputStream(copy)!!.use { it.readBytes() }.isNotEmpty())
    }
}
