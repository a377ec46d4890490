package br.com.evvomex

import android.os.Looper
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import backendstub.SharedServer
import br.com.evvomex.application.UserSession
import br.com.evvomex.database.DaoFactory
import br.com.evvomex.database.DatabaseManager
import br.com.evvomex.model.User
import br.com.evvomex.utils.SharedPreferencesUtils
import com.google.gson.Gson
import com.sambatech.player.offline.SambaDownloadManager
import com.squareup.picasso.Picasso
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger

/** Base of the app's tests: the program as Robolectric starts it, its singletons fresh for each test. */
@RunWith(AppTestRunner::class)
abstract class AppTest {
    companion object {
        private val accounts = AtomicInteger()
    }

    val server get() = SharedServer.server

    /** Runs the main looper until [done] holds, letting the app's background (Rx io) work finish meanwhile. */
    fun waitUntil(seconds: Int = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** A new account on the replacement server (a subscriber only when a test says so), stored as the app's user. */
    fun loggedInUser(subscriber: Boolean = false): User {
        val email = "aluno${accounts.incrementAndGet()}.${System.nanoTime()}@exemplo.com.br"
        val connection = URL(server.baseUrl() + "api/backend/v2/user").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write("""{"name":"Aluno Teste","email":"$email","password":"senha123"}""".toByteArray()) }
        val user = Gson().fromJson(connection.inputStream.reader().readText(), User::class.java)
        if (subscriber) {
            server.accounts()[email]!!.addProperty("situation", "subscriber")
            user.situation = "subscriber"
        }
        UserSession.getInstance().updateUserSharedPreferences(user)
        return user
    }

    /** Starts the content provider that the manifest declares, as the app's process does before its first screen. */
    @Before
    fun startDeclaredProviders() {
        Robolectric.setupContentProvider(PicassoProvider::class.java, "br.com.evvomex.com.squareup.picasso")
    }

    /** Ends the test as the app's process would end: the screens still open are destroyed, the stateful singletons start anew. */
    @After
    fun resetAppSingletons() {
        Stage.values().flatMap { ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(it) }.filter { !it.isDestroyed }
            .forEach { InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(it) }
        SambaDownloadManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        SharedPreferencesUtils::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        DatabaseManager.daoMaster?.devOpenHelper?.close()
        DatabaseManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(DaoFactory, null)
        DatabaseManager::class.java.getDeclaredField("creator").apply { isAccessible = true }
            .set(DaoFactory, { DaoFactory() })
    }
}
