/*
 * Presenter for a lesson screen: it loads lessons and exercises from the server or the local
 * database, sends comment, like, review and completion requests, and reports the results to a
 * bound LessonDetailsView. Most actions first ask NetworkUtils whether the device is online. When
 * online they call the LessonDetailsInteractor and add the resulting disposable to the inherited
 * compositeDisposable; when offline they fall back to local managers or the DAO, or show a
 * no-connection dialog. The view lives in mView between bindView and unbindView. Completion runs
 * in a chain: checkLessonIsFinished, then markAsFinishedLesson, then markAsDoneLesson.
 */
package br.com.evvomex.view.lesson.details

import android.content.ContentValues
import android.content.Context
import android.util.Log

import br.com.evvomex.application.UserSession
import br.com.evvomex.database.DaoFactory
import br.com.evvomex.database.LessonDao
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.manager.ConfigManager
import br.com.evvomex.manager.ExerciseManager
import br.com.evvomex.manager.LessonsManager
import br.com.evvomex.manager.ProgramManager
import br.com.evvomex.model.Lesson
import br.com.evvomex.model.LessonComment
import br.com.evvomex.model.StatusDownload
import br.com.evvomex.model.enums.ConnectionData
import br.com.evvomex.rest.request.AddCommentRequestBody
import br.com.evvomex.rest.request.LessonReview
import br.com.evvomex.rest.request.PostDoneLesson
import br.com.evvomex.rest.response.GetCourseProgramExercises
import br.com.evvomex.utils.NetworkUtils
import br.com.evvomex.view.home.BasePresenter

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class LessonDetailsPresenter(
    val analyticsManager: AnalyticsManager,
    private val interactor: LessonDetailsInteractor
): BasePresenter() {

    /**
     * Nullable so that results arriving after unbindView are dropped: every UI call in this class
     * goes through mView?.
     */
    var mView: LessonDetailsView? = null

    fun bindView(view: LessonDetailsView) {
        this.mView = view
    }

    fun unbindView() {
        // Runs BasePresenter's onStop before clearing the view, so a later screen must call
        // bindView again before any result can reach it.
        super.onStop()
        this.mView = null
    }

    fun checkOnlineComponents() {

        // Shows the offline banner exactly when the connectivity check emits false, and hides it
        // otherwise.
        NetworkUtils.hasInternetConnection()
                .subscribe { hasInternet ->
                    if (hasInternet) {
                        mView?.showOfflineMessage(false)
                    } else {
                        mView?.showOfflineMessage(true)
                    }
                }
    }

    fun loadLesson(context: Context, id: String, reloadVideo: Boolean, reloadComments: Boolean) {

        // The emitted Boolean is unwrapped with !!, so a null emission throws instead of being
        // treated as offline.
        NetworkUtils.hasInternetConnection()
                .subscribe { b: Boolean? ->
                    if (b!!) {
                        Log.d(TAG, "loadLesson - from internet")

                        // Online path: a successful fetch clears the offline banner, while any
                        // fetch error shows it and forwards the exception to the view.
                        val disposable = interactor.getLesson(
                                id = id)
                                .doOnSubscribe { mView?.showLoading(true) }
                                .doOnError { e -> Log.e(TAG, "loadLesson - error", e) }
                                .subscribe ({ lessonResponse: Lesson ->
                                    mView?.showOfflineMessage(false)
                                    mView?.showLoading(false)
                                    // reloadVideo and reloadComments are passed through untouched,
                                    // so the caller decides which parts of the screen are rebuilt.
                                    mView?.showLesson(lessonResponse, reloadVideo, reloadComments)
                                }, { e ->
                                    mView?.showLoading(false)
                                    mView?.catchException(e)
                                    mView?.showOfflineMessage(true)
                                })
                        compositeDisposable.add(disposable)
                    } else {
                        mView?.showLoading(true)
                        Log.d(TAG, "loadLesson - from localdatabase")
                        // Offline path: reads the cached lesson synchronously on the subscriber's
                        // thread; if it is absent, nothing is shown beyond the offline banner and
                        // the loading indicator is simply turned off.
                        val lesson = DaoFactory.getInstance(context).lessonDao().hasEntityById(id)
                        mView?.showOfflineMessage(true)
                        if (lesson != null) {
                            mView?.showLesson(lesson, reloadVideo, reloadComments)
                        }
                        mView?.showLoading(false)
                    }
                }
    }

    /**
     * Flattens the two-level comment tree into display order, each root followed by its direct
     * children. For example, [A(children B, C), D] becomes [A, B, C, D], with B and C flagged as
     * non-root. Deeper descendants of a child are not expanded. A null comment list gives null,
     * and an empty one gives an empty list.
     */
    fun generateInternalCommentList(lesson: Lesson): ArrayList<LessonComment>? {
        val comments = lesson.comments

        if (comments != null) {
            val list = ArrayList<LessonComment>()
            for (comment in comments) {
                list.add(comment)
                val children = comment.children
                if (children != null) {
                    if (comment.children != null) {
                        for (child in comment.children!!) {
                            // Mutates the lesson's own child objects, so the isRoot flag also
                            // changes on the Lesson passed in, not only in the returned list.
                            child.isRoot = false
                        }
                    }
                    list.addAll(children)
                }
            }
            return list
        }

        return null
    }

    fun likeComment(context: Context, lesson: Lesson, lessonComment: LessonComment) {
        Log.d(TAG, "likeComment")

        // A comment without an id is silently ignored: no request is made and no dialog is shown.
        lessonComment.id?.let { commentId ->
            NetworkUtils.hasInternetConnection()
                    .subscribe { b ->
                        if (b) {
                            val disposable = interactor.likeComment(commentId)
                                    .doOnSubscribe { mView?.showLoading(true) }
                                    .doOnError { }
                                    .subscribe(Action {
                                        mView?.showLoading(false)
                                        // On success, the lesson is reloaded with reloadVideo
                                        // false and reloadComments true, so the comment list
                                        // reflects the server's state while the player is left
                                        // alone.
                                        lesson?.id?.let { loadLesson(context, it, false, true) }
                                    }, Consumer<Throwable> { e ->
                                        mView?.showLoading(false)
                                        mView?.catchException(e)
                                    })
                            compositeDisposable.add(disposable)
                        } else {
                            mView?.showNoConnectionDialog()
                        }
                    }
        }
    }

    fun deleteComment(context: Context, lesson: Lesson, lessonComment: LessonComment) {
        Log.d(TAG, "deleteComment")

        // Like likeComment, this does nothing when the comment has no id and reloads only the
        // comments after a successful delete.
        lessonComment.id?.let { commentId ->
            NetworkUtils.hasInternetConnection()
                    .subscribe { b ->
                        if (b) {
                            val disposable = interactor.deleteComment(commentId)
                                    .doOnSubscribe { mView?.showLoading(true) }
                                    .doOnError { }
                                    .subscribe(Action {
                                        mView?.showLoading(false)
                                        lesson?.id?.let { loadLesson(context, it, false, true) }
                                    }, Consumer<Throwable> { e ->
                                        mView?.showLoading(false)
                                        mView?.catchException(e)
                                    })
                            compositeDisposable.add(disposable)
                        } else {
                            mView?.showNoConnectionDialog()
                        }
                    }
        }
    }

    fun addComment(context: Context, idLesson: String, commentText: String, lessonComment: LessonComment?) {
        Log.d(TAG, "addComment")

        if (lessonComment != null) {
            Log.d(TAG, "answerComment")
        }

        // The third argument is the parent comment's id when answering a comment, and null for a
        // new top-level comment.
        val body = AddCommentRequestBody(idLesson, commentText, lessonComment?.id)

        NetworkUtils.hasInternetConnection()
                .subscribe { b ->
                    if (b) {
                        val disposable = interactor.addComment(body)
                                .doOnSubscribe { mView?.showLoading(true) }
                                .doOnError { }
                                .subscribe(Action {
                                    mView?.showLoading(false)
                                    // Reloads by idLesson instead of a Lesson object, keeping the
                                    // video and refreshing the comments.
                                    loadLesson(context, idLesson, false, true)
                                }, Consumer<Throwable> { e ->
                                    mView?.showLoading(false)
                                    mView?.catchException(e)
                                })
                        compositeDisposable.add(disposable)
                    } else {
                        mView?.showNoConnectionDialog()
                    }
                }
    }

    fun reviewLesson(context: Context, lesson: Lesson, like: Boolean) {
        Log.d(TAG, "reviewLesson")

        // Chooses the review payload type from the flag; the request is keyed by the lesson's
        // slug, not its id.
        val lessonReview: LessonReview = if (like) LessonReview.Liked() else LessonReview.Disliked()

        // A lesson with no slug gets no request at all.
        lesson.slug?.let { slug ->
            NetworkUtils.hasInternetConnection()
                    .subscribe { b ->
                        if (b) {
                            val disposable = interactor.reviewLesson(slug, lessonReview)
                                    .doOnSubscribe { mView?.showLoading(true) }
                                    .doOnError { }
                                    .subscribe(Action {
                                        mView?.showLoading(false)
                                        // Both reload flags are false, so only the lesson data is
                                        // refreshed after a review.
                                        lesson?.id?.let { loadLesson(context, it, false, false) }
                                    }, Consumer<Throwable> { e ->
                                        mView?.showLoading(false)
                                        mView?.catchException(e)
                                    })
                            compositeDisposable.add(disposable)
                        } else {
                            mView?.showNoConnectionDialog()
                        }
                    }
        }
    }

    fun checkLessonIsFinished(context: Context, lesson: Lesson, currentTime: Float, duration: Float, idCourse: String?, idProgram: String?, idContent: String?) {
        Log.d(TAG, "checkLessonIsFinished")

        val lessonsManager = LessonsManager()
        // Requires lesson.id and lesson.sambatech_token to be non-null; the !! operators throw a
        // NullPointerException otherwise. The stored lesson matching both values is the one that
        // is checked and marked.
        val finishedLesson = lessonsManager.getLessonBySambatoken(context, lesson.id!!, lesson.sambatech_token!!)

        // a lesson counts as watched once 80% of it has been played
        if (finishedLesson != null) {
            // Example: with duration 300 the check passes once currentTime reaches 240. A duration
            // of 0 makes every currentTime of 0 or more count as finished.
            if (currentTime >= duration * 0.8) {
                // The done check keeps repeated progress callbacks from sending the completion
                // request again once the stored lesson is finished.
                if (!finishedLesson.done) {
                    markAsFinishedLesson(context, finishedLesson, idCourse, idProgram, idContent)
                }
            }
        }
    }

    private fun markAsFinishedLesson(
        context: Context,
        lesson: Lesson,
        idCourse: String?,
        idProgram: String?,
        idContent: String?
    ) {
        Log.d(TAG, "markAsFinishedLesson - check")

        val idLesson = lesson.id

        if (idLesson != null && lesson != null) {
            val sambaToken = lesson.sambatech_token

            if (sambaToken != null) {
                // Reads the stored lesson again by id and token, so the done flag is checked
                // against the database and not against the caller's copy.
                val finishedLesson = LessonsManager().getLessonBySambatoken(context, idLesson, sambaToken)
                if (finishedLesson != null) {
                    if (!finishedLesson.done) {
                        Log.d(TAG, "markAsFinishedLesson - mark")

                        // The local mark is written before any network call, so the lesson is
                        // recorded locally even when offline or when the server request later
                        // fails.
                        LessonsManager().markLessonAsFinished(context, finishedLesson, 0)

                        finishedLesson.slug?.let {
                            NetworkUtils.hasInternetConnection()
                                    .subscribe { b ->
                                        if (b) {
                                            // The server call is only attempted while online. An
                                            // offline attempt is not queued here, and a server
                                            // error is only logged.
                                            val disposable = interactor.markAsFinishedLesson(it)
                                                    .doOnSubscribe {  }
                                                    .doOnError {  }
                                                    .subscribe (Action {
                                                        // After the server confirms, the lesson is marked
                                                        // again with a different argument than the first
                                                        // local write, and the view is told to refresh this
                                                        // lesson.
                                                        LessonsManager().markLessonAsFinished(context, finishedLesson, 1)
                                                        mView?.updateFinishedLesson(finishedLesson)

                                                        // Program progress is posted only when all three ids
                                                        // are present; a lesson opened without course
                                                        // context stops after the lesson-level mark.
                                                        if (idCourse != null && idProgram != null && idContent != null) {
                                                            markAsDoneLesson(context, idCourse, idProgram, idContent)
                                                        }
                                                    }, Consumer {
                                                        Log.e(TAG, "markAsFinishedLesson - error")
                                                    })
                                            compositeDisposable.add(disposable)
                                        }
                                    }
                        }
                    }
                }
            }
        }
    }

    private fun markAsDoneLesson(context: Context, idCourse: String, idProgram: String, idContent: String) {
        Log.d(TAG, "markAsDoneLesson - mark")
        // The request body carries only the program id; the course and content ids go to the
        // interactor as separate arguments.
        val postDoneLesson = PostDoneLesson(idProgram)

        NetworkUtils.hasInternetConnection()
            .subscribe { b ->
                if (b) {
                    val disposable = interactor.markAsDoneLesson(idCourse, idContent, postDoneLesson)
                        .doOnSubscribe {  }
                        .doOnError {  }
                        .subscribe (Consumer {
                            // The local program content is marked done only when the server
                            // reports content.done as true; a null content or a false value leaves
                            // local data unchanged.
                            if (it.content?.done == true)
                                ProgramManager().markContentAsDone(context, it)
                        }, Consumer<Throwable> { e ->
                            Log.e(TAG, "markAsDoneLesson - error", e)
                        })
                    compositeDisposable.add(disposable)
                }
            }
    }

    fun canPlayVideo(context: Context, sambatechToken: String) {

        NetworkUtils.hasInternetConnection()
                .subscribe { b ->
                    if (b) {
                        // Playback is blocked only when the configuration disallows mobile data
                        // and the device is currently on mobile data; Wi-Fi or an allowed
                        // configuration goes straight to building the player.
                        if (!ConfigManager().allowPlayByMobileData && NetworkUtils.isConnectedByMobileData(context)) {
                            mView?.showMobileDataNotAllowedDialog(ConnectionData.WIFI_PLAY)
                        } else {
                            mView?.buildPlayer(sambatechToken)
                        }
                    } else {
                        // With no connection the player is never built, regardless of any local
                        // download state.
                        mView?.showNoConnectionDialog()
                    }
                }
    }

    fun loadLessonAndOpen(context: Context, id: String?, idCourse: String?, idProgram: String?, idContent: String?) {
        // A null id makes this a no-op with no feedback to the view.
        id?.let {
            Log.d(TAG, "loadLessonAndOpen")

            NetworkUtils.hasInternetConnection()
                    .subscribe { b: Boolean? ->
                        if (b!!) {
                            val disposable = interactor.getLesson(id)
                                    .doOnSubscribe { mView?.showLoading(true) }
                                    .doOnError { e -> Log.e(TAG, "loadLessonAndOpen - error", e) }
                                    .subscribe ({ lessonResponse: Lesson? ->

                                        if (lessonResponse != null) {
                                            // Only the slug from the server response is copied
                                            // into the local lesson row, through the COLUMN_SLUG
                                            // content value.
                                            lessonResponse.slug?.let { slug ->
                                                val valuesToUpdate = ContentValues()
                                                valuesToUpdate.put(LessonDao.COLUMN_SLUG, slug)
                                                LessonsManager().updateInfoLesson(context, lessonResponse, valuesToUpdate)
                                            }
                                        }

                                        // The local copy takes precedence over the server response
                                        // when both exist, so download state stored locally is
                                        // kept for canOpenLesson.
                                        val lesson = LessonsManager().checkLessonExist(context, it)

                                        if (lesson != null) {
                                            canOpenLesson(lesson, idCourse, idProgram, idContent)
                                        } else {
                                            // If no local copy exists, the server response is
                                            // used; a null response here throws through !!.
                                            canOpenLesson(lessonResponse!!, idCourse, idProgram, idContent)
                                        }

                                        mView?.showLoading(false)
                                    }, { e ->
                                        mView?.showLoading(false)
                                        mView?.catchException(e)
                                    })
                            compositeDisposable.add(disposable)
                        } else {
                            mView?.showLoading(false)
                            // Offline, only a lesson already in the database can be opened;
                            // otherwise the no-connection dialog is shown.
                            val lesson = LessonsManager().checkLessonExist(context, it)
                            if (lesson != null) {
                                canOpenLesson(lesson, idCourse, idProgram, idContent)
                            } else {
                                mView?.showNoConnectionDialog()
                            }
                        }
                    }
        }
    }

    /**
     * Checks connectivity a second time on its own, so the result may differ from the check done
     * by loadLessonAndOpen. Non-subscribers get the blocked-content dialog whether online or
     * offline.
     */
    fun canOpenLesson(lesson: Lesson, idCourse: String?, idProgram: String?, idContent: String?) {
        Log.d(TAG, "canOpenLesson")

        NetworkUtils.hasInternetConnection()
                .subscribe { b ->
                    if (b) {
                        if (!UserSession.getInstance().userIsSubscriber()) {
                            mView?.showBlockedContentDialog()
                        } else {
                            mView?.openLessonDetails(lesson, idCourse, idProgram, idContent)
                        }
                    } else {
                        // offline: only fully downloaded lessons can be opened
                        if (lesson != null && lesson.statusDownload == StatusDownload.COMPLETO.ordinal) {
                            if (!UserSession.getInstance().userIsSubscriber()) {
                                mView?.showBlockedContentDialog()
                            } else {
                                mView?.openLessonDetails(lesson, idCourse, idProgram, idContent)
                            }
                        } else {
                            mView?.showNoConnectionDialog()
                        }
                    }
                }
    }

    fun getContentExercises(context: Context, idCourse: String, idProgram: String, idContent: String) {

        NetworkUtils.hasInternetConnection()
                .subscribe { b: Boolean? ->
                    if (b!!) {
                        Log.d(TAG, "getContentExercises - from server")

                        val disposable = interactor.getContentExercises(
                                idCourse = idCourse,
                                idProgram = idProgram,
                                idContent = idContent)
                                .doOnSubscribe { mView?.showLoading(true) }
                                .doOnError { e -> Log.e(TAG, "getContentExercises - error", e) }
                                .subscribe ({ lessonsResult: GetCourseProgramExercises ->
                                    mView?.showLoading(false)

                                    // Server targets are written to the database first and then
                                    // read back, so the view always receives database rows rather
                                    // than the raw response.
                                    ExerciseManager().insertEntitiesDatabase(
                                            context = context,
                                            entities = lessonsResult.targets,
                                            idCourse = idCourse,
                                            idProgram = idProgram,
                                            idContent = idContent)

                                    val entities = ExerciseManager().getEntitiesFromDatabase(context, idCourse, idProgram, idContent)
                                    mView?.openExerciseDetails(idCourse, idProgram, idContent, entities)
                                }, { e ->
                                    mView?.showLoading(false)
                                    mView?.catchException(e)
                                })
                        compositeDisposable.add(disposable)
                    } else {
                        Log.d(TAG, "getContentExercises - from localdatabase")
                        // Offline, any cached exercises are opened and the no-connection dialog is
                        // shown on top of them, even when the cached list is empty.
                        val entities = ExerciseManager().getEntitiesFromDatabase(context, idCourse, idProgram, idContent)
                        mView?.openExerciseDetails(idCourse, idProgram, idContent, entities)
                        mView?.showNoConnectionDialog()
                    }
                }
    }

    companion object {
        /**
         * The simple class name used as the tag for every log call in this presenter.
         */
        val TAG = LessonDetailsPresenter::class.java.simpleName
    }
}
