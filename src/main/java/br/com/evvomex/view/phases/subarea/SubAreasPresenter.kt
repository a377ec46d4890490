/*
 * Loads the subareas of one area for a bound view, from the server when a connection exists and
 * from the local database otherwise. On a server success the response is written to the database
 * and then read back by slug, so both paths show the stored list. Every view call goes through a
 * nullable reference set by bindView and cleared by unbindView, so output after unbinding is
 * dropped. Failed requests are routed to catchError.
 */
package br.com.evvomex.view.phases.subarea

import android.content.Context
import android.util.Log
import br.com.evvomex.R
import br.com.evvomex.application.UserSession
import br.com.evvomex.common.HttpStatusCode
import br.com.evvomex.manager.SubAreaManager
import br.com.evvomex.model.Area
import br.com.evvomex.utils.NetworkUtils
import br.com.evvomex.view.home.BasePresenter
import br.com.evvomex.view.phases.subarea.router.SubAreasRouter
import br.com.evvomex.view.widgets.CustomToastType
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException

class SubAreasPresenter(val router: SubAreasRouter, val interactor: SubAreasInteractor) : BasePresenter() {

    companion object {
        val TAG = SubAreasPresenter::class.java.getSimpleName()
    }

    /**
     * Null until bindView runs; all callbacks use safe calls, so with no view bound nothing is
     * shown.
     */
    internal var mView: SubAreasView? = null

    fun bindView(view: SubAreasView) {
        this.mView = view
        Log.d(TAG, "attachView")
    }

    fun unbindView() {
        super.onStop()
        this.mView = null
    }

    fun loadSubAreas(context: Context, area: Area) {
        // An area without a slug triggers no load and no change to the loading indicator.
        area.slug?.let { slug ->
            NetworkUtils.hasInternetConnection().subscribe { hasInternet ->
                if (hasInternet) {
                    Log.d(TAG, "getSubarea - from server")
                    val disposable = interactor.loadSubAreas(slug)
                            .doOnSubscribe { mView?.showLoading(true) }
                            .doOnError { er ->
                                mView?.showLoading(false)
                                Log.e(TAG, "getSubarea - error", er)
                            }
                            .subscribe({ response ->
                                mView?.showLoading(false)

                                // The response is stored first and the list is re-read by slug, so
                                // the view gets the same data source as in the offline branch.
                                SubAreaManager().insertSubAreasDatabase(context, response)
                                val list = SubAreaManager().getSubAreasFromDatabase(context, slug)

                                mView?.showSubAreas(list)
                            }) { error ->
                                mView?.showLoading(false)
                                catchError(error)
                            }
                    compositeDisposable.add(disposable)
                } else {
                    mView?.showLoading(false)
                    Log.d(TAG, "getSubarea - from localdatabase")
                    val list = SubAreaManager().getSubAreasFromDatabase(context, slug)
                    mView?.showSubAreas(list)
                }
            }
        }
    }

    /**
     * An HTTP error matching HttpStatusCode.Server_Error logs the user out. Any other HTTP code
     * shows the generic network message. Any other throwable shows its own message, or nothing
     * when that message is null.
     */
    internal fun catchError(error: Throwable?) {
        if (error is HttpException) {
            when (error.code()) {
                HttpStatusCode.Server_Error.statusCode -> {
                    noUserBehavior()
                }
                else -> {
                    this.mView?.showMessage(R.string.default_network_error_msg, CustomToastType.Error)
                }
            }
        } else {
            error?.message?.let {
                this.mView?.showMessage(error.message!!, CustomToastType.Error)
            }
        }
    }

    /**
     * Clears the stored user preferences, then asks the router to open the login screen.
     */
    fun noUserBehavior() {
        UserSession.getInstance().clearUserSharedPreferences()
        router.openLoginActivity()
    }
}
