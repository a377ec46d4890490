/*
 * Fetches the area list from the API's area service, running the request on the IO scheduler and
 * delivering the result on the Android main thread.
 */
package br.com.evvomex.view.phases.areasup

import br.com.evvomex.model.Area
import br.com.evvomex.rest.ApiComm
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AreasSupInteractor(val apiComm: ApiComm) {

	private companion object {
		val TAG: String = AreasSupInteractor::class.java.simpleName
	}

	fun loadAreas(): Observable<List<Area>> {
		return apiComm.areaService().list()
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeOn(Schedulers.io())
	}
}
