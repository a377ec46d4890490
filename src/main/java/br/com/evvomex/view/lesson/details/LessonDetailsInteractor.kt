/*
 * Wraps the lesson and course calls from ApiComm in RxJava streams that subscribe on the IO
 * scheduler and deliver results on the Android main thread. Each method is a stateless
 * pass-through that only sets threading. The one piece of shared state is the injected apiComm.
 */
package br.com.evvomex.view.lesson.details

import br.com.evvomex.model.Lesson
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.rest.request.AddCommentRequestBody
import br.com.evvomex.rest.request.LessonEvent
import br.com.evvomex.rest.request.LessonReview
import br.com.evvomex.rest.request.PostDoneLesson
import br.com.evvomex.rest.response.GetCourseProgramExercises
import br.com.evvomex.rest.response.PostMarkLessonAsDone

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * lessonService() or courseService() is fetched anew on each method call. The caller receives the
 * stream and owns its subscription.
 */
class LessonDetailsInteractor(val apiComm: ApiComm) {

    private companion object {
        private val TAG: String = LessonDetailsInteractor::class.java.simpleName
    }

    /**
     * The lesson for id is emitted on the main thread. A service error travels down the same
     * stream to the subscriber.
     */
    fun getLesson(id: String): Observable<Lesson> =
            apiComm.lessonService().get(id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

    /**
     * The Completable carries no value, so the caller can only react to completion or to an error.
     */
    fun likeComment(id: String): Completable =
            apiComm.lessonService().likeComment(id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

    fun deleteComment(id: String): Completable =
            apiComm.lessonService().deleteComment(id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

    fun addComment(addComment: AddCommentRequestBody): Completable =
            apiComm.lessonService().addComment(addComment)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

    /**
     * The review is keyed by slug rather than by an id, unlike the comment calls above.
     */
    fun reviewLesson(slug: String, lessonReview: LessonReview): Completable {
        return apiComm.lessonService().review(slug, lessonReview)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
    }

    /**
     * A new LessonEvent.OnFinished is built on each call and sent through lessonService.
     * markAsDoneLesson instead goes through courseService and returns a response body.
     */
    fun markAsFinishedLesson(slug: String): Completable =
            apiComm.lessonService()
                    .lessonEvent(slug, LessonEvent.OnFinished())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())


    /**
     * All three arguments are passed unchanged to the course endpoint, which emits a
     * PostMarkLessonAsDone result.
     */
    fun markAsDoneLesson(idCourse: String, idContent: String, postDoneLesson: PostDoneLesson): Observable<PostMarkLessonAsDone> {
        return apiComm.courseService()
                .postMarkContentAsDone(idCourse, idContent, postDoneLesson)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
    }

    /**
     * All three ids are needed to locate the content whose exercises are fetched.
     */
    fun getContentExercises(idCourse: String, idProgram: String, idContent: String): Observable<GetCourseProgramExercises> {
        return apiComm.courseService()
                .getContentExercises(idCourse, idProgram, idContent)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
    }
}
