/*
 * Reads boolean flags from Firebase Remote Config, with each getter fetching and activating values
 * before emitting the flag. wrappedFetch turns the fetch task into a Completable that completes
 * whether or not the fetch succeeded, so after a failure the getters emit whatever values are
 * already active. Instances come from injection or from the companion's getInstance, and all of
 * them share FirebaseRemoteConfig.getInstance().
 */
package br.com.evvomex.manager

import android.util.Log
import br.com.evvomex.view.phases.PhasesFragment
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class RemoteConfigController @Inject constructor() {

    /**
     * Developer mode is switched on here, which is what fetch checks when it picks its cache
     * expiration.
     */
    val firebaseRemoteConfig: FirebaseRemoteConfig by lazy {
        FirebaseRemoteConfig.getInstance().also {
            it.setConfigSettings(
                FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(true)
                    .build()
            )
        }
    }

    private fun wrappedFetch() =
        Completable.create { emitter ->
            fetch().addOnCompleteListener { task ->
                if (task.isSuccessful) firebaseRemoteConfig.activateFetched()
                if (task.exception != null) Log.d(
                    task.exception?.message,
                    "Failed to get RemoteConfig"
                )
                // Completion follows failures as well, so the getters' chains never error because
                // of the fetch.
                emitter.onComplete()
            }
        }.subscribeOn(AndroidSchedulers.mainThread())

    fun getPreBlackFriday(): Observable<Boolean> =
        wrappedFetch().andThen(Observable.fromCallable { firebaseRemoteConfig.getBoolean(
                PhasesFragment.SHOW_PRE_BLACK_FRIDAY_BANNER
            ) })

    fun getBlackFriday(): Observable<Boolean> =
        wrappedFetch().andThen(Observable.fromCallable { firebaseRemoteConfig.getBoolean(
                PhasesFragment.SHOW_BLACK_FRIDAY_BANNER
            ) })

    fun getValueOfKey(key: String): Observable<Boolean> =
        wrappedFetch().andThen(Observable.fromCallable { firebaseRemoteConfig.getBoolean(key) })

    private fun fetch(): Task<Void> {
        // With developer mode on this yields 0; otherwise 43200 is passed to fetch.
        val cacheExpiration: Long =
            if (firebaseRemoteConfig.info.configSettings.isDeveloperModeEnabled) 0
            else 43200L

        return firebaseRemoteConfig.fetch(cacheExpiration)
    }

    companion object : RemoteConfigCreator<RemoteConfigController>({ RemoteConfigController() })
}
