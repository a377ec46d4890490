/*
 * Keeps a nullable reference to the step-two screen, set by attachView and cleared by detachView,
 * which the fragment calls in that order.
 */
package br.com.evvomex.view.welcome.step2

import android.util.Log

import br.com.evvomex.view.home.BasePresenter

class WelcomeStepTwoPresenter : BasePresenter() {

    companion object {
        val TAG = WelcomeStepTwoPresenter::class.java.simpleName
    }

    private var view: WelcomeStepTwoView? = null

    fun attachView(view: WelcomeStepTwoView) {
        this.view = view
        Log.d(TAG, "attachView")
    }

    fun detachView() {
        // Runs the base presenter's stop step before dropping the view reference.
        super.onStop()
        view = null
    }

    private fun onError(error: Throwable) {
        Log.e(TAG, error.message)
    }

}
