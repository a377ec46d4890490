package br.com.evvomex

import android.os.Looper
import backendstub.SharedServer
import br.com.evvomex.database.DaoFactory
import br.com.evvomex.database.DatabaseManager
import br.com.evvomex.utils.SharedPreferencesUtils
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Base of the app's tests: the program as Robolectric starts it, its singletons fresh for each test. */
@RunWith(AppTestRunner::class)
abstract class AppTest {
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

    @After
    fun resetAppSingletons() {
        SharedPreferencesUtils::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        DatabaseManager.daoMaster?.devOpenHelper?.close()
        DatabaseManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(DaoFactory, null)
        DatabaseManager::class.java.getDeclaredField("creator").apply { isAccessible = true }
            .set(DaoFactory, { DaoFactory() })
    }
}
