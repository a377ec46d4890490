/*
 * Presenter for the practice-test screen. Each action first subscribes to
 * NetworkUtils.hasInternetConnection(). Online, it calls the interactor, adds the subscription to
 * the inherited compositeDisposable and hands results to the bound PracticeTestView. Offline, it
 * falls back to database data, stores the answer locally, or shows a no-connection dialog. Every
 * view call goes through the nullable mView, so results are shown only between bindView and
 * unbindView. Opening a lesson is gated on UserSession subscriber status, and offline opening also
 * requires a fully downloaded lesson.
 */
package br.com.evvomex.view.courses.content.practicetest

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
import br.com.evvomex.view.courses.content.practicetest.router.PracticeTestRouter
import br.com.evvomex.view.home.BasePresenter
import br.com.evvomex.view.widgets.CustomToastType

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException

/**
 * The router handles navigation out of the screen (login) and the interactor does the remote
 * calls; lesson and exercise storage goes through LessonsManager, ExerciseManager and DaoFactory,
 * created on each use.
 */
class PracticeTestPresenter(val analyticsManager: AnalyticsManager, val router: PracticeTestRouter, internal val interactor: PracticeTestInteractor) : BasePresenter() {

    /**
     * Set by bindView and cleared by unbindView; every use is a safe call, so callbacks that
     * finish while no view is bound are dropped silently.
     */
    var mView: PracticeTestView? = null

    fun bindView(view: PracticeTestView) {
        mView = view
    }

    fun unbindView() {
        // Runs the base class stop step before the view reference is dropped.
        super.onStop()
        mView = null
    }

    /**
     * Reads the interactor on every access rather than caching the value.
     */
    val allowSounds: Boolean
        get() = interactor.allowSounds

    /**
     * A server-error HTTP status is treated as a lost session and logs the user out through
     * noUserBehavior. Other HTTP codes get the generic network-error toast. A non-HTTP throwable
     * is shown only if its message is non-null, and a null error shows nothing.
     */
    private fun catchError(error: Throwable?) {
        if (error is HttpException) {
            if (error.code() == HttpStatusCode.Server_Error.statusCode) {
                noUserBehavior()
            } else {
                mView?.showMessage(R.string.default_network_error_msg, CustomToastType.Error)
            }
        } else if (error != null) {
            val message = error.message
            if (message != null) {
                mView?.showMessage(message, CustomToastType.Error)
            }
        }
    }

    /**
     * Stored user preferences are cleared before the login screen opens, so the login flow starts
     * without the old session data.
     */
    fun noUserBehavior() {
        UserSession.getInstance().clearUserSharedPreferences()
        router.openLoginActivity()
    }

    /**
     * A null id does nothing at all. Offline, this variant shows the no-connection dialog at once
     * without looking for a downloaded copy, unlike the five-argument overload.
     */
    fun loadLessonAndOpen(context: Context, id: String?) {
        if (id != null) {
            Log.d(TAG, "loadLessonAndOpen")
            NetworkUtils.hasInternetConnection().subscribe { aBoolean ->
                if (aBoolean) {
                    // On failure, loading is hidden in both doOnError and the error consumer, so
                    // showLoading(false) runs twice; on success it is hidden after the open check
                    // is started.
                    val disposable = interactor.getLesson(id)
                            .doOnSubscribe { disposable -> mView?.showLoading(true) }
                            .doOnError { throwable ->
                                mView?.showLoading(false)
                            }
                            .subscribe({ response ->
                                val lesson = LessonsManager().checkLessonExist(context, id)
                                // The database copy wins over the fresh response, so the offline
                                // check in canOpenLesson sees the locally recorded statusDownload.
                                if (lesson != null) {
                                    canOpenLesson(lesson)
                                } else {
                                    canOpenLesson(response)
                                }
                                mView?.showLoading(false)
                            }, { throwable ->
                                mView?.showLoading(false)
                                mView?.catchException(throwable)
                            })
                    compositeDisposable.add(disposable)
                } else {
                    mView?.showNoConnectionDialog()
                }
            }
        }
    }

    /**
     * Connectivity is checked again here rather than reused from the caller. Online, only
     * subscribers reach openLessonDetails. Offline, the lesson must also have statusDownload equal
     * to StatusDownload.COMPLETO.ordinal, otherwise the no-connection dialog is shown; a null
     * lesson always ends there offline.
     */
    private fun canOpenLesson(lesson: Lesson?) {
        Log.d(TAG, "canOpenLesson")
        NetworkUtils.hasInternetConnection().subscribe { aBoolean ->
            if (aBoolean) {
                if (!UserSession.getInstance().userIsSubscriber()) {
                    mView?.showBlockedContentDialog()
                } else {
                    mView?.openLessonDetails(lesson)
                }
            } else {
                // check if lesson is full downloaded

                if (lesson != null && lesson.statusDownload == StatusDownload.COMPLETO.ordinal) {
                    if (!UserSession.getInstance().userIsSubscriber()) {
                        mView?.showBlockedContentDialog()
                    } else {
                        mView?.openLessonDetails(lesson)
                    }
                } else {
                    mView?.showNoConnectionDialog()
                }
            }
        }
    }

    /**
     * Same flow as the two-argument overload, with two differences. The server slug is written to
     * the local lesson first. Offline, an existing database copy is still checked instead of
     * failing straight away.
     */
    fun loadLessonAndOpen(context: Context, id: String?, idCourse: String?, idProgram: String?, idContent: String?) {
        if (id != null) {
            Log.d(TAG, "loadLessonAndOpen")
            NetworkUtils.hasInternetConnection().subscribe { aBoolean ->
                if (aBoolean) {
                    val disposable = interactor.getLesson(id)
                            .doOnSubscribe { disposable -> mView?.showLoading(true) }
                            .doOnError { throwable ->
                                mView?.showLoading(false)
                            }
                            .subscribe({ response ->

                                if (response != null) {
                                    val slug = response.slug
                                    // The slug is written only when both response and slug are
                                    // non-null; the ContentValues carries that single column, so
                                    // no other stored field is changed.
                                    if (slug != null) {
                                        val values = ContentValues()
                                        values.put(LessonDao.Companion.COLUMN_SLUG, slug)
                                        LessonsManager().updateInfoLesson(context, response, values)
                                    }
                                }


                                // The lookup runs after the slug update, so a stored lesson passed
                                // on already carries the new slug.
                                val lesson = LessonsManager().checkLessonExist(context, id)
                                if (lesson != null) {
                                    canOpenLesson(lesson, idCourse, idProgram, idContent)
                                } else {
                                    canOpenLesson(response, idCourse, idProgram, idContent)
                                }
                                mView?.showLoading(false)
                            }, { throwable ->
                                mView?.showLoading(false)
                                mView?.catchException(throwable)
                            })
                    compositeDisposable.add(disposable)
                } else {
                    // Clears any loading indicator left from an earlier call, since no request is
                    // made on this path.
                    mView?.showLoading(false)
                    // With no connection, a lesson found locally still goes through canOpenLesson,
                    // which then allows it only if fully downloaded.
                    val lesson = LessonsManager().checkLessonExist(context, id)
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
     * Public variant that passes the course, program and content ids through to openLessonDetails;
     * the subscriber and download rules match the private overload.
     */
    fun canOpenLesson(lesson: Lesson, idCourse: String?, idProgram: String?, idContent: String?) {
        Log.d(TAG, "canOpenLesson")
        NetworkUtils.hasInternetConnection().subscribe { aBoolean ->
            if (aBoolean) {
                if (!UserSession.getInstance().userIsSubscriber()) {
                    mView?.showBlockedContentDialog()
                } else {
                    mView?.openLessonDetails(lesson, idCourse, idProgram, idContent)

                }
            } else {
                // check if lesson is full downloaded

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

    /**
     * Online, the answer is posted and the response is used only to hide loading; errors go to the
     * view's catchException. Offline, nothing is sent and the answer is saved to the local
     * database instead.
     */
    fun verifyExerciseAnswer(context: Context, idCourse: String, idContent: String, idExercise: String, postVerifyQuestion: PostVerifyQuestion) {
        Log.d(TAG, "verifyExerciseAnswer")
        NetworkUtils.hasInternetConnection().subscribe { aBoolean ->
            if (aBoolean) {
                val disposable = interactor.verifyExerciseAnswer(idCourse, idContent, idExercise, postVerifyQuestion)
                        .doOnSubscribe { disposable -> mView?.showLoading(true) }
                        .doOnError { throwable ->
                            mView?.showLoading(false)
                        }
                        .subscribe({ response -> mView?.showLoading(false) }, { throwable ->
                            mView?.showLoading(false)
                            mView?.catchException(throwable)
                        })
                compositeDisposable.add(disposable)
            } else {
                val questionAnswerExercise = QuestionAnswerExercise()
                // The local record's id comes from the DAO's getNextCountId, not from the server.
                questionAnswerExercise.id = DaoFactory.getInstance(context).questionAnswerExerciseDao().getNextCountId()
                questionAnswerExercise.idContent = idContent
                questionAnswerExercise.idCourse = idCourse
                questionAnswerExercise.idExercise = idExercise
                val answer = postVerifyQuestion.answer
                // Only the first element of the answer list is kept: answer ["B", "C"] stores "B".
                // A null or empty list leaves questionAnswer unset.
                if (answer != null && !answer.isEmpty()) {
                    val question = postVerifyQuestion.answer!![0]
                    questionAnswerExercise.questionAnswer = question
                }
                questionAnswerExercise.questionStatus = postVerifyQuestion.status
                // Marks the stored answer as not yet sent to the server.
                questionAnswerExercise.syncServer = false

                DaoFactory.getInstance(context).questionAnswerExerciseDao().insertEntityIfNotExist(questionAnswerExercise)
            }
        }
    }

    /**
     * Synchronous database read with no network step. It returns null when any of the three ids is
     * null, otherwise whatever ExerciseManager returns.
     */
    fun loadExercises(context: Context, courseId: String?, programId: String?, contentId: String?): ArrayList<Exercise>? {
        if (courseId != null && programId != null && contentId != null) {
            return ExerciseManager().getEntitiesFromDatabase(context, courseId, programId, contentId)
        }
        return null
    }

    /**
     * Both paths open the exercise details with a list read from the database, so the view always
     * gets the stored form of the exercises.
     */
    fun getContentExercises(context: Context, idCourse: String, idProgram: String, idContent: String) {
        NetworkUtils.hasInternetConnection().subscribe { aBoolean ->
            if (aBoolean) {
                Log.d(TAG, "getContentExercises - from server")
                val disposable = interactor.getContentExercises(idCourse, idProgram, idContent)
                        .doOnSubscribe { disposable -> mView?.showLoading(true) }
                        .doOnError { throwable ->
                            mView?.showLoading(false)
                        }
                        .subscribe({ response ->

                            mView?.showLoading(false)

                            // The server targets are inserted before reading back, so the list
                            // passed to the view includes what was just fetched.
                            ExerciseManager().insertEntitiesDatabase(context, response.targets, idCourse, idProgram, idContent)
                            val exerciseList = ExerciseManager().getEntitiesFromDatabase(context, idCourse, idProgram, idContent)
                            mView?.openExerciseDetails(idCourse, idProgram, idContent, exerciseList)
                        }, { throwable ->
                            mView?.showLoading(false)
                            mView?.catchException(throwable)
                        })
                compositeDisposable.add(disposable)
            } else {
                Log.d(TAG, "getContentExercises - from localdatabase")
                // Offline, the cached exercises are opened and the no-connection dialog is shown
                // as well, even if the cache is empty.
                val exerciseList = ExerciseManager().getEntitiesFromDatabase(context, idCourse, idProgram, idContent)
                mView?.openExerciseDetails(idCourse, idProgram, idContent, exerciseList)

                mView?.showNoConnectionDialog()
            }
        }
    }

    /**
     * Works only online; the offline branch logs a database path but only shows the no-connection
     * dialog, and starts nothing.
     */
    fun startPracticeTest(slug: String) {
        NetworkUtils.hasInternetConnection().subscribe { aBoolean ->
            if (aBoolean) {
                Log.d(TAG, "startPracticeTest - from server")
                val disposable = interactor.startPracticeTest(slug)
                        .doOnSubscribe { disposable -> mView?.showLoading(true) }
                        .doOnError { throwable ->
                            mView?.showLoading(false)
                        }
                        .subscribe({ practiceTest ->
                            mView?.showLoading(false)
                            mView?.startedPracticeTest(practiceTest)
                        }, { throwable ->
                            mView?.showLoading(false)
                            mView?.catchException(throwable)
                        })
                compositeDisposable.add(disposable)
            } else {
                Log.d(TAG, "startPracticeTest - from localdatabase")

                mView?.showNoConnectionDialog()
            }
        }
    }

    /**
     * Mirrors startPracticeTest: the result goes to finishedPracticeTest, and offline only the
     * no-connection dialog is shown.
     */
    fun finishPracticeTest(slug: String) {
        NetworkUtils.hasInternetConnection().subscribe { aBoolean ->
            if (aBoolean) {
                Log.d(TAG, "finishPracticeTest - from server")
                val disposable = interactor.finishPracticeTest(slug)
                        .doOnSubscribe { disposable -> mView?.showLoading(true) }
                        .doOnError { throwable ->
                            mView?.showLoading(false)
                        }
                        .subscribe({ practiceTest ->
                            mView?.showLoading(false)
                            mView?.finishedPracticeTest(practiceTest)
                        }, { throwable ->
                            mView?.showLoading(false)
                            mView?.catchException(throwable)
                        })
                compositeDisposable.add(disposable)
            } else {
                Log.d(TAG, "finishPracticeTest - from localdatabase")

                mView?.showNoConnectionDialog()
            }
        }
    }

    companion object {
        /**
         * Log tag used by every Log.d call in this presenter.
         */
        val TAG = PracticeTestPresenter::class.java.simpleName
    }
}
