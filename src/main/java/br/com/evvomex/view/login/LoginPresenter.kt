/*
 * Runs the login flow. It checks connectivity, sends the credentials together with the Firebase
 * token, and on a response whose ok is true stores the access token and preference as a User in
 * the session. It then fetches the full profile, stores that too, and routes to the welcome screen
 * once or otherwise to home. Both network subscriptions are added to the inherited
 * compositeDisposable. Every call to the view goes through the nullable mView, so nothing is shown
 * once unbindView has run. Failures go through catchError, which turns them into messages for the
 * view.
 */
package br.com.evvomex.view.login

import android.util.Log

import br.com.evvomex.R
import br.com.evvomex.application.MainApplication
import br.com.evvomex.application.UserSession
import br.com.evvomex.common.HttpStatusCode
import br.com.evvomex.model.User
import br.com.evvomex.rest.request.LoginRequest
import br.com.evvomex.utils.NetworkUtils
import br.com.evvomex.utils.SharedPreferencesUtils
import br.com.evvomex.view.home.BasePresenter
import br.com.evvomex.view.login.router.LoginRouter

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException

class LoginPresenter(val interactor: LoginInteractor, private val router: LoginRouter) : BasePresenter() {

    companion object {
        val TAG: String = LoginPresenter::class.java.simpleName
    }

    /**
     * Set by bindView and cleared by unbindView; null means there is no screen to update.
     */
    var mView: LoginView? = null

    fun bindView(view: LoginView) {
        this.mView = view
    }

    fun unbindView() {
        super.onStop()
        mView = null
    }

    fun onForgotPasswordButtonClick() {
        router.onForgotPasswordButtonClick()
    }

    fun onSignUpButtonClick() {
        router.onSignUpButtonClick()
    }

    fun makeLogin(email: String, password: String) {
        Log.d(TAG, "makeLogin")
        // A request is built only when the connectivity check emits true; otherwise only the
        // no-connection message is shown.
        NetworkUtils.hasInternetConnection()
                .subscribe { hasInternet ->
                    if (hasInternet) {
                        val loginRequest = LoginRequest(email, password, MainApplication.getFirebaseToken())

                        val disposable = interactor.login(loginRequest)
                                .doOnSubscribe { mView?.showLoadingView(true) }
                                .subscribe(
                                        { loginResponse ->
                                            mView?.showLoadingView(false)
                                            // Comparing with == true treats a null ok like false,
                                            // and both skip the session update and the profile
                                            // fetch.
                                            if (loginResponse.ok == true) {
                                                val user = User()
                                                user.access_token = loginResponse.access_token
                                                user.preference = loginResponse.preference

                                                // Stores the partial user holding only the token and
                                                // preference; getMe later calls the same method
                                                // again with the fetched user.
                                                UserSession.getInstance().updateUserSharedPreferences(user)
                                                // Called from inside the success branch, so the
                                                // profile fetch always follows a successful login
                                                // and never runs alongside it.
                                                getMe()
                                            }
                                        }
                                ) { error ->
                                    mView?.showLoadingView(false)
                                    catchError(error)
                                }

                        compositeDisposable.add(disposable)
                    } else {
                        mView?.showErrorMsg(R.string.no_connection_message)
                    }
                }
    }

    private fun getMe() {
        Log.d(TAG, "getMe")
        val disposable = interactor.getMe()
                .doOnSubscribe { mView?.showLoadingView(true) }
                .subscribe(
                        { user ->
                            mView?.showLoadingView(false)

                            UserSession.getInstance().updateUserSharedPreferences(user)

                            try {
                                // SHOW_WELCOME defaults to true when absent, so the first login
                                // opens the welcome screen and stores false, and later logins go
                                // home.
                                if (SharedPreferencesUtils.getInstance().getValue("SHOW_WELCOME", true)) {
                                    SharedPreferencesUtils.getInstance().save("SHOW_WELCOME", false)
                                    router.openWelcomeActivity()
                                } else {
                                    router.openHomeActivity()
                                }
                            } catch (e: Exception) {
                                // If reading or saving the flag throws, the user is still routed
                                // home rather than left on the login screen.
                                router.openHomeActivity()
                            }
                        }
                ) { error ->
                    mView?.showLoadingView(false)
                    catchError(error)
                }

        compositeDisposable.add(disposable)
    }

    fun getPlayStoreAppVersion(appUrlString: String) {
        Log.d(TAG, "getPlayStoreAppVersion")
        try {
            if (SharedPreferencesUtils.getInstance().getValue("SHOW_WELCOME", true)) {
                SharedPreferencesUtils.getInstance().save("SHOW_WELCOME", false)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Examples: an HttpException with code 401 shows login_screen_login_not_match, one with 500
     * shows default_network_error_msg, and a non-HTTP error with the message "timeout" shows that
     * text; a null error or a null message shows nothing.
     */
    private fun catchError(error: Throwable?) {
        if (error is HttpException) {
            if (error.code() == HttpStatusCode.Unauthorized.statusCode) {
                mView?.showErrorMsg(R.string.login_screen_login_not_match)
            } else {
                mView?.showErrorMsg(R.string.default_network_error_msg)
            }
        } else if (error != null) {
            val msg = error.message
            if (msg != null) {
                mView?.showErrorMsg(msg)
            }
        }
    }

    private fun shouldThrowAnException(error: Throwable?): Boolean {
        return (error is HttpException
                && error.code() == HttpStatusCode.Forbidden.statusCode)
    }

}
