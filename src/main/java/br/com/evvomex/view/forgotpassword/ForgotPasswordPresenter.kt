/*
 * Presenter for the forgot-password screen. It keeps a nullable view reference between bindView
 * and unbindView, and every callback goes through a safe call, so nothing is shown once unbound. A
 * submitted request is handed to the router, and HTTP errors are mapped to resource messages.
 */
package br.com.evvomex.view.forgotpassword

import android.util.Log
import br.com.evvomex.R
import br.com.evvomex.common.HttpStatusCode
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.view.forgotpassword.router.ForgotPasswordRouter
import br.com.evvomex.view.home.BasePresenter
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException

class ForgotPasswordPresenter(
        val analyticsManager: AnalyticsManager,
        val interactor: ForgotPasswordInteractor,
        private val router: ForgotPasswordRouter
) : BasePresenter() {

    var mView: ForgotPasswordView? = null

    fun bindView(view: ForgotPasswordView) {
        mView = view
    }

    fun unbindView() {
        // Runs BasePresenter's onStop before dropping the view.
        super.onStop()
        mView = null
    }

    fun sendForgotPassword(email: String) {
        Log.d(TAG, "makeLogin")
        // Navigation is left to the router; the email argument is not passed to it.
        router.openForgotPasswordPage()
    }

    /**
     * A 401 shows the login-not-match message and any other HTTP code shows the default network
     * error. Other throwables show their message, and a null error or null message shows nothing.
     */
    private fun catchError(error: Throwable?) {
        when (error) {
            is HttpException -> when {
                error.code() == HttpStatusCode.Unauthorized.statusCode ->
                    mView?.showErrorMsg(R.string.login_screen_login_not_match)
                else -> mView?.showErrorMsg(R.string.default_network_error_msg)
            }
            else -> error?.message?.let { mView?.showErrorMsg(it) }
        }
    }

    /**
     * True only for an HTTP 403; every other error, null included, gives false.
     */
    private fun shouldThrowAnException(error: Throwable?): Boolean {
        return when (error) {
            is HttpException -> error.code() == HttpStatusCode.Forbidden.statusCode
            else -> false
        }
    }

    companion object {
        val TAG = ForgotPasswordPresenter::class.java.simpleName
    }
}
