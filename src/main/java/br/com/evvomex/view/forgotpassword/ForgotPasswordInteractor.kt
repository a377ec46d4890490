/*
 * Wraps the user service's login and current-user calls as Observables. Each call runs the network
 * request on the io scheduler and delivers results on the Android main thread, so subscribers may
 * touch views directly.
 */
package br.com.evvomex.view.forgotpassword

import br.com.evvomex.model.User
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.rest.request.LoginRequest
import br.com.evvomex.rest.response.LoginResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ForgotPasswordInteractor(val apiComm: ApiComm) {

    private companion object {
        val TAG: String = ForgotPasswordInteractor::class.java.simpleName
    }

    /**
     * Work starts only on subscription; the scheduler operators only set the threads.
     */
    fun login(loginRequest: LoginRequest): Observable<LoginResponse> {
        return apiComm.userService()
                .login(loginRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
    }

    fun getMe(): Observable<User> {
        return apiComm.userService()
                .getUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
    }
}
