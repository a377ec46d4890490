/*
 * Holds the step-three screen only between the fragment's attachView and detachView calls; outside
 * that window the reference is null.
 */
package br.com.evvomex.view.welcome.step3

import android.util.Log

import br.com.evvomex.view.home.BasePresenter

class WelcomeStepThreePresenter : BasePresenter() {

    companion object {
        val TAG = WelcomeStepThreePresenter::class.java.simpleName
    }

    private var view: WelcomeStepThreeView? = null

    fun attachView(view: WelcomeStepThreeView) {
        this.view = view
        Log.d(TAG, "attachView")
    }

    fun detachView() {
        // Calls the base presenter's stop step first, then clears the view reference.
        super.onStop()
        view = null
    }

    private fun onError(error: Throwable) {
        Log.e(TAG, error.message)
    }

}
