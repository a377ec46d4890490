// Stand-in for the two Anko helpers the app uses (org.jetbrains.anko: doAsync from anko-commons,
// Context.notificationManager from anko-sdk).
package org.jetbrains.anko

import android.app.NotificationManager
import android.content.Context
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

private val asyncExecutor: ExecutorService = Executors.newCachedThreadPool { runnable ->
    Thread(runnable, "anko-doAsync").apply { isDaemon = true }
}

/** Runs task on a background thread; an exception it throws is printed, not rethrown. */
fun <T> T.doAsync(task: () -> Unit): Future<Unit> = asyncExecutor.submit<Unit> {
    try {
        task()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}

val Context.notificationManager: NotificationManager
    get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
