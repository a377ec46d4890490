/*
 * Loads the areas of one level and pushes them to the bound view. Online, it fetches from the
 * server, stores the result in the local database and reads it back; offline, it reads the
 * database directly. Both paths filter by level and sort by title. HTTP errors lead to logout, an
 * expired-token dialog or a generic message.
 */
package br.com.evvomex.view.phases.areasup

import android.content.Context
import android.util.Log
import br.com.evvomex.R
import br.com.evvomex.application.UserSession
import br.com.evvomex.common.HttpStatusCode
import br.com.evvomex.manager.AreaManager
import br.com.evvomex.model.Area
import br.com.evvomex.utils.NetworkUtils
import br.com.evvomex.view.home.BasePresenter
import br.com.evvomex.view.phases.areasup.router.AreasSupRouter
import br.com.evvomex.view.widgets.CustomToastType
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException

class AreasSupPresenter(val router: AreasSupRouter, val interactor: AreasSupInteractor) : BasePresenter() {

	companion object {
		val TAG = AreasSupPresenter::class.java.simpleName
	}
	private var mView: AreasSupView? = null

	fun bindView(view: AreasSupView) {
		mView = view

		Log.d(TAG, "attachView")
	}

	fun unbindView() {
		// Calls the base onStop before dropping the view, so results that arrive later reach no
		// view.
		onStop()
		mView = null
	}

	fun loadAreas(context: Context, areaLevel: String) {

		NetworkUtils.hasInternetConnection().subscribe {
			if (it) {

				Log.d(TAG, "loadAreas - from server")

				compositeDisposable.add(interactor.loadAreas()
					.doOnSubscribe { mView?.showLoading(true) }
					.subscribe({ listServer ->

						mView?.showLoading(false)
						// The server list is saved first and the local copy is read back, so the
						// online path shows the database contents.
						AreaManager().insertAreasDatabase(context, listServer)
						val listLocal = AreaManager().getAreasFromDatabase(context)
						mView?.showAreas(getAreasByGroup(listLocal.orEmpty(), areaLevel))
					},
						{ error ->
							mView?.showLoading(false)
							catchError(error)
						}))
			} else {
				Log.d(TAG, "loadAreas - from localdatabase")
				val listLocal = AreaManager().getAreasFromDatabase(context)
				mView?.showAreas(getAreasByGroup(listLocal.orEmpty(), areaLevel))
			}
		}
	}

	private fun catchError(error: Throwable?) {
		if (error is HttpException) {

			val httpCode = error.code()

			// 500 and 401 both log the user out, 403 asks about an expired token, and any other
			// HTTP code shows the generic network message.
			if (httpCode == HttpStatusCode.Server_Error.statusCode || httpCode == HttpStatusCode.Unauthorized.statusCode) {
				noUserBehavior()
			} else if (httpCode == HttpStatusCode.Forbidden.statusCode) {
				mView?.showExpiredTokenDialog()
			} else {
				mView?.showMessage(R.string.default_network_error_msg, CustomToastType.Error)
			}
		} else {
			// Other errors show their own message, or nothing if they have none.
			error?.message?.let {
				mView?.showMessage(it, CustomToastType.Error)
			}
		}
	}

	fun noUserBehavior() {
		UserSession.getInstance().clearUserSharedPreferences()
		router.openLoginActivity()
	}

	/**
	 * Returns the areas whose level equals areaLevels, sorted by title, or null when none match,
	 * in which case the view shows nothing; for example, levels [B, A, A] with titles [x, z, y],
	 * filtered for level A, give [y, z].
	 */
	private fun getAreasByGroup(areas: List<Area>, areaLevels: String?): List<Area>? {
		var map = HashMap<String, ArrayList<Area>>()

		for (area in areas) {

			if (map.containsKey(areaLevels)) {
				var list = map[areaLevels]

				if (list != null && area.level == areaLevels) {
					list.add(area)
				}

				map[areaLevels!!] = list!!
			} else {
				val list = map[areaLevels]
				if (list != null) {

					if (area.level == areaLevels) {
						list.add(area)
					}
					map[areaLevels!!] = list

				} else {
					if (area.level == areaLevels) {
						val list2: ArrayList<Area> = arrayListOf()
						list2.add(area)
						map.put(areaLevels!!, list2)
					}
				}
			}
		}

		return map.get(areaLevels)?.sortedBy { it.title }?.toMutableList()
	}

}
