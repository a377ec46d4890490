/*
 * Sets up the app when the process starts: it builds the dependency graph, injects
 * ComponentHolder, stores the application context, starts the download manager and shared
 * preferences, and registers an Icepick-backed state handler with Bridge. The companion object
 * gives static access to the context, the component, the Firebase token and the version name. The
 * order of steps in onCreate matters, because the later steps read lateinit fields that the
 * earlier ones assign.
 */
package br.com.evvomex.application

import android.content.Context
import android.os.Bundle
import androidx.multidex.MultiDexApplication
import br.com.evvomex.di.ApplicationDependency
import br.com.evvomex.di.components.AppComponent
import br.com.evvomex.di.components.ComponentHolder
import br.com.evvomex.system.download.AlarmServices
import br.com.evvomex.utils.SharedPreferencesUtils
import com.google.firebase.iid.FirebaseInstanceId
import com.livefront.bridge.Bridge
import com.livefront.bridge.SavedStateHandler
import com.sambatech.player.offline.SambaDownloadManager
import icepick.Icepick

class MainApplication : MultiDexApplication() {

    lateinit var graph: AppComponent

    override fun onCreate() {
        super.onCreate()
        // initializeInjector assigns the lateinit graph, so it must run before graph.inject;
        // reading graph any earlier throws UninitializedPropertyAccessException.
        initializeInjector()
        graph.inject(ComponentHolder)

        // appContext must be set before SharedPreferencesUtils.init below and before any companion
        // getter reads it.
        appContext = this.applicationContext

        SambaDownloadManager.getInstance().init(this)
        SharedPreferencesUtils.init(appContext)

        // Bridge calls this handler to save and restore state, and each call hands the target and
        // bundle to Icepick.
        Bridge.initialize(this.applicationContext, object : SavedStateHandler {
            override fun saveInstanceState(target: Any, state: Bundle) {
                Icepick.saveInstanceState(target,state)
            }

            override fun restoreInstanceState(target: Any, state: Bundle?) {
                Icepick.restoreInstanceState(target,state)
            }
        })
    }

    private fun initializeInjector() {
        graph = ApplicationDependency().getApplicationComponent(this)
        // The graph is also copied into the companion's component, so code without the Application
        // instance can reach it.
        component = graph
    }

    val applicationComponent: AppComponent
        get()  = graph

    companion object {

        var TAG: String? = MainApplication::class.java.canonicalName
        @get:JvmName("appContext")
        lateinit var appContext: Context
        lateinit var component: AppComponent

        @get:JvmName("firebaseToken")
        val firebaseToken: String?
            get() {
                // Any exception is swallowed and reported as null, so callers must handle a
                // missing token.
                try {
                    return FirebaseInstanceId.getInstance().token
                } catch (e: Exception) {
                    return null
                }
            }

        @get:JvmName("appVersion")
        val appVersion: String
            get() {
                // Reads this package's versionName, and throws if appContext is still unset.
                val pInfo = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
                return pInfo.versionName
            }

        /**
         * The JvmName annotations rename the property getters, which leaves the get* names free
         * for these functions; both forms return the same value.
         */
        fun getAppContext() = appContext

        fun getFirebaseToken() = firebaseToken

        fun getAppVersion() = appVersion

        fun createDownloadService(context: Context) {
            AlarmServices.startService(context)
        }
    }
}
