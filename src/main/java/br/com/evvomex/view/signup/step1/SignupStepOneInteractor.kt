/*
 * Wraps the user service's signup, login and current-user calls as Observables for the signup
 * presenter, each running its network work on the IO scheduler and delivering results on the
 * Android main thread. Callers subscribe and own the resulting disposables.
 */
package br.com.evvomex.view.signup.step1

import br.com.evvomex.model.User
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.rest.request.LoginRequest
import br.com.evvomex.rest.request.SignupRequest
import br.com.evvomex.rest.response.LoginResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SignupStepOneInteractor(val apiComm: ApiComm) {

    /**
     * subscribeOn affects the source wherever it sits in the chain, so the request still runs on
     * IO even though it follows observeOn.
     */
    fun createAccount(signupRequest: SignupRequest): Observable<User> {
        return apiComm
            .userService().signup(signupRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun login(loginRequest: LoginRequest): Observable<LoginResponse> {
        return apiComm
            .userService().login(loginRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun getMe(): Observable<User> {
        return apiComm
            .userService().getUser()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    private companion object {
        val TAG: String = SignupStepOneInteractor::class.java.simpleName
    }
}
