/*
 * Shows a lesson list and decides what the bound view should show or do, based on connectivity,
 * subscription and download state. Each entry point first checks connectivity through
 * NetworkUtils.hasInternetConnection. It then either works through the interactor and
 * LessonsManager or falls back to the local database. Results go only to the view set by bindView,
 * and every call uses a safe call, so work that finishes after unbindView reaches nobody. HTTP
 * failures go through catchError, which can end the user session.
 */
package br.com.evvomex.view.lesson

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log

import br.com.evvomex.R
import br.com.evvomex.application.UserSession
import br.com.evvomex.common.HttpStatusCode
import br.com.evvomex.domain.exception.FileIsDownloading
import br.com.evvomex.domain.exception.LessonAlreadyDownloadedException
import br.com.evvomex.domain.exception.NoSpaceDownload
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.manager.ConfigManager
import br.com.evvomex.manager.LessonsManager
import br.com.evvomex.model.Lesson
import br.com.evvomex.model.StatusDownload
import br.com.evvomex.model.enums.ConnectionData
import br.com.evvomex.utils.NetworkUtils
import br.com.evvomex.view.home.BasePresenter
import br.com.evvomex.view.lesson.router.LessonsRouter
import br.com.evvomex.view.widgets.CustomToastType

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LessonsPresenter(val analyticsManager: AnalyticsManager,
                       val router: LessonsRouter,
                       private val interactor: LessonsInteractor) : BasePresenter() {

    /**
     * Set by bindView and cleared by unbindView; every use goes through a safe call.
     */
    var mView: LessonsView? = null

    companion object {
        val TAG: String = LessonsPresenter::class.java.simpleName
    }

    fun bindView(view: LessonsView) {
        mView = view
    }

    /**
     * Calls BasePresenter.onStop and then drops the view reference, so both happen together on
     * teardown.
     */
    fun unbindView() {
        super.onStop()
        mView = null
    }

    @SuppressLint("CheckResult")
    fun makeDownload(context: Context, lesson: Lesson) {
        Log.d(TAG, "makeDownload")

        // The check runs on the IO scheduler and its result is observed on the main thread, so the
        // view callbacks below run on the UI thread.
        LessonsManager().verifyDownload(ConfigManager().resolutionPreference, context, lesson)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                }, {
                    // A download already running offers cancellation, lack of space shows a fixed
                    // message, and any other error goes to the view's own handler.
                    if (it is FileIsDownloading) {
                        mView?.showCancelDownloadDialog(lesson)
                    } else if (it is NoSpaceDownload) {
                        mView?.showMessage(R.string.no_space_to_download, CustomToastType.Error)
                    } else {
                        mView?.catchException(it)
                    }
                })
    }

    /**
     * For an HttpException, status 500 logs the user out, 403 shows the expired-token dialog and
     * any other code shows a generic network message.
     */
    private fun catchError(error: Throwable?) {
        if (error is HttpException) {
            when (error.code()) {
                HttpStatusCode.Server_Error.statusCode -> {
                    noUserBehavior()
                }
                HttpStatusCode.Forbidden.statusCode -> {
                    mView?.showExpiredTokenDialog()
                }
                else -> {
                    mView?.showMessage(R.string.default_network_error_msg, CustomToastType.Error)
                }
            }
        } else {
            // Non-HTTP errors show their own message; a null error or a null message shows
            // nothing.
            error?.message?.let { mView?.showMessage(it, CustomToastType.Error)}
        }
    }

    /**
     * Clears stored user preferences before routing to login, so the login screen starts without
     * the old session.
     */
    fun noUserBehavior() {
        UserSession.getInstance().clearUserSharedPreferences()
        router.openLoginActivity()
    }

    fun loadLessons(context: Context, slug: String) {
        Log.d(TAG, "loadLessons")
        NetworkUtils.hasInternetConnection()
                .subscribe { hasConnection ->
                    if (hasConnection) {
                        Log.d(TAG, "getLessons - from server")
                        // Online path: the loading indicator turns on at subscription and off on
                        // both success and error.
                        val lessonListDisposable = interactor.getLessons(slug)
                                .doOnSubscribe {
                                    mView?.showLoading(true)
                                }
                                .doOnError {
                                    mView?.showLoading(false)
                                }
                                .subscribe({
                                    mView?.showLoading(false)
                                    // Server lessons are written to the database first and then
                                    // read back by slug, so the view shows the stored list both
                                    // online and offline.
                                    LessonsManager().insertLessonsDatabase(context, it)
                                    LessonsManager().getLessonsFromDatabase(context, slug).let { lesson ->
                                        mView?.showLessons(lesson)
                                    }
                                }, {
                                    mView?.showLoading(false)
                                    catchError(it)
                                })
                        compositeDisposable.add(lessonListDisposable)
                    } else {
                        // The offline path reads only the local database; the result may be null,
                        // which showLessons accepts.
                        mView?.showLoading(false)
                        Log.d(TAG, "getLessons - from localdatabase")
                        LessonsManager().getLessonsFromDatabase(context, slug).let { lesson ->
                            mView?.showLessons(lesson)
                        }
                    }
                }
    }

    /**
     * Online, only the subscriber check decides; offline, the lesson's statusDownload must also
     * equal COMPLETO's ordinal, otherwise the no-connection dialog is shown.
     */
    fun canOpenLesson(lesson: Lesson) {
        Log.d(TAG, "canOpenLesson")
        NetworkUtils.hasInternetConnection()
                .subscribe { hasConnection ->
                    if (hasConnection) {
                        if (!UserSession.getInstance().userIsSubscriber()) {
                            mView?.showBlockedContentDialog()
                        } else {
                            mView?.openLessonDetails(lesson)
                        }
                    } else {
                        if (lesson.statusDownload == StatusDownload.COMPLETO.ordinal) {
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

    fun canMakeDownload(context: Context, lesson: Lesson) {
        Log.d(TAG, "canMakeDownload")
        NetworkUtils.hasInternetConnection()
                .subscribe { hasConnection ->
                    if (hasConnection) {
                        // Checks run in order: mobile data when downloads over mobile data are not
                        // allowed, then subscriber status, then download state; the first match
                        // wins.
                        if (!ConfigManager().allowDownloadByMobileData && NetworkUtils.isConnectedByMobileData(context)) {
                            mView?.showMobileDataNotAllowedDialog(ConnectionData.WIFI_DOWNLOAD)
                        } else if (!UserSession.getInstance().userIsSubscriber()) {
                            mView?.showBlockedContentDialog()
                        } else {
                            // Only a warning; the download checks below continue either way.
                            verifyDiskSpace(context)
                            // A null sambatech_token skips every download decision, so nothing
                            // further is shown.
                            lesson.sambatech_token?.also { token ->
                                if (lesson.statusDownload == StatusDownload.NAO_INICIADO.ordinal) {
                                    mView?.doDownload(lesson)
                                } else if (LessonsManager().isFileDownloading(token) ||
                                        lesson.statusDownload == StatusDownload.BAIXANDO.ordinal) {
                                    mView?.showCancelDownloadDialog(lesson)
                                } else if (LessonsManager().isFileDownloaded(token) ||
                                        lesson.statusDownload == StatusDownload.COMPLETO.ordinal) {
                                    mView?.catchException(LessonAlreadyDownloadedException())
                                }
                            }
                        }
                    } else {
                        mView?.showNoConnectionDialog()
                    }
                }
    }

    /**
     * Warns when getInternalSpaceDisk returns a value below 500; a null result shows nothing.
     */
    private fun verifyDiskSpace(context: Context) {
        LessonsManager().getInternalSpaceDisk(context)?.let {
            if (it < 500) {
                mView?.showMessage(R.string.low_space_to_download, CustomToastType.Warning)
            }
        }
    }

}
