/*
 * Supplies the user held by the UserSession singleton as an Observable of Optional. The work is
 * subscribed on the RxJava io scheduler and the results are delivered on the Android main thread,
 * so the presenter may touch views.
 */
package br.com.evvomex.view.welcome.step1

import br.com.evvomex.application.UserSession
import br.com.evvomex.model.User
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.utils.Optional

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WelcomeStepOneInteractor (
    val apiComm: ApiComm
) {
    fun loadUser(): Observable<Optional<User>> {
        return UserSession.getInstance()
            .loadUser()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    private companion object {
        val TAG: String = WelcomeStepOneInteractor::class.java.simpleName
    }
}
