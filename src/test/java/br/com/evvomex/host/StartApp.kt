/*
 * main starts the replacement server on the port given as the first argument, or 8089, and
 * publishes its URL in the evvomex.server property. It then runs the Launch class through
 * JUnitCore and exits with 0 only if that run passed. Launch builds the launcher activity, then
 * for twenty rounds advances the main looper, picks up any newly started activity and builds it in
 * turn. The activity reached last is the one whose texts are printed and whose screen is drawn.
 */
package br.com.evvomex.host

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backendstub.BackendServer
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The program's start here (not a test): starts the replacement server, then runs the app under Robolectric, its Android
 * host, the way Android would: MainApplication and the manifest's MAIN/LAUNCHER activity, following each activity the app
 * starts. Prints the activity showing and its visible texts and writes target/screen.png.
 */
object StartApp {
    @JvmStatic
    fun main(args: Array<String>) {
        // Set before JUnitCore creates any Robolectric runner below.
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        val server = BackendServer.start(args.firstOrNull()?.toInt() ?: 8089)
        // Set before the run so the app, once loaded under Robolectric, reads this URL.
        System.setProperty("evvomex.server", server.baseUrl())
        println("Replacement server at ${server.baseUrl()}")
        val result = JUnitCore.runClasses(Launch::class.java)
        result.failures.forEach { println(it.trace) }
        server.stop()
        // exitProcess ends the JVM even if other threads are still running.
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    @RunWith(RobolectricTestRunner::class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    class Launch {
        @Test
        fun launch() {
            val app = RuntimeEnvironment.getApplication()
            var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            var activity: Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            // Twenty rounds of 500 ms looper time, each with a 150 ms real sleep, give the app
            // about 10 s of simulated time to move on to its next screens.
            repeat(20) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                Thread.sleep(150)
                // A start can be recorded on the current activity or on the application, so both
                // are checked; reading the next started activity also removes it from the queue.
                val next = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
                // Intents without an explicit component are skipped, because the class name is
                // needed to build the activity.
                if (next?.component != null) {
                    intent = next
                    activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
                }
            }
            println("Showing: ${activity.javaClass.name}")
            texts(activity.window.decorView).forEach { println("  $it") }
            val root = activity.window.decorView
            // coerceAtLeast(1) keeps createBitmap from failing when the decor view has not been
            // given a size.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target").mkdirs()
            FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screen written to target/screen.png")
        }

        private fun texts(view: View): List<String> = when {
            // A hidden view and everything under it adds nothing.
            !view.isShown -> emptyList()
            // A TextView gives its text, or its hint when the text is blank, and nothing when both
            // are blank.
            view is TextView -> listOfNotNull((view.text?.toString() ?: "").ifBlank { view.hint?.toString() }?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
