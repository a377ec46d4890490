/*
 * Handles DownloadManager broadcasts on a background thread. For a completed download it looks up
 * the row for the id in the intent. On success it passes the file's local URI to
 * FileManagementImpl.encript, calls PreferenceControl().updateRefIDStatus with the id and -1, and
 * posts a notification that reopens SplashScreenActivity with FROM_NOTIFICATION set. On failure it
 * posts a notification naming the reason. Both notifications use the CHANNEL_ID channel, which is
 * created first on Android O and later.
 */
package br.com.evvomex.system.downloadBroadcastReceiver

import android.app.DownloadManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat

import br.com.evvomex.R
import br.com.evvomex.utils.AndroidUtils
import br.com.evvomex.utils.FileManagementImpl
import br.com.evvomex.utils.PreferenceControl
import br.com.evvomex.view.launcher.SplashScreenActivity

class DownloadBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(ctxt: Context, intent: Intent) {
        // The query and file work run on a new thread rather than the main thread that calls
        // onReceive, so onReceive returns before that work ends.
        val t = Thread {
            val downloadManager = AndroidUtils().getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            //If on Oreo then notification required a notification channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                (AndroidUtils().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                        .createNotificationChannel(NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_DEFAULT))
            }

            val action = intent.action
            val extraID = DownloadManager.EXTRA_DOWNLOAD_ID
            // A missing extra gives -1, so the query finds no row and the thread returns early.
            val downloadID = intent.getLongExtra(extraID, -1)

            // Broadcasts with any other action only cause the channel to be created.
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == action) {

                //check if the broadcast message is for the enqueued download
                val filter = DownloadManager.Query()
                filter.setFilterById(downloadID)

                val cursor = downloadManager.query(filter)
                // An empty cursor means the id matches no download. The cursor is closed before
                // the thread ends.
                if (!cursor.moveToFirst()) {
                    cursor.close()
                    return@Thread
                }

                val columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)

                if (DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(columnIndex)) {
                    //name of file
                    val uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                    val originFile = Uri.parse(uriString)
                    val fileManagement = FileManagementImpl()

                    // Encript
                    fileManagement.encript(originFile)

                    // The download id is passed with -1. What that value means is decided inside
                    // PreferenceControl.
                    PreferenceControl().updateRefIDStatus(downloadID, -1)

                    val mBuilder = NotificationCompat.Builder(AndroidUtils().getApplicationContext(), CHANNEL_ID)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle("Biologia Total")
                            .setContentText("Download terminado, aproveite sua videoaula!")
                            .setAutoCancel(true)

                    val resultIntent = Intent(AndroidUtils().getApplicationContext(), SplashScreenActivity::class.java)
                    resultIntent.putExtra(FROM_NOTIFICATION, true)
                    // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity
                    // context. Together with CLEAR_TASK, the splash screen becomes the root of a
                    // fresh task.
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    // Request code 0 with FLAG_UPDATE_CURRENT means every success notification
                    // shares one PendingIntent, refreshed with the latest extras. FLAG_IMMUTABLE
                    // keeps the extras from being changed when the notification fires.
                    val resultPendingIntent =
                            PendingIntent.getActivity(
                                    AndroidUtils().getApplicationContext(),
                                    0,
                                    resultIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

                            )

                    mBuilder.setContentIntent(resultPendingIntent)
                    val mNotificationManager = AndroidUtils().getApplicationContext()
                            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // Because the id is fixed, a new success notification replaces the previous
                    // one instead of stacking. Failures use 456, so at most one of each kind is
                    // shown.
                    val mNotificationId = 455
                    mNotificationManager.notify(mNotificationId, mBuilder.build())
                } else if (DownloadManager.STATUS_FAILED == cursor
                        .getInt(columnIndex)) {
                    val reason = cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_REASON))

                    // A reason not listed leaves reasonText empty, so only the number appears. For
                    // example, ERROR_INSUFFICIENT_SPACE (1006) yields
                    // "(ERROR_INSUFFICIENT_SPACE)-(1006)", while an HTTP reason such as 404 yields
                    // "()-(404)".
                    var reasonText: String? = ""
                    when (reason) {

                        DownloadManager.ERROR_CANNOT_RESUME -> reasonText = "ERROR_CANNOT_RESUME"
                        DownloadManager.ERROR_DEVICE_NOT_FOUND -> reasonText = "ERROR_DEVICE_NOT_FOUND"
                        DownloadManager.ERROR_FILE_ALREADY_EXISTS -> reasonText = "ERROR_FILE_ALREADY_EXISTS"
                        DownloadManager.ERROR_FILE_ERROR -> reasonText = "ERROR_FILE_ERROR"
                        DownloadManager.ERROR_HTTP_DATA_ERROR -> reasonText = "ERROR_HTTP_DATA_ERROR"
                        DownloadManager.ERROR_INSUFFICIENT_SPACE -> reasonText = "ERROR_INSUFFICIENT_SPACE"
                        DownloadManager.ERROR_TOO_MANY_REDIRECTS -> reasonText = "ERROR_TOO_MANY_REDIRECTS"
                        DownloadManager.ERROR_UNHANDLED_HTTP_CODE -> reasonText = "ERROR_UNHANDLED_HTTP_CODE"
                        DownloadManager.ERROR_UNKNOWN -> reasonText = "ERROR_UNKNOWN"
                    }

                    // This notification sets no content intent and no auto-cancel, so tapping it
                    // opens nothing.
                    val mBuilder = NotificationCompat.Builder(AndroidUtils().getApplicationContext(), CHANNEL_ID)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle("Biologia Total")
                            .setContentText("O download da video aula falhou (" + reasonText + ")" +  "-("+reason+")")

                    val mNotificationManager = AndroidUtils().getApplicationContext()
                            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                    val mNotificationId = 456
                    mNotificationManager.notify(mNotificationId, mBuilder.build())
                }
                // Runs after either branch, and also when the status is neither successful nor
                // failed, such as paused.
                cursor.close()
            }
        }
        t.start()

    }

    companion object {
        /**
         * This is the key of the boolean extra placed on the success notification's intent.
         */
        const val FROM_NOTIFICATION = "from_notification"
        const val CHANNEL_ID = "downloads"
    }
}
