/*
 * Holds the welcome screen's view between bindView and unbindView, and forwards the home-screen
 * request to the router. unbindView also runs BasePresenter's onStop before it clears the view.
 */
package br.com.evvomex.view.welcome

import android.util.Log
import br.com.evvomex.view.home.BasePresenter
import br.com.evvomex.view.welcome.router.WelcomeRouter

class WelcomePresenter(val router: WelcomeRouter) : BasePresenter() {
    private var view: WelcomeView? = null

    companion object {
        val TAG: String = WelcomePresenter::class.java.simpleName
    }

    fun bindView(view: WelcomeView) {
        this.view = view
        Log.d(TAG, "attachView")
    }

    fun unbindView() {
        super.onStop()
        view = null
    }

    private fun onError(error: Throwable) {
        Log.e(TAG, error.message)
    }

    fun openHomeActivity() {
        router.openHomeActivity()
    }
}
