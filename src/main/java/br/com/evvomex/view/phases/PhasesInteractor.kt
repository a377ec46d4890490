/*
 * Loads the current user from the session for the phases presenter. The session stream is
 * subscribed on an IO thread and observed on the Android main thread, so results can update views
 * directly.
 */
package br.com.evvomex.view.phases

import br.com.evvomex.application.UserSession
import br.com.evvomex.model.User
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.utils.Optional

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PhasesInteractor(val apiComm: ApiComm) {

    fun loadUser(): Observable<Optional<User>> {
        return UserSession.getInstance().loadUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
    }

    private companion object {
        val TAG: String = PhasesInteractor::class.java.simpleName

    }

}
