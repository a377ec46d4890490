/*
 * Presenter for the fourth welcome step. Its view reference is nullable and set only between
 * attachView and detachView, and it holds a router for leaving to the home screen.
 */
package br.com.evvomex.view.welcome.step4

import android.util.Log

import br.com.evvomex.view.home.BasePresenter
import br.com.evvomex.view.welcome.step4.router.WelcomeStepFourRouter

class WelcomeStepFourPresenter(
    val router: WelcomeStepFourRouter
) : BasePresenter() {

    companion object {
        val TAG: String = WelcomeStepFourPresenter::class.java.simpleName
    }

    private var view: WelcomeStepFourView? = null

    fun attachView(view: WelcomeStepFourView) {
        this.view = view
        Log.d(TAG, "attachView")
    }

    fun detachView() {
        // Runs BasePresenter's stop handling before dropping the view.
        super.onStop()
        this.view = null
    }

    private fun onError(error: Throwable) {
        Log.e(TAG, error.message)
    }
}
