/*
 * Fetches the subareas for an area slug through the REST service that ApiComm exposes. The request
 * runs on the IO scheduler and results arrive on the Android main thread, so subscribers may
 * update views directly.
 */
package br.com.evvomex.view.phases.subarea

import br.com.evvomex.model.Subarea
import br.com.evvomex.rest.ApiComm

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SubAreasInteractor(val apiComm: ApiComm) {

    private companion object {
        val TAG: String = SubAreasInteractor::class.java.simpleName
    }

    fun loadSubAreas(slug: String): Observable<List<Subarea>> {
        return this.apiComm.subAreaService()
                .list(slug)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
    }
}
