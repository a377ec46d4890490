/*
 * Wraps the two user-service calls used by login as Observables that run their network work on the
 * IO scheduler and deliver results on the Android main thread, so presenter subscribers can touch
 * views directly.
 */
package br.com.evvomex.view.login

import br.com.evvomex.model.User
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.rest.request.LoginRequest
import br.com.evvomex.rest.response.LoginResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LoginInteractor(val apiComm: ApiComm) {

    private companion object {
        val TAG: String = LoginInteractor::class.java.simpleName
    }

    fun login(loginRequest: LoginRequest): Observable<LoginResponse> {
        return apiComm.userService().login(loginRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
    }

    /**
     * Fetches the current user's profile; the presenter calls it only after a login response whose
     * ok is true.
     */
    fun getMe(): Observable<User> {
        return apiComm.userService().getUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
    }

}
