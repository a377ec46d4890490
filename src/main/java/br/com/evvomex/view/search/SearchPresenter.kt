/*
 * Drives the lesson search screen by checking connectivity, running searches through
 * SearchInteractor and merging locally stored download state into the results. It then decides,
 * from network type, subscription and download status, which dialog or action the bound SearchView
 * receives. The view is attached with bindView and detached with unbindView, and every callback
 * reaches it through a nullable reference, so results that arrive after detachment are dropped.
 * Only the search subscription is kept in compositeDisposable.
 */
package br.com.evvomex.view.search

import android.content.Context
import android.util.Log

import br.com.evvomex.R
import br.com.evvomex.application.UserSession
import br.com.evvomex.database.DaoFactory
import br.com.evvomex.domain.exception.FileIsDownloading
import br.com.evvomex.domain.exception.LessonAlreadyDownloadedException
import br.com.evvomex.domain.exception.NoSpaceDownload
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.manager.ConfigManager
import br.com.evvomex.manager.LessonsManager
import br.com.evvomex.model.Lesson
import br.com.evvomex.model.StatusDownload
import br.com.evvomex.model.enums.ConnectionData
import br.com.evvomex.model.enums.SearchArea
import br.com.evvomex.utils.NetworkUtils
import br.com.evvomex.view.home.BasePresenter
import br.com.evvomex.view.widgets.CustomToastType

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SearchPresenter(
    val analyticsManager: AnalyticsManager,
    internal val interactor: SearchInteractor
) : BasePresenter() {

    /**
     * Null while no view is bound; set by bindView and cleared by unbindView.
     */
    var mView: SearchView? = null

    companion object {
        val TAG = SearchPresenter::class.java.getSimpleName()
    }

    fun bindView(view: SearchView) {
        this.mView = view
    }

    /**
     * Runs the base onStop first, then drops the view so later callbacks become no-ops.
     */
    fun unbindView() {
        super.onStop()
        mView = null
    }


    /**
     * A null filter reaches the interactor as a null area, which it sends as empty text. Without a
     * connection no request is made.
     */
    fun searchLesson(context: Context, query: String?, filter: SearchArea?) {
        Log.d(TAG, "searchLesson")
        NetworkUtils.hasInternetConnection()
            .subscribe(object : Consumer<Boolean> {
                override fun accept(connected: Boolean) {
                    if (connected) {
                        // The loading indicator turns on at subscription and off on both success
                        // and error.
                        val disposable: Disposable =
                            interactor.search(query, filter?.slug)
                                .doOnSubscribe(object : Consumer<Disposable> {
                                    override fun accept(disposable: Disposable) {
                                        mView?.showLoading(true)
                                    }
                                })
                                .subscribe(
                                    object : Consumer<List<Lesson>> {
                                        override fun accept(lessons: List<Lesson>) {
                                            mView?.showLoading(false)
                                            // Must run before showLessons, because it overwrites
                                            // each lesson's download status and done flag in
                                            // place. The interactor delivers results on the main
                                            // thread, so these database lookups run there too.
                                            verifyLessons(context, lessons)
                                            mView?.showLessons(lessons)

                                        }
                                    },
                                    object : Consumer<Throwable> {
                                        override fun accept(e: Throwable) {
                                            mView?.showLoading(false)
                                            mView?.catchException(e)
                                        }
                                    }
                                )
                        compositeDisposable.add(disposable)
                    } else {
                        mView?.showNoConnectionDialog()
                    }
                }
            })
    }

    /**
     * For each lesson with a non-null id, the stored row with the same id supplies statusDownload
     * and done, written onto the lesson object itself. Lessons with a null id or no stored row
     * keep their server values, and an empty list does nothing.
     */
    fun verifyLessons(context: Context, lessons: List<Lesson>) {
        Log.d(TAG, "verifyLessons")
        lessons.forEach { lesson ->
            lesson.id?.let {
                DaoFactory.getInstance(context).lessonDao()
                    .hasEntityById(it)
                    ?.let {
                        lesson.statusDownload = it.statusDownload
                        lesson.done = it.done
                    }
            }
        }
    }

    /**
     * Checks run in order: connectivity, then mobile data being disallowed while the device is on
     * mobile data, then subscription. The first failing check shows its dialog and stops, and a
     * fresh ConfigManager and LessonsManager are created on each call.
     */
    fun canMakeDownload(context: Context, lesson: Lesson) {
        Log.d(TAG, "canMakeDownload")
        NetworkUtils.hasInternetConnection()
            .subscribe(object : Consumer<Boolean> {
                override fun accept(connected: Boolean) {
                    if (connected) {
                        if (!ConfigManager().getAllowDownloadByMobileData()
                            && NetworkUtils.isConnectedByMobileData(context)
                        ) {
                            mView?.showMobileDataNotAllowedDialog(ConnectionData.WIFI_DOWNLOAD)
                        } else {
                            if (!UserSession.getInstance().userIsSubscriber()) {
                                mView?.showBlockedContentDialog()
                            } else {
                                // This only warns about low space; the download decision below
                                // still runs afterwards.
                                verifyDiskSpace(context)
                                lesson?.let {
                                    // Without a sambatech_token nothing happens, and inside this
                                    // block it is the token. Status NAO_INICIADO starts the
                                    // download even if LessonsManager knows the file, because that
                                    // branch is tested first. A token still downloading or status
                                    // BAIXANDO offers cancellation, a downloaded token or status
                                    // COMPLETO reports LessonAlreadyDownloadedException, and any
                                    // other case does nothing.
                                    it.sambatech_token?.also {
                                        if (lesson != null && lesson.statusDownload == StatusDownload.NAO_INICIADO.ordinal) {
                                            mView?.doDownload(lesson)
                                        } else if (it.let {
                                                LessonsManager().isFileDownloading(it)
                                            } || lesson.let {
                                                lesson.statusDownload == StatusDownload.BAIXANDO.ordinal
                                            }) {
                                            mView?.showCancelDownloadDialog(lesson)
                                        } else if (it.let {
                                                LessonsManager().isFileDownloaded(it)
                                            } || lesson.let {
                                                lesson.statusDownload == StatusDownload.COMPLETO.ordinal
                                            }) {
                                            mView?.catchException(LessonAlreadyDownloadedException())
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        mView?.showNoConnectionDialog()
                    }
                }
            })

    }

    /**
     * Online, subscribers open the details and others get the blocked-content dialog. Offline, the
     * same check applies only to a lesson stored as COMPLETO; anything else gets the no-connection
     * dialog.
     */
    fun canOpenLesson(lesson: Lesson) {
        Log.d(TAG, "canOpenLesson")
        NetworkUtils.hasInternetConnection()
            .subscribe(object : Consumer<Boolean> {
                override fun accept(connected: Boolean) {
                    if (connected) {
                        if (!UserSession.getInstance().userIsSubscriber()) {
                            mView?.showBlockedContentDialog()
                        } else {
                            mView?.openLessonDetails(lesson)
                        }

                    } else if (lesson != null && lesson.statusDownload == StatusDownload.COMPLETO.ordinal) {
                        if (!UserSession.getInstance().userIsSubscriber()) {
                            mView?.showBlockedContentDialog()
                        } else {
                            mView?.openLessonDetails(lesson)
                        }
                    } else {
                        mView?.showNoConnectionDialog()
                    }
                }
            })
    }

    /**
     * The download is checked on the io pool with the saved resolution preference and reported on
     * the main thread. Success needs no view update; errors map to a cancel offer, a no-space
     * error toast or catchException.
     */
    fun makeDownload(context: Context, lesson: Lesson) {
        Log.d(TAG, "makeDownload")
        LessonsManager().verifyDownload(
            ConfigManager().getResolutionPreference(),
            context,
            lesson
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({

            }, { e ->
                if (e is FileIsDownloading) {
                    mView?.showCancelDownloadDialog(lesson)
                } else if (e is NoSpaceDownload) {
                    mView?.showMessage(
                        R.string.no_space_to_download,
                        CustomToastType.Error
                    )
                } else {
                    mView?.catchException(e)
                }
            })
    }

    /**
     * Shows a warning toast when getInternalSpaceDisk returns a value below 500; a null result
     * shows nothing.
     */
    private fun verifyDiskSpace(context: Context) {
        val internalSpace = LessonsManager().getInternalSpaceDisk(context)
        if (internalSpace != null && internalSpace.toFloat() < 500) {
            mView?.showMessage(R.string.low_space_to_download, CustomToastType.Warning)
        }
    }

}
