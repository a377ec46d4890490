/*
 * Wraps the lesson and course REST calls for the practice test screen. They cover loading a
 * lesson, checking an answer, loading a content's exercises, and starting and finishing a test by
 * slug. Each call returns an Observable whose request runs on the io scheduler and whose events
 * reach subscribers on the main thread.
 */
package br.com.evvomex.view.courses.content.practicetest

import br.com.evvomex.manager.ConfigManager
import br.com.evvomex.model.Lesson
import br.com.evvomex.model.PracticeTest
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.rest.request.PostVerifyQuestion
import br.com.evvomex.rest.response.GetCourseProgramExercises
import br.com.evvomex.rest.response.PostVerifyQuestionResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * allowSounds is computed on every read, building a new ConfigManager each time.
 */
class PracticeTestInteractor(val apiComm: ApiComm) {

    /**
     * The "sounds and animations" setting of the config screen.
     */
    val allowSounds: Boolean
        get() = ConfigManager().getAllowSounds()

    /**
     * Requests run on the io scheduler and results arrive on the Android main thread.
     */
    fun getLesson(id: String): Observable<Lesson> {
        // subscribeOn applies no matter where it sits in the chain, so placing it after observeOn
        // still moves the request itself off the main thread.
        return apiComm.lessonService().get(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * The reply type has no fields, so only success or failure of this call is of use.
     */
    fun verifyExerciseAnswer(idCourse: String, idContent: String, idExercise: String, postVerifyQuestion: PostVerifyQuestion): Observable<PostVerifyQuestionResponse> {
        return apiComm.courseService().verifyExerciseAnswer(idCourse, idContent, idExercise, postVerifyQuestion)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun getContentExercises(idCourse: String, idProgram: String, idContent: String): Observable<GetCourseProgramExercises> {
        return apiComm.courseService().getContentExercises(idCourse, idProgram, idContent)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * Start and finish both answer with a PracticeTest, looked up by the same slug.
     */
    fun startPracticeTest(slug: String): Observable<PracticeTest> {
        return apiComm.courseService().startPracticeTest(slug)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun finishPracticeTest(slug: String): Observable<PracticeTest> {
        return apiComm.courseService().finishPracticeTest(slug)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    private companion object {
        val TAG: String = PracticeTestInteractor::class.java.simpleName
    }
}
