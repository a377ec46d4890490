/*
 * Keeps a nullable view reference that is valid between bindView and unbindView, and forwards
 * navigation requests to the injected router.
 */
package br.com.evvomex.view.signup

import android.util.Log
import br.com.evvomex.view.home.BasePresenter
import br.com.evvomex.view.signup.router.SignupRouter

class SignupPresenter(val router: SignupRouter) : BasePresenter() {

    companion object {
        val TAG: String = SignupPresenter::class.java.simpleName
    }

    private var view: SignupView? = null

    fun bindView(view: SignupView) {
        this.view = view
        Log.d(TAG, "attachView")
    }

    fun unbindView() {
        // Runs BasePresenter's stop handling before dropping the view, so unbinding also performs
        // the base class's cleanup.
        super.onStop()
        this.view = null
    }

    private fun onError(error: Throwable) {
        Log.e(TAG, error.message)
    }

    fun showPreloginActivity() {
        router.openLoginActivity()
    }
}
