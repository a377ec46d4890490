/*
 * Exposes ApiComm's lesson, user and course calls as Rx streams: each method makes one service
 * call, runs it on the io scheduler and delivers results on the Android main thread. apiComm is
 * the interactor's only state.
 */
package br.com.evvomex.view.home

import br.com.evvomex.model.User
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.rest.request.LessonEvent
import br.com.evvomex.rest.request.PostVerifyQuestion
import br.com.evvomex.rest.request.UpdateFirebaseTokenRequest
import br.com.evvomex.rest.response.PostVerifyQuestionResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

class HomeInteractor(val apiComm: ApiComm) {

    private companion object {
        val TAG: String = HomeInteractor::class.java.simpleName
    }

    /**
     * Posts LessonEvent.OnFinished for the lesson identified by slug; the Completable signals only
     * success or error.
     */
    fun markAsFinishedLesson(slug: String): Completable {
        // subscribeOn affects the upstream request wherever it sits in the chain, so the call runs
        // on io while observeOn moves downstream callbacks to the main thread.
        return apiComm.lessonService()
            .lessonEvent(slug, LessonEvent.OnFinished())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * Emits the raw ResponseBody, leaving any parsing to the caller.
     */
    fun updateFirebaseToken(updateFirebaseTokenRequest: UpdateFirebaseTokenRequest): Observable<ResponseBody> {
        return apiComm.userService()
            .updateFirebaseToken(updateFirebaseTokenRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun verifyExerciseAnswer(
        idCourse: String,
        idContent: String,
        idExercise: String,
        postVerifyQuestion: PostVerifyQuestion
    ): Observable<PostVerifyQuestionResponse> {
        return apiComm.courseService()
            .verifyExerciseAnswer(idCourse, idContent, idExercise, postVerifyQuestion)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun getMe(): Observable<User> {
        return apiComm.userService()
            .getUser()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

}
