/*
 * Wraps the two remote calls this screen needs, one for the area list and one for the user's
 * courses. Each request is made on the IO scheduler, and its result is delivered on the Android
 * main thread, so subscribers can update views directly.
 */
package br.com.evvomex.view.phases.area

import br.com.evvomex.model.Area
import br.com.evvomex.model.CourseGeneral
import br.com.evvomex.rest.ApiComm

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AreasInteractor (val apiComm: ApiComm) {

    companion object {
        private val TAG = AreasInteractor::class.java.simpleName
    }

    fun loadAreas(): Observable<List<Area>> {
        return apiComm.areaService().list()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
    }

    fun loadUserCourses(): Observable<List<CourseGeneral>> {
        return apiComm.courseService().getUserCourses()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
    }
}
