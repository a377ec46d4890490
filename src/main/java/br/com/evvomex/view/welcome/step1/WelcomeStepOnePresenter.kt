/*
 * Mediates between the step-one view and the interactor. It holds the view only between attachView
 * and detachView, and it keeps the subscription in the inherited compositeDisposable.
 */
package br.com.evvomex.view.welcome.step1

import android.util.Log

import br.com.evvomex.view.home.BasePresenter

class WelcomeStepOnePresenter(
    val interactor: WelcomeStepOneInteractor
) : BasePresenter() {
    private var mView: WelcomeStepOneView? = null

    companion object {
        val TAG = WelcomeStepOnePresenter::class.java.simpleName
    }

    fun attachView(view: WelcomeStepOneView) {
        mView = view
        Log.d(TAG, "attachView")
    }

    fun detachView() {
        super.onStop()
        mView = null
    }

    /**
     * Errors are only logged and never reach the view.
     */
    private fun onError(error: Throwable) {
        Log.e(TAG, error.message)
    }

    fun loadUser() {
        Log.d(TAG, "loadUser")
        compositeDisposable.add(interactor.loadUser()
            .doOnSubscribe { }
            .subscribe({ result ->
                if (result.value != null) mView?.setupHeader(result.value)
            }, { error -> onError(error) }))
    }
}
