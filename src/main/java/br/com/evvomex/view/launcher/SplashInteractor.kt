/*
 * Supplies the splash flow with the session's stored user as an Optional stream, loaded on the io
 * scheduler and delivered on the main thread.
 */
package br.com.evvomex.view.launcher

import br.com.evvomex.application.UserSession
import br.com.evvomex.model.User
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.utils.Optional

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SplashInteractor(val apiComm: ApiComm) {

    private companion object{

        private val TAG = SplashInteractor::class.java.simpleName

        fun getTAG(): String {
            return TAG
        }
    }

    fun loadUser(): Observable<Optional<User>> =
            UserSession.getInstance().loadUser()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
}
