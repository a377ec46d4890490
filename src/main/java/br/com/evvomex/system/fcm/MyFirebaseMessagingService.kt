/*
 * Turns every incoming FCM message into a local notification and forwards new tokens to the
 * backend. onNewToken follows the same path as the other token service: it drops blank tokens,
 * checks for a session user with an email, and sends an ignored request. sendNotification copies
 * the message's data map into extras on an intent for SplashScreenActivity. It then posts a
 * notification, with sound, on a channel whose id and name are the app_name string.
 */
package br.com.evvomex.system.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import br.com.evvomex.R
import br.com.evvomex.application.UserSession
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.rest.request.UpdateFirebaseTokenRequest
import br.com.evvomex.view.launcher.SplashScreenActivity

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(s: String) {
        super.onNewToken(s)
        Log.e(TAG, "New token received")
        persistFirebaseToken(s)
    }

    private fun persistFirebaseToken(token: String?) {
        if (!token.isNullOrBlank()) {
            updateFirebaseToken(token)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom())
        Log.d(TAG, "Notification Message Body: " + remoteMessage.getNotification()?.body)
        // This also runs for data-only messages, in which case the notification text is null.
        sendNotification(remoteMessage)
    }

    private fun sendNotification(remoteMessage: RemoteMessage) {
        // Tapping the notification opens the app's launcher activity, with the data payload as
        // extras.
        val intent = Intent(this, SplashScreenActivity::class.java)
        // CLEAR_TOP removes activities above an existing SplashScreenActivity in the task, so that
        // instance receives the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // Each data entry becomes a string extra. For example, {"lesson":"12"} becomes extra
        // "lesson" with value "12". Any exception thrown while copying leaves the intent with the
        // extras already added.
        if (remoteMessage.getData() != null) {
            Log.e("dataRemoteMessage", remoteMessage.data.toString())
            try {
                val entrySet = remoteMessage.data.entries
                for ((key, value) in entrySet) {
                    intent.putExtra(key, value)
                }
            } catch (e: Exception) {
            }

        }
        // FLAG_ONE_SHOT lets the PendingIntent fire only once. Request code 0 with
        // FLAG_UPDATE_CURRENT makes each message's extras replace the previous ones.
        val pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The app name serves as both channel id and visible name, so changing app_name creates a
        // separate channel.
        val channelId = getString(R.string.app_name)
        //If on Oreo then notification required a notification channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT))
        }
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(remoteMessage.getNotification()?.body)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

        // The fixed id 0 makes each new message replace the previously shown notification.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
    }

    private fun updateFirebaseToken(token: String) {
        Log.d(TAG, "updateFirebaseToken")

        val user = UserSession.getInstance().user
        if (user != null && user.email.isNullOrBlank() == false) {
            Log.d(TAG, "updateFirebaseToken - sendNewToken")
            // The result is observed on the main thread and both callbacks are empty, so a failure
            // is silently dropped.
            ApiComm.getInstance().userService().updateFirebaseToken(UpdateFirebaseTokenRequest(token))
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .doOnError {}
                    .doOnSubscribe {  }
                    .subscribe( {  /*ok*/}, {  /* error */ })
        }
    }

    companion object {

        private val TAG = "FCM Service"
    }
}
