/*
 * Drives the lesson and exercise screens. It fetches lessons and exercise lists through the
 * interactor when online and falls back to the local database when offline. It decides whether a
 * lesson may open, based on subscription status and download state. It sends exercise answers, or
 * stores them locally when there is no connection. Each public entry point first asks
 * NetworkUtils.hasInternetConnection, then either subscribes to an interactor stream or works
 * directly with the managers and DAO. Network subscriptions are added to the compositeDisposable
 * inherited from BasePresenter. Every view call goes through the nullable mView, so results that
 * arrive after unbindView are dropped.
 */
package br.com.evvomex.view.courses.content.exercise

import android.content.ContentValues
import android.content.Context
import android.util.Log

import br.com.evvomex.R
import br.com.evvomex.application.UserSession
import br.com.evvomex.common.HttpStatusCode
import br.com.evvomex.database.DaoFactory
import br.com.evvomex.database.LessonDao
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.manager.ExerciseManager
import br.com.evvomex.manager.LessonsManager
import br.com.evvomex.model.Exercise
import br.com.evvomex.model.Lesson
import br.com.evvomex.model.QuestionAnswerExercise
import br.com.evvomex.model.StatusDownload
import br.com.evvomex.rest.request.PostVerifyQuestion
import br.com.evvomex.utils.NetworkUtils
import br.com.evvomex.view.courses.content.exercise.router.ExerciseRouter
import br.com.evvomex.view.home.BasePresenter
import br.com.evvomex.view.widgets.CustomToastType

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException

/**
 * The router is only used to reach the login screen, and the interactor supplies every server
 * stream plus the sound preference.
 */
class ExercisePresenter(val analyticsManager: AnalyticsManager, val router: ExerciseRouter,
                             internal val interactor: ExerciseInteractor):BasePresenter() {
    companion object {
        val TAG: String = ExercisePresenter::class.java.simpleName
    }
    /**
     * Set by bindView and cleared by unbindView; every call on it is null-safe.
     */
    var mView: ExerciseView? = null

    fun bindView(view: ExerciseView) {
        this.mView = view
    }

    fun unbindView(){
        onStop()
        mView = null
    }

    /**
     * A server-error HTTP status is treated as a lost user: the session is wiped and login is
     * opened. Other HTTP codes show a generic network message. Non-HTTP errors show their own
     * message, or nothing if the message is null.
     */
    private fun catchError(error: Throwable?) {
        if (error is HttpException) {
            if (error.code() == HttpStatusCode.Server_Error.statusCode)
                noUserBehavior()
            else
                mView?.showMessage(R.string.default_network_error_msg, CustomToastType.Error)
        } else
            error?.message?.let { mView?.showMessage(it, CustomToastType.Error) }
    }

    /**
     * Preferences are cleared before navigating so the login screen starts without the old
     * session.
     */
    fun noUserBehavior(){
        UserSession.getInstance().clearUserSharedPreferences()
        router.openLoginActivity()
    }


    /*LESSON*/
    fun loadLessonAndOpen(context: Context, id: String?) {
        // A null id does nothing at all: no loading indicator and no dialog.
        id?.let { lessonId ->
            Log.d(TAG, "loadLessonAndOpen")
            NetworkUtils.hasInternetConnection().subscribe { isConnected ->
                if (isConnected) {
                    // The loading indicator is hidden both by doOnError and by the error consumer,
                    // and on success after canOpenLesson has been called.
                    val disposable = interactor.getLesson(lessonId)
                            .doOnSubscribe { mView?.showLoading(true) }
                            .doOnError { mView?.showLoading(false) }
                            .subscribe({
                                // The stored database record is preferred over the fetched object
                                // because the offline branch of canOpenLesson depends on its
                                // statusDownload.
                                val lesson = LessonsManager().checkLessonExist(context, lessonId)
                                if (lesson != null)
                                    canOpenLesson(lesson)
                                else
                                    canOpenLesson(it)
                                mView?.showLoading(false)
                            }, {
                                mView?.showLoading(false)
                                mView?.catchException(it)
                            })
                    compositeDisposable.add(disposable)
                } else
                    mView?.showNoConnectionDialog()
            }
        }
    }

    /**
     * Connectivity is checked again here rather than taken from the caller. Online,
     * non-subscribers get the blocked dialog and subscribers open the lesson. Offline, only a
     * lesson whose statusDownload equals COMPLETO's ordinal reaches that same subscriber check.
     * For example, an offline subscriber with a fully downloaded lesson opens it, while the same
     * lesson with any other status, or a null lesson, shows the no-connection dialog.
     */
    internal fun canOpenLesson(lesson: Lesson?) {
        Log.d(TAG, "canOpenLesson")
        NetworkUtils.hasInternetConnection().subscribe { isConnected ->
            if (isConnected)
                if (!UserSession.getInstance().userIsSubscriber())
                    mView?.showBlockedContentDialog()
                else
                    mView?.openLessonDetails(lesson)
            else
                if (lesson != null && lesson.statusDownload == StatusDownload.COMPLETO.ordinal)
                    if (!UserSession.getInstance().userIsSubscriber())
                        mView?.showBlockedContentDialog()
                    else
                        mView?.openLessonDetails(lesson)
                else
                    mView?.showNoConnectionDialog()
        }
    }

    /**
     * Same flow as the single-id version, but it forwards the course, program and content ids. It
     * also refreshes the stored slug, and offline it still tries the local record instead of
     * failing immediately.
     */
    fun loadLessonAndOpen(context: Context, id: String?, idCourse: String?, idProgram: String?, idContent:String?) {
        id?.let { lessonId ->
            Log.d(TAG, "loadLessonAndOpen")
            NetworkUtils.hasInternetConnection().subscribe { isConnected ->
                if (isConnected) {
                    val disposable = interactor.getLesson(lessonId)
                            .doOnSubscribe { mView?.showLoading(true) }
                            .doOnError { mView?.showLoading(false) }
                            .subscribe({
                                // Only the slug column is written, through ContentValues keyed by
                                // LessonDao.COLUMN_SLUG, and only when the fetched lesson has a
                                // slug.
                                if (it != null && it.slug != null){
                                    val value: ContentValues = ContentValues()
                                    value.put(LessonDao.COLUMN_SLUG, it.slug)
                                    LessonsManager().updateInfoLesson(context, it, value)
                                }
                                // The lookup runs after the slug update, so the stored record
                                // returned here already carries the new slug.
                                val lesson = LessonsManager().checkLessonExist(context, lessonId)
                                if (lesson != null)
                                    canOpenLesson(lesson, idCourse, idProgram, idContent)
                                else
                                    canOpenLesson(it, idCourse, idProgram, idContent)
                                mView?.showLoading(false)
                            }, {
                                mView?.showLoading(false)
                                mView?.catchException(it)
                            }
                            )
                    compositeDisposable.add(disposable)
                } else {
                    // Offline path: no request is made, so only a lesson already in the database
                    // can open; otherwise the no-connection dialog is shown.
                    mView?.showLoading(false)
                    val lesson = LessonsManager().checkLessonExist(context, lessonId)
                    if (lesson != null)
                        canOpenLesson(lesson, idCourse, idProgram, idContent)
                    else
                        mView?.showNoConnectionDialog()
                }
            }
        }
    }

    /**
     * Applies the same online/offline and subscriber rules as canOpenLesson(Lesson?), passing the
     * three ids on to the view.
     */
    fun canOpenLesson(lesson: Lesson, idCourse: String?, idProgram: String?, idContent: String?) {
        Log.d(TAG, "canOpenLesson")
        NetworkUtils.hasInternetConnection().subscribe { isConnected ->
            if (isConnected)
                if (!UserSession.getInstance().userIsSubscriber())
                    mView?.showBlockedContentDialog()
                else
                    mView?.openLessonDetails(lesson, idCourse, idProgram, idContent)
            else
                if (lesson != null && lesson.statusDownload == StatusDownload.COMPLETO.ordinal)
                    if (!UserSession.getInstance().userIsSubscriber())
                        mView?.showBlockedContentDialog()
                    else
                        mView?.openLessonDetails(lesson, idCourse, idProgram, idContent)
                else
                    mView?.showNoConnectionDialog()
        }
    }
    /*END LESSON*/

    /*EXERCISE*/
        fun verifyExerciseAnswer(context: Context, idCourse: String, idContent: String, idExercise: String, postVerifyQuestion: PostVerifyQuestion){
            // Online, the answer is posted and success only hides the loading indicator. Offline,
            // the answer is saved as a QuestionAnswerExercise row for later.
            Log.d(TAG, "verifyExerciseAnswer")
            NetworkUtils.hasInternetConnection().subscribe { isConnected ->
                if (isConnected) {
                    val disposable = interactor.verifyExerciseAnswer(idCourse, idContent, idExercise, postVerifyQuestion)
                            .doOnSubscribe { mView?.showLoading(true) }
                            .doOnError { mView?.showLoading(false) }
                            .subscribe({
                                mView?.showLoading(false)
                            }, {
                                mView?.showLoading(false)
                                mView?.catchException(it)
                            }
                            )
                    compositeDisposable.add(disposable)
                } else {
                    var exercise: QuestionAnswerExercise = QuestionAnswerExercise()
                    // The row id comes from the DAO's getNextCountId, not from the server.
                    exercise.id = DaoFactory.getInstance(context).questionAnswerExerciseDao().getNextCountId()
                    exercise!!.idContent = idContent
                    exercise!!.idCourse = idCourse
                    exercise!!.idExercise = idExercise
                    var answer = postVerifyQuestion.answer
                    answer?.let {
                        // Only the first entry of the answer list is kept; a null or empty list
                        // leaves questionAnswer unset.
                        if (!it.isEmpty())
                            exercise.questionAnswer = answer?.get(0)
                    }
                    exercise.questionStatus = postVerifyQuestion.status
                    // Marking syncServer false flags the row as not yet sent to the server.
                    exercise.syncServer = false
                    // Insertion is skipped when a matching entity already exists.
                    DaoFactory.getInstance(context).questionAnswerExerciseDao().insertEntityIfNotExist(exercise)
                }
            }
        }

        /**
         * Delegates directly to the interactor.
         */
        fun getAllowSounds(): Boolean {
            return interactor.getAllowSounds()
        }
    /*EXERCISE*/

    fun loadExercises(context: Context, courseId: String?, programId: String?, contentId: String?): ArrayList<Exercise>? {
        // Reads the database only. It returns null when any of the three ids is null; otherwise it
        // returns the manager's list for that course, program and content.
        var exercises: ArrayList<Exercise>? = null
        if (courseId != null && programId != null && contentId != null) {
            exercises = ExerciseManager().getEntitiesFromDatabase(context, courseId, programId, contentId)
        }
        return exercises
    }

    /**
     * Online, server exercises are stored and then reread, so the view always receives the
     * database form. Offline, the cached exercises are opened and the no-connection dialog is also
     * shown.
     */
    fun getContentExercises(context: Context, idCourse: String, idProgram: String, idContent: String) {
        NetworkUtils.hasInternetConnection().subscribe {
            if (it) {
                Log.d(TAG, "getContentExercises - from server")
                val disposable = interactor.getContentExercises(idCourse, idProgram, idContent)
                        .doOnSubscribe { mView?.showLoading(true) }
                        .doOnError { mView?.showLoading(false) }
                        .subscribe({
                            // Loading is hidden before the database writes and the screen opening
                            // that follow.
                            mView?.showLoading(false)

                            // The response targets are stored under the course, program and
                            // content ids passed to this method.
                            ExerciseManager().insertEntitiesDatabase(context, it.getTargets(), idCourse, idProgram, idContent)

                            // Rereading after the insert means the list handed to the view matches
                            // what later offline calls will load.
                            var exercises = ExerciseManager().getEntitiesFromDatabase(context, idCourse, idProgram, idContent)

                            mView?.openExerciseDetails(idCourse, idProgram, idContent, exercises)

                        }, {
                            mView?.showLoading(false)
                            mView?.catchException(it)

                        }
                        )
                compositeDisposable.add(disposable)
            } else {
                Log.d(TAG, "getContentExercises - from localdatabase")
                var exercises = ExerciseManager().getEntitiesFromDatabase(context,idCourse, idProgram, idContent)
                mView?.openExerciseDetails(idCourse, idProgram, idContent, exercises)
                // Shown after the exercise details are opened, so the user sees cached content
                // together with the offline notice.
                mView?.showNoConnectionDialog()
            }
        }
    }

}
