/*
 * Wraps the lesson and course REST services for the program details screen, handing each call back
 * as an Observable for the presenter to subscribe to. Every method applies the same pair of
 * schedulers: the request is subscribed on the RxJava io scheduler, and results and errors are
 * observed on the Android main thread, so subscribers can update views directly from their
 * callbacks.
 */
package br.com.evvomex.view.courses.programs.details

import br.com.evvomex.model.Lesson
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.rest.request.PostDoneLesson
import br.com.evvomex.rest.response.GetCourseProgramExercises
import br.com.evvomex.rest.response.GetCourseProgramPracticeTest
import br.com.evvomex.rest.response.PostMarkLessonAsDone

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ProgramDetailsInteractor (val apiComm: ApiComm){

    /**
     * subscribeOn moves the upstream subscription to io wherever it sits in the chain, so placing
     * it after observeOn still keeps the request off the main thread.
     */
    fun getLesson(id: String): Observable<Lesson> {
        return apiComm.lessonService().get(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun getContentExercises(idCourse: String, idProgram: String, idContent: String): Observable<GetCourseProgramExercises> {
        return apiComm.courseService().getContentExercises(idCourse, idProgram, idContent)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun getContentPracticeTest(idCourse: String, idProgram: String, idContent: String): Observable<GetCourseProgramPracticeTest> {
        return apiComm.courseService().getContentPracticeTest(idCourse, idProgram, idContent)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun markAsDoneLesson(idCourse: String, idContent: String, postDoneLesson: PostDoneLesson): Observable<PostMarkLessonAsDone> {
        return apiComm.courseService().postMarkContentAsDone(idCourse, idContent, postDoneLesson)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    private companion object {
        val TAG: String = ProgramDetailsInteractor::class.java.simpleName
    }
}
