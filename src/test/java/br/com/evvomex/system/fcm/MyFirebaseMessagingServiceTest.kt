/*
 * Checks the Firebase messaging service in two ways. A received message must produce a
 * notification whose tap opens the app's launcher activity and carries the message data as extras.
 * A new token must reach the test server's record of the logged-in user's account.
 */
package br.com.evvomex.system.fcm

import android.app.NotificationManager
import android.content.Intent
import br.com.evvomex.AppTest
import br.com.evvomex.application.MainApplication
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MyFirebaseMessagingServiceTest : AppTest() {

    private val app get() = MainApplication.appContext

    @Test
    fun aMessageShowsANotificationThatOpensTheLauncherActivity() {
        // Checks that the manifest registers exactly one service for the messaging action in this
        // package, since single() fails on zero or several, and that it is this class.
        val registered = app.packageManager.queryIntentServices(
            Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0).single()
        assertEquals(MyFirebaseMessagingService::class.java.name, registered.serviceInfo.name)

        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage("sender", mapOf("course" to "cs-01"), "Novidade", "Nova aula no ar"))

        val notificationManager = app.getSystemService(NotificationManager::class.java)
        val notification = shadowOf(notificationManager).getNotification(0)
        assertEquals("Nova aula no ar", shadowOf(notification).contentText)
        assertNotNull(notificationManager.getNotificationChannel(notification.channelId))
        val open = shadowOf(notification.contentIntent).savedIntent
        // Only the components are compared, so the intent counts as opening the launcher whatever
        // flags it carries.
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, open.component)
        assertEquals("cs-01", open.getStringExtra("course"))
    }

    @Test
    fun aNewTokenIsSentToTheServerForTheStoredUser() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // The user logs in after the service is created, so the token handler must find the stored
        // user when the token arrives.
        val user = loggedInUser()
        // The test server keys accounts by lowercased email.
        val account = server.accounts()[user.email!!.lowercase()]!!
        service.onNewToken("token-1")
        waitUntil { account.get("firebaseTokenID")?.asString == "token-1" }
    }
}
