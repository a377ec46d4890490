/*
 * Drives the home screen: when online it pushes locally stored finished lessons and exercise
 * answers to the server, refreshes the user profile and push token, and prunes expired downloads.
 * Every network call first checks NetworkUtils.hasInternetConnection, and its subscription is
 * added to compositeDisposable from BasePresenter. All view callbacks go through the nullable
 * mView, so bindView must come before calls whose results should reach the screen. Results that
 * arrive after unbindView are silently dropped. HTTP failures from lesson sync and getMe pass
 * through catchError, which can clear the session and send the user to login through the router.
 */
package br.com.evvomex.view.home

import android.content.Context
import android.util.Log

import br.com.evvomex.application.UserSession
import br.com.evvomex.common.HttpStatusCode
import br.com.evvomex.database.DaoFactory
import br.com.evvomex.manager.LessonsManager
import br.com.evvomex.model.QuestionAnswerExercise
import br.com.evvomex.model.StatusDownload
import br.com.evvomex.rest.request.PostVerifyQuestion
import br.com.evvomex.rest.request.UpdateFirebaseTokenRequest
import br.com.evvomex.utils.NetworkUtils
import br.com.evvomex.view.home.router.HomeRouter

import com.google.firebase.iid.FirebaseInstanceId
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class HomePresenter(val interactor: HomeInteractor, private val router: HomeRouter) : BasePresenter() {

    /**
     * Nullable so that results arriving after unbindView hit the safe calls and do nothing instead
     * of touching a gone screen.
     */
    var mView: HomeView? = null

    companion object {
        val TAG = HomePresenter::class.java.simpleName
    }

    /**
     * BIND & UNBIND VIEW
     */
    fun bindView(view: HomeView) {
        mView = view
    }

    fun unbindView() {
        super.onStop()
        mView = null
    }

    fun verifyLessonsFinishedNotSynced(context: Context) {
        Log.d(TAG, "verifyLessonsFinishedNotSynced")

        // A null list from the DAO skips the loop entirely; each row is filtered again on done and
        // not yet synced.
        DaoFactory.getInstance(context).lessonDao().loadAllNotSynced()?.forEach {
            if (it.done && !it.syncServer) {
                val slug = it.slug
                if (slug != null) {
                    // Connectivity is checked once per pending lesson, and each lesson gets its
                    // own request.
                    NetworkUtils.hasInternetConnection().subscribe { hasInternet ->
                        if (hasInternet) {
                            val disposableInteractor = interactor.markAsFinishedLesson(slug)
                                    .doOnSubscribe { }
                                    .subscribe(Action {
                                        // Here it is the lesson from the outer loop; it is flagged
                                        // locally only after the server accepts it, so failed
                                        // lessons stay pending for the next call.
                                        LessonsManager().markLessonAsFinished(context, it, 1)
                                    }, Consumer { error -> catchError(error) })
                            compositeDisposable?.add(disposableInteractor)
                        }
                    }
                }
            }
        }
    }

    fun verifyExercisesAnsweredNotSynced(context: Context) {
        Log.d(TAG, "verifyExercisesAnsweredNotSynced")

        DaoFactory.getInstance(context).questionAnswerExerciseDao().loadAllNotSynced()?.forEach { it ->
            if (!it.syncServer) {

                // The request takes a list, but each stored record contributes at most one answer,
                // so this holds zero or one element.
                val questionAnswerList = ArrayList<String>()
                it.questionAnswer?.let { questionAnswerList.add(it) }

                // Records with no status, or with any of course, content or exercise id missing,
                // are skipped without a request.
                it.questionStatus?.let { questionStatus ->
                    val postVerifyQuestion = PostVerifyQuestion(questionAnswerList, questionStatus)

                    it.idCourse?.let { idCourse ->
                        it.idContent?.let { idContent ->
                            it.idExercise?.let { idExercise ->
                                verifyExerciseAnswer(it, context, idCourse, idContent, idExercise, postVerifyQuestion)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun verifyExerciseAnswer(questionAnswerExercise: QuestionAnswerExercise, context: Context, idCourse: String, idContent: String, idExercise: String, postVerifyQuestion: PostVerifyQuestion) {
        Log.d(TAG, "verifyExerciseAnswer")
        NetworkUtils.hasInternetConnection().subscribe {
            if (it) {
                val disposableInteractor = interactor.verifyExerciseAnswer(idCourse, idContent, idExercise, postVerifyQuestion)
                        .doOnSubscribe { }
                        .doOnError { error -> }
                        .subscribe({
                            // The sync flag is set only on success; an error leaves the record
                            // unsynced so a later call retries it.
                            DaoFactory.getInstance(context).questionAnswerExerciseDao().markQuestionAnswerExerciseSync(questionAnswerExercise, 1)
                        }, {})
                compositeDisposable.add(disposableInteractor)
            }
        }
    }

    fun getMe() {
        Log.d(TAG, "getMe")

        NetworkUtils.hasInternetConnection().subscribe {
            if (it) {
                val disposableInteractor = interactor.getMe()
                        .doOnSubscribe { this.mView?.showProgressDialog() }
                        .doOnError {
                            this.mView?.hideProgressDialog()
                        }
                        .subscribe({ user ->
                            this.mView?.hideProgressDialog()

                            // A profile that comes back without an access token is treated as an
                            // expired session.
                            if (user.access_token.isNullOrEmpty()) {
                                this.mView?.showExpiredTokenDialog()
                            } else {
                                // The user is stored before updateFirebaseToken runs, because that
                                // method reads the email from UserSession.
                                UserSession.getInstance().updateUserSharedPreferences(user)
                                this.mView?.continueProcessAfterVerifyToken()
                                updateFirebaseToken()
                            }
                        }, { error ->
                            this.mView?.hideProgressDialog()
                            catchError(error)
                        })
                compositeDisposable.add(disposableInteractor)

            } else {
                // When offline, the screen proceeds without verifying the token.
                this.mView?.continueProcessAfterVerifyToken()
            }
        }
    }

    /**
     * Only HttpException is handled; any other throwable and any status not matched below are
     * ignored.
     */
    fun catchError(error: Throwable) {
        if (error is HttpException) {
            val code = error.code()

            when {
                // Both 500 and 401 log the user out rather than showing an error.
                code == HttpStatusCode.Server_Error.statusCode || code == HttpStatusCode.Unauthorized.statusCode -> {
                    noUserBehavior()
                }
                // A 403 asks the user to deal with an expired token instead of logging out.
                code == HttpStatusCode.Forbidden.statusCode -> mView?.showExpiredTokenDialog()
            }
        }
    }

    fun updateFirebaseToken() {
        val email = UserSession.getInstance().user?.email
        // Without a stored email no token is requested or sent.
        if (!email.isNullOrBlank()) {
            // Get new Instance ID token
            FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener({
                if (it.isSuccessful) {
                    // The token may be null if the task result is null; it is passed on as is.
                    val updateFirebaseTokenRequest = UpdateFirebaseTokenRequest(it.result?.token)

                    val disposableInteractor = interactor.updateFirebaseToken(updateFirebaseTokenRequest)
                            .doOnSubscribe { }
                            .doOnError { error -> }
                            .subscribe({ it ->
                            }, { error ->
                            })
                    compositeDisposable.add(disposableInteractor)
                }
            })
        }
    }

    fun noUserBehavior() {
        UserSession.getInstance().clearUserSharedPreferences()
        this.router.openLoginActivity()
    }

    fun loadDownloadedLessons(context: Context) {
        Log.d(TAG, "loadDownloadedLessons")

        // The status is matched by enum ordinal, so reordering StatusDownload changes which
        // lessons this loads.
        val lessons = DaoFactory.getInstance(context).lessonDao().loadAllByStatus(StatusDownload.COMPLETO.ordinal)
        val lessonsExpired = LessonsManager().getExpiredLessons(lessons)
        // Removal runs only when the manager returns a non-null list.
        lessonsExpired?.let { it -> LessonsManager().removeExpiredDownloads(context, it) }
    }
}
