/*
 * Runs the first signup screen: createAccount or makeLogin sends a request through the interactor,
 * stores the result in UserSession, then getMe fetches the user and the router opens step two.
 * Each request shows the loading view on subscribe, hides it on success or error, and sends
 * failures to catchError. Subscriptions join BasePresenter's compositeDisposable, and view calls
 * use ?. so callbacks after unbindView do nothing.
 */
package br.com.evvomex.view.signup.step1

import android.app.Activity
import android.util.Log

import br.com.evvomex.R
import br.com.evvomex.application.MainApplication
import br.com.evvomex.application.UserSession
import br.com.evvomex.common.HttpStatusCode
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.model.User
import br.com.evvomex.model.enums.EventPageView
import br.com.evvomex.rest.request.LoginRequest
import br.com.evvomex.rest.request.SignupRequest
import br.com.evvomex.rest.response.DefaultResponse
import br.com.evvomex.view.home.BasePresenter
import br.com.evvomex.view.signup.step1.router.SignupStepOneRouter

import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException

class SignupStepOnePresenter(val analyticsManager: AnalyticsManager,
                             val router: SignupStepOneRouter,
                             val interactor: SignupStepOneInteractor) : BasePresenter() {

    /**
     * Null until bindView and after unbindView; a request started before bindView shows no loading
     * or error feedback.
     */
    private var mView: SignupStepOneView? = null

    companion object {
        val TAG: String = SignupStepOnePresenter::class.java.simpleName
    }

    fun bindView(view: SignupStepOneView) {
        this.mView = view
        Log.d(TAG, "attachView")
    }

    fun unbindView() {
        super.onStop()
        this.mView = null
    }

    fun init(activity: Activity) {
        sendPageView(activity)
    }

    fun sendEvent() {

    }

    private fun sendPageView(activity: Activity) {
        analyticsManager.sendPageView(activity, EventPageView.SIGNUP_STEP_ONE.value)
    }

    private fun onError(error: Throwable) {
        Log.e(TAG, error.message)
    }

    fun openLoginActivity() {
        router.openLoginActivity()
    }

    fun createAccount(name: String, email: String, password: String) {

        Log.d(TAG, "createAccount")

        // The token is read from MainApplication when the request is built; name is set afterwards
        // because the constructor takes only email, password and token.
        val request = SignupRequest(email, password, MainApplication.firebaseToken).apply {
            this.name = name
        }

        val disposable = interactor.createAccount(request)
            .doOnSubscribe { mView?.showLoadingView(true) }
            .subscribe({ user ->

                mView?.showLoadingView(false)

                // Stores the signup response first; getMe's success then overwrites it with the
                // fetched user.
                UserSession.instance.updateUserSharedPreferences(user)

                getMe()
            }, { e ->
                mView?.showLoadingView(false)

                catchError(e)
            })

        compositeDisposable.add(disposable)
    }

    private fun getMe() {

        Log.d(TAG, "getMe")

        val disposable = interactor.getMe()
            .doOnSubscribe {
                mView?.showLoadingView(true)
            }
            .subscribe({ user ->

                mView?.showLoadingView(false)

                UserSession.instance.updateUserSharedPreferences(user)
                // Navigation happens only after getMe succeeds; a getMe error leaves the user on
                // this screen with the stored signup result.
                router.openSignupStepTwo(user)
            }, { e ->
                mView?.showLoadingView(false)

                catchError(e)
            })

        compositeDisposable.add(disposable)
    }

    fun makeLogin(email: String, password: String) {

        Log.d(TAG, "makeLogin")

        val request = LoginRequest(email, password, MainApplication.firebaseToken)

        val disposable = interactor.login(request)
            .doOnSubscribe {
                mView?.showLoadingView(true)
            }
            .subscribe({ response ->
                mView?.showLoadingView(false)

                // ok is a nullable Boolean, so null and false both fall through: the loading view
                // is hidden and no message or navigation follows.
                if (response.ok == true) {
                    // A User holding only the token and preference from the login response, stored
                    // so the session has them before getMe replaces it.
                    val user = User().apply {
                        this.access_token = response.access_token
                        this.preference = response.preference
                    }

                    UserSession.instance.updateUserSharedPreferences(user)

                    getMe()
                }

            }, { e ->
                mView?.showLoadingView(false)

                catchError(e)
            })

        compositeDisposable.add(disposable)
    }

    // Shows the server's error message, or a fallback one for the HTTP status
    private fun catchError(error: Throwable) {
        if (error is HttpException) {
            val code = error.code()

            // For example a 401 shows the credential mismatch text and a 404 the route text; any
            // other HTTP code reads the error body.
            if (code == HttpStatusCode.Unauthorized.statusCode) {
                mView?.showErrorMsg(R.string.login_screen_login_not_match)
            } else if (code == HttpStatusCode.NoFound.statusCode){
                mView?.showErrorMsg(R.string.route_no_found)
            } else {
                try {
                    val gson = Gson()
                    // A missing body makes fromJson return null and the cast to non-null
                    // DefaultResponse throws, as does malformed JSON; both reach the catch and
                    // show the default network message. A parsed body without a message shows
                    // nothing.
                    val errorResponse = gson.fromJson(error.response()?.errorBody()?.string(), DefaultResponse::class.java) as DefaultResponse

                    errorResponse.message?.let {
                        mView?.showErrorMsg(it)
                    }
                } catch (e: java.lang.Exception) {
                    mView?.showErrorMsg(R.string.default_network_error_msg)
                }

            }

        } else {
            // Non-HTTP failures show the throwable's own message; one with a null message shows
            // nothing.
            error?.message?.let {
                mView?.showErrorMsg(it)
            }
        }
    }

    fun onForgotPasswordButtonClick() {
        router.onForgotPasswordButtonClick()
    }

    private fun shouldThrowAnException(error: Throwable): Boolean {
        return error is HttpException &&
                error.code() == HttpStatusCode.Forbidden.statusCode
    }
}
