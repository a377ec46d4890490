/*
 * Decides where the app goes at launch. It subscribes to the stored user, opens login when there
 * is no non-empty access token, and otherwise opens home, passing whether the launch intent came
 * from a notification. Subscriptions are added to the inherited compositeDisposable, and
 * unbindView calls onStop before dropping the view.
 */
package br.com.evvomex.view.launcher

import android.content.Intent
import android.util.Log

import br.com.evvomex.model.User
import br.com.evvomex.utils.Optional
import br.com.evvomex.view.home.BasePresenter
import br.com.evvomex.view.launcher.router.SplashRouter

class SplashPresenter(val interactor: SplashInteractor, private val router: SplashRouter)
    : BasePresenter() {

    companion object{

        private val TAG = SplashPresenter::class.java.simpleName

        fun getTAG(): String {
            return TAG
        }
    }

    // View reference
    var mView: SplashView? = null

    fun bindView(view: SplashView) {
        mView = view
    }

    fun unbindView() {
        this.onStop()
        mView = null
    }

    fun executeFlow(intent: Intent) {

        Log.d(TAG, "executeFlow")

        // Subscribe to receive load user response.
        compositeDisposable.add(interactor.loadUser()
                .doOnSubscribe { }
                .subscribe { userOptional: Optional<User> ->

                    // Check for previous logged in user, if not, open login activity to authorize. Else proceed to the app.
                    if (userOptional.value?.access_token?.isNotEmpty() == true)
                        checkBundle(intent)
                    else router.openLoginActivity()
                })
    }

    private fun checkBundle(intent: Intent){

        val bundle = intent.extras
        // Absent extras or a missing key yield false.
        val fromNotification = bundle?.getBoolean("from_notification") ?: false
        router.openHomeActivity(fromNotification)
    }
}
