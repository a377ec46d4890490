/*
 * Sends refreshed Firebase messaging tokens to the backend. When a new token arrives, it reads the
 * current token from FirebaseInstanceId, drops null or blank values, and sends it through
 * ApiComm's userService only while the session holds a user with a non-blank email. Incoming
 * messages are passed to the superclass only.
 */
package br.com.evvomex.system.fcm

import android.util.Log

import br.com.evvomex.application.UserSession
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.rest.request.UpdateFirebaseTokenRequest

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyFirebaseInstanceIDService : FirebaseMessagingService() {

    override fun onNewToken(s: String) {
        super.onNewToken(s)

        // The token is read from FirebaseInstanceId rather than taken from the s parameter, and it
        // can be null, which persistFirebaseToken filters out.
        val refreshedToken = FirebaseInstanceId.getInstance().token
        Log.d(TAG, "Refreshed token received")
        persistFirebaseToken(refreshedToken)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
    }

    private fun persistFirebaseToken(token: String?) {
        if (!token.isNullOrBlank()) {
            updateFirebaseToken(token)
        }
    }

    private fun updateFirebaseToken(token: String) {
        Log.d(TAG, "updateFirebaseToken")

        val user = UserSession.getInstance().user
        // With no session user or a blank email, the token is not sent, and nothing here retries
        // it later.
        if (user != null && user.email.isNullOrBlank() == false) {
            Log.d(TAG, "updateFirebaseToken - sendNewToken")
            // The request runs on the io scheduler and is observed on the main thread. Both
            // subscribe callbacks are empty, so the outcome is ignored and the Disposable is not
            // kept.
            ApiComm.getInstance().userService().updateFirebaseToken(UpdateFirebaseTokenRequest(token))
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .doOnError {}
                    .doOnSubscribe {  }
                    .subscribe( {  /*ok*/}, {  /* error */ })
        }
    }

    companion object {

        private val TAG = "FirebaseIDService"
    }
}
