/*
 * Wraps four course-service calls, each keyed by course slug: fetching details, and starting,
 * dropping or retaking the course. Each Observable does its network work on the IO scheduler and
 * delivers results on the Android main thread, so subscribers can touch views directly. Nothing
 * runs until the caller subscribes.
 */
package br.com.evvomex.view.courses.timeline

import br.com.evvomex.model.CourseDetails
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.rest.response.DropCourseResponse
import br.com.evvomex.rest.response.RetakeCourseResponse
import br.com.evvomex.rest.response.StartCourseResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CoursesTimelineInteractor(val apiComm: ApiComm) {

    /**
     * subscribeOn affects the upstream subscription wherever it sits in the chain, so the request
     * runs on IO even though observeOn comes first.
     */
    fun getCourseDetails(slug: String): Observable<CourseDetails> =
            apiComm.courseService().getCourseDetails(slug).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())

    fun postStartCourse(slug: String): Observable<StartCourseResponse> =
            apiComm.courseService().postStartCourse(slug).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())

    fun postDropCourse(slug: String): Observable<DropCourseResponse> =
            apiComm.courseService().postDropCourse(slug).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())

    fun postRetakeCourse(slug: String): Observable<RetakeCourseResponse> =
            apiComm.courseService().postRetakeCourse(slug).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())

    private companion object {
        val TAG: String = CoursesTimelineInteractor::class.java.simpleName
    }
}
