/*
 * Sends the system's download-complete broadcast for a video enqueued with DownloadManager and
 * checks how the receiver handles it. The downloaded file must be replaced by an encrypted copy in
 * the app's external files directory that AESencrp.decrypt turns back into the original bytes. A
 * notification must also be posted whose tap goes through the splash screen into HomeActivity with
 * the flag for opening the downloads set.
 */
package br.com.evvomex.system.downloadBroadcastReceiver

import android.app.DownloadManager
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import br.com.evvomex.AppTest
import br.com.evvomex.application.MainApplication
import br.com.evvomex.utils.AESencrp
import br.com.evvomex.view.home.HomeActivity
import br.com.evvomex.view.launcher.SplashScreenActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

class DownloadBroadcastReceiverTest : AppTest() {

    @Test
    fun aCompletedDownloadIsEncryptedAndItsNotificationOpensTheDownloads() {
        loggedInUser()
        val app = MainApplication.appContext
        // 20000 bytes of a repeating 0 to 250 pattern give content that can be compared exactly
        // after the decrypt round trip.
        val video = File(app.cacheDir, "aula.mp4").apply { writeBytes(ByteArray(20000) { (it % 251).toByte() }) }
        val original = video.readBytes()
        val request = DownloadManager.Request(Uri.parse(server.baseUrl() + "aula.mp4")).setDestinationUri(Uri.fromFile(video))
        val id = app.getSystemService(DownloadManager::class.java).enqueue(request)
        // Marks the request as successful in Robolectric's DownloadManager, so the broadcast below
        // refers to a finished download.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL)

        // The broadcast is limited to this package and carries the id that enqueue returned.
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            .setPackage(app.packageName).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        val notificationManager = app.getSystemService(NotificationManager::class.java)
        // Waits until the receiver has posted notification 455, the id read again below.
        waitUntil { shadowOf(notificationManager).getNotification(455) != null }

        // the file was replaced by its encrypted copy, which AESencrp.decrypt reads back
        val encrypted = File(app.getExternalFilesDir(null), "aula.mp4").readBytes()
        assertFalse(video.exists())
        assertFalse(original.contentEquals(encrypted))
        assertArrayEquals(original, AESencrp.decrypt(encrypted))

        val notification = shadowOf(notificationManager).getNotification(455)
        // From Android 8 on, a notification is shown only on an existing channel, so the channel
        // it names must have been created.
        assertNotNull(notificationManager.getNotificationChannel(notification.channelId))
        val open = shadowOf(notification.contentIntent).savedIntent
        // Starts the splash screen with the notification's saved intent, as a tap would, then
        // waits for the activity it starts next.
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, open).setup().get()
        var next: Intent? = null
        waitUntil { next = shadowOf(splash).nextStartedActivity; next != null }
        assertEquals(HomeActivity::class.java.name, next!!.component!!.className)
        assertTrue(next!!.getBooleanExtra(HomeActivity.SHOULD_OPEN_DOWNLOADS, false))
    }
}
