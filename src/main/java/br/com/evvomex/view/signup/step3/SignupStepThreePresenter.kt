/*
 * Presenter for signup step three: it keeps a nullable reference to the bound view, reports a page
 * view to analytics on init, and passes the login and home navigation requests to its router.
 */
package br.com.evvomex.view.signup.step3

import android.app.Activity
import android.util.Log
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.model.enums.EventPageView
import br.com.evvomex.view.home.BasePresenter
import br.com.evvomex.view.signup.step3.router.SignupStepThreeRouter

class SignupStepThreePresenter(
    val analyticsManager: AnalyticsManager,
    val router: SignupStepThreeRouter,
    val interactor: SignupStepThreeInteractor
) : BasePresenter() {

    /**
     * This is null until bindView runs and null again after unbindView, so any use must handle its
     * absence.
     */
    private var mView: SignupStepThreeView? = null

    companion object {
        val TAG = SignupStepThreePresenter::class.java.simpleName
    }

    fun bindView(mView: SignupStepThreeView) {
        this.mView = mView
        Log.d(TAG, "attachView")
    }

    fun init(activity: Activity) {
        sendPageView(activity)
    }

    /**
     * Called from the fragment's onDestroyView; it runs BasePresenter's onStop before clearing the
     * view.
     */
    fun unbindView() {
        super.onStop()
        mView = null
    }

    private fun onError(error: Throwable) { Log.e(TAG, error.message) }

    private fun sendPageView(activity: Activity) {
        analyticsManager.sendPageView(activity, EventPageView.SIGNUP_STEP_THREE.value)
    }

    fun openLoginActivity() {
        router.openLoginActivity()
    }

    fun openHomeActivity() {
        router.openHomeActivity()
    }

}
