/*
 * Wraps two course-service calls from ApiComm so each request runs on the RxJava io scheduler and
 * hands its result to the Android main thread, ready for a presenter to subscribe to.
 */
package br.com.evvomex.view.courses.programs

import br.com.evvomex.model.CourseLoad
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.rest.response.PostMarkProgramSelectedResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CourseProgramsInteractor(val apiComm: ApiComm) {
    private companion object {
        val TAG: String = CourseProgramsInteractor::class.java.simpleName
    }

    /**
     * The order of observeOn and subscribeOn does not matter: subscribeOn affects the upstream
     * source wherever it is placed.
     */
    fun getCoursePrograms(slug: String): Observable<CourseLoad> =
        this.apiComm.courseService().getCoursePrograms(slug)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

    fun postMarkProgramAsSelected(idCourse: String, idSelectedProgram: String): Observable<PostMarkProgramSelectedResponse> =
        this.apiComm.courseService().postMarkProgramAsSelected(idCourse, idSelectedProgram)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
}
