/*
 * Exposes the course list request from ApiComm as an Observable that runs on the IO scheduler and
 * delivers results on the Android main thread.
 */
package br.com.evvomex.view.courses

import br.com.evvomex.model.CourseGeneral
import br.com.evvomex.rest.ApiComm

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CoursesInteractor(val apiComm: ApiComm) {

    private companion object {
        val TAG: String = CoursesInteractor::class.java.simpleName
    }

    fun loadCourses(): Observable<List<CourseGeneral>> {
        return apiComm.courseService().getCourses()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
    }
}
