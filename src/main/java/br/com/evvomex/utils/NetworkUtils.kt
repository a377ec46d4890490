package br.com.evvomex.utils

import android.content.Context
import android.net.ConnectivityManager
import br.com.evvomex.application.MainApplication
import io.reactivex.Observable

object NetworkUtils {

    /**
     * Emits whether the active network is connected. It is checked on subscribe, so each
     * subscription reads the current state.
     */
    fun hasInternetConnection(): Observable<Boolean> = Observable.fromCallable {
        val connectivityManager = MainApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.activeNetworkInfo?.isConnected == true
    }

    /**
     * True when the active network is a mobile data one.
     */
    fun isConnectedByMobileData(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo?.type == ConnectivityManager.TYPE_MOBILE
    }
}
