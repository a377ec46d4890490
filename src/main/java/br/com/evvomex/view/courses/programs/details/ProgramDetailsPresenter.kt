/*
 * Presenter for a program details screen that decides whether a lesson may be opened, downloaded
 * or marked done, and that loads a content's exercises or practice test. Most actions first check
 * the internet connection. When online they fetch through the interactor, store the result through
 * the managers and then call the view. When offline they fall back to what the local database
 * already holds, or show a no-connection dialog. A view must be attached with bindView before
 * results can reach it. Every view call uses the nullable mView, so results that arrive after
 * unbindView are dropped. Server requests go into the inherited compositeDisposable.
 */
package br.com.evvomex.view.courses.programs.details

import android.content.ContentValues
import android.content.Context
import android.util.Log

import br.com.evvomex.R
import br.com.evvomex.application.MainApplication
import br.com.evvomex.application.UserSession
import br.com.evvomex.database.DaoFactory
import br.com.evvomex.database.LessonDao
import br.com.evvomex.domain.exception.FileIsDownloading
import br.com.evvomex.domain.exception.LessonAlreadyDownloadedException
import br.com.evvomex.domain.exception.NoSpaceDownload
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.manager.ConfigManager
import br.com.evvomex.manager.ExerciseManager
import br.com.evvomex.manager.ExercisesStatementManager
import br.com.evvomex.manager.LessonsManager
import br.com.evvomex.manager.PracticeTestManager
import br.com.evvomex.manager.ProgramManager
import br.com.evvomex.model.Lesson
import br.com.evvomex.model.ProgramContent
import br.com.evvomex.model.StatusDownload
import br.com.evvomex.model.Target
import br.com.evvomex.model.enums.ConnectionData
import br.com.evvomex.rest.request.PostDoneLesson
import br.com.evvomex.rest.response.GetCourseProgramExercises
import br.com.evvomex.rest.response.GetCourseProgramPracticeTest
import br.com.evvomex.utils.NetworkUtils
import br.com.evvomex.view.courses.programs.details.adapter.ContentAdapter
import br.com.evvomex.view.courses.programs.details.router.ProgramDetailsRouter
import br.com.evvomex.view.home.BasePresenter
import br.com.evvomex.view.widgets.CustomToastType

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The analytics manager and router are held for callers. All server calls go through the
 * interactor, while database work is done by manager instances created on each call.
 */
class ProgramDetailsPresenter(val analyticsManager: AnalyticsManager, val router: ProgramDetailsRouter,
                              internal val interactor: ProgramDetailsInteractor) : BasePresenter() {

    /**
     * Null before bindView and after unbindView. Every callback reaches the view through a safe
     * call, so a late response updates nothing instead of failing.
     */
    var mView: ProgramDetailsView? = null

    fun bindView(view: ProgramDetailsView) {
        mView = view
    }

    fun unbindView() {
        // Runs the base onStop before dropping the view reference.
        super.onStop()
        mView = null
    }

    /**
     * Checks the lesson's download using the saved resolution preference, on the io scheduler with
     * results delivered on the main thread. Success needs no handling here. Each failure is mapped
     * to a view reaction: FileIsDownloading offers to cancel, NoSpaceDownload shows an error
     * toast, and anything else goes to catchException.
     */
    fun makeDownload(context: Context, lesson: Lesson) {
        Log.d(TAG, "makeDownload")
        LessonsManager().verifyDownload(ConfigManager().getResolutionPreference(), context, lesson)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe({}, { throwable ->
                    when (throwable) {
                        is FileIsDownloading -> mView?.showCancelDownloadDialog(lesson)
                        is NoSpaceDownload -> mView?.showMessage(R.string.no_space_to_download, CustomToastType.Error)
                        else -> mView?.catchException(throwable)
                    }
                })
    }

    /**
     * Online, any lesson may be opened, but only by a subscriber. Offline, it opens only if its
     * download is complete. A non-subscriber gets the blocked-content dialog in both cases, and an
     * offline lesson that is not fully downloaded gets the no-connection dialog.
     */
    fun canOpenLesson(lesson: Lesson, idCourse: String?, idProgram: String?, idContent: String?) {
        Log.d(TAG, "canOpenLesson")

        NetworkUtils.hasInternetConnection().subscribe { hasInternet ->
            when {
                hasInternet -> if(!UserSession.getInstance().userIsSubscriber()) mView?.showBlockedContentDialog() else mView?.openLessonDetails(lesson, idCourse, idProgram, idContent)
                // statusDownload is stored as the ordinal of StatusDownload, so it is compared
                // with COMPLETO.ordinal rather than with the enum value.
                lesson != null && (lesson.statusDownload == StatusDownload.COMPLETO.ordinal) -> {
                    if(!UserSession.getInstance().userIsSubscriber()) mView?.showBlockedContentDialog() else mView?.openLessonDetails(lesson, idCourse, idProgram, idContent)
                }
                else -> mView?.showNoConnectionDialog()
            }
        }
    }

    /**
     * Precondition: target.id and target.sambatech_token must both be non-null, or the !!
     * operators throw before any dialog is shown. When no stored row matches that id and token, a
     * Lesson holding only those two fields is built in memory and is not saved here.
     */
    fun canMakeDownload(context: Context, target: Target) {
        val dao = DaoFactory.getInstance(context).lessonDao()
        var lesson: Lesson? = dao.loadByIdToken(target.id!!, target.sambatech_token!!)
        if (lesson == null) {
            lesson = Lesson()
            lesson.id = target.id
            lesson.sambatech_token = target.sambatech_token
        }

        Log.d(TAG, "canMakeDownload")
        NetworkUtils.hasInternetConnection().subscribe { hasInternet ->
            if (hasInternet) {
                // The mobile-data rule is checked before the subscription, so a subscriber on
                // mobile data with that option off sees only the Wi-Fi dialog.
                if (!ConfigManager().getAllowDownloadByMobileData() && NetworkUtils.isConnectedByMobileData(context)) {
                    mView?.showMobileDataNotAllowedDialog(ConnectionData.WIFI_DOWNLOAD)
                } else {
                    if (!UserSession.getInstance().userIsSubscriber()) {
                        mView?.showBlockedContentDialog()
                    } else {
                        // This only warns about low space. The checks below still run, so a
                        // download can start anyway.
                        verifyDiskSpace(context)
                        lesson?.sambatech_token?.also { sambaToken ->
                            if (lesson?.statusDownload == StatusDownload.NAO_INICIADO.ordinal) {
                                mView?.doDownload(lesson!!)
                            } else if (LessonsManager().isFileDownloading(sambaToken) ||
                                    lesson?.statusDownload == StatusDownload.BAIXANDO.ordinal
                                ) {
                                mView?.showCancelDownloadDialog(lesson!!)
                            } else if (LessonsManager().isFileDownloaded(sambaToken) ||
                                    lesson?.statusDownload == StatusDownload.COMPLETO.ordinal
                                )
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
     * A null id does nothing. Online, the lesson is fetched, its slug is written to the database,
     * and the stored copy is opened if one exists, otherwise the fetched one. Offline, only a
     * stored copy can be opened, and without one the no-connection dialog is shown.
     */
    fun loadLessonAndOpen(context: Context, id: String?, idCourse: String?, idProgram: String?, idContent: String?) {
        id?.also { idLesson ->
            Log.d(TAG, "loadLessonAndOpen")

            NetworkUtils.hasInternetConnection().subscribe { hasInternet ->
                if (hasInternet) {
                    compositeDisposable?.add(
                        interactor.getLesson(idLesson)
                            .doOnSubscribe { mView?.showLoading(true) }
                            .doOnError { throwable ->
                                mView?.showLoading(false)
                            }
                            .subscribe({ lessonApi ->
                                if (lessonApi != null){
                                    // Only the slug column is updated, through ContentValues keyed
                                    // by LessonDao.COLUMN_SLUG, and only when the fetched lesson
                                    // has a slug.
                                    lessonApi?.slug?.let {
                                        val values = ContentValues()
                                        values.put(LessonDao.COLUMN_SLUG, it)
                                        LessonsManager().updateInfoLesson(context, lessonApi, values)
                                    }
                                }

                                // Looked up after the slug update, so a stored copy already
                                // carries the new slug when it is passed to canOpenLesson.
                                val lessonDatabase =
                                    LessonsManager().checkLessonExist(context, idLesson)
                                lessonDatabase?.let {
                                    canOpenLesson(it, idCourse, idProgram, idContent)
                                } ?: canOpenLesson(
                                    lessonApi,
                                    idCourse,
                                    idProgram,
                                    idContent
                                )

                                mView?.showLoading(false)
                            }, { throwable ->
                                mView?.showLoading(false)
                                mView?.catchException(throwable)
                            })
                    )
                } else {
                    // Hides any loading indicator even though this path never showed one.
                    mView?.showLoading(false)

                    val lessonDatabase = LessonsManager().checkLessonExist(context, idLesson)
                    lessonDatabase?.also {
                        canOpenLesson(it, idCourse, idProgram, idContent)
                    } ?: run {
                            mView?.showNoConnectionDialog()
                        }
                }
            }
        }
    }

    /**
     * Fetches the lesson and stores it through checkLessonExistAndSave before canMakeDownload
     * runs. That order matters because canMakeDownload reads the lesson back from the DAO by id
     * and token. If the save call returns null, no download check happens.
     */
    fun loadLessonAndSave(context: Context, target: Target) {
        target.id?.also { idLesson ->
            Log.d(TAG, "loadLessonAndSave")

            NetworkUtils.hasInternetConnection().subscribe { hasInternet ->
                if (hasInternet) {
                    compositeDisposable?.add(
                        interactor.getLesson(idLesson)
                            .doOnSubscribe { mView?.showLoading(true) }
                            .doOnError { throwable ->
                                mView?.showLoading(false)
                            }
                            .subscribe({ lessonApi ->
                                mView?.showLoading(false)
                                val lessonDatabase = LessonsManager().checkLessonExistAndSave(context, idLesson, lessonApi)
                                lessonDatabase?.also {
                                    canMakeDownload(context, target)
                                }
                            }, { throwable ->
                                mView?.showLoading(false)
                                mView?.catchException(throwable)
                            })
                    )
                } else {
                    // Offline there is no way to fetch or save the lesson, so no download check is
                    // attempted.
                    mView?.showNoConnectionDialog()
                }
            }
        }
    }

    /**
     * Fetches and stores the lesson the same way as loadLessonAndSave, then hands the stored copy
     * to markAsDoneLesson. Offline it only shows the no-connection dialog and nothing is marked.
     */
    fun loadLessonAndMarkAsDone(context: Context, target: Target, idCourse: String, idContent: String, idProgram: String){
        target.id?.also { idLesson ->
            Log.d(TAG, "loadLessonAndMarkAsDone")

            NetworkUtils.hasInternetConnection().subscribe { hasInternet ->
                if(hasInternet){
                    compositeDisposable?.add(
                        interactor.getLesson(idLesson)
                            .doOnSubscribe { mView?.showLoading(true) }
                            .doOnError { throwable ->
                                mView?.showLoading(false)
                            }
                            .subscribe({ lessonApi ->
                                mView?.showLoading(false)
                                val lessonDatabase =
                                    LessonsManager().checkLessonExistAndSave(context, idLesson, lessonApi)
                                lessonDatabase?.also {
                                    markAsDoneLesson(context, it, idCourse, idContent, idProgram)
                                }
                            }, { throwable ->
                                mView?.showLoading(false)
                                mView?.catchException(throwable)
                            })
                    )
                }else{
                    mView?.showNoConnectionDialog()
                }
            }
        }
    }

    /**
     * Online, the fetched targets are inserted and then read back from the database. The view
     * therefore receives the same database-backed list that the offline branch reads.
     */
    fun getContentExercises(context: Context, idCourse: String, idProgram: String, idContent: String) {
        NetworkUtils.hasInternetConnection().subscribe { hasInternet ->
            if (hasInternet) {
                Log.d(TAG, "getContentExercises - from server")
                compositeDisposable?.add(


                    interactor.getContentExercises(idCourse, idProgram, idContent)
                        .doOnSubscribe { mView?.showLoading(true) }
                        .doOnError { throwable ->
                            mView?.showLoading(false)
                        }
                        .subscribe({ getCourseProgramExercises: GetCourseProgramExercises ->
                            mView?.showLoading(false)
                            ExerciseManager().insertEntitiesDatabase(context, getCourseProgramExercises.getTargets(), idCourse, idProgram, idContent)
                            val exercices = ExerciseManager().getEntitiesFromDatabase(context, idCourse, idProgram, idContent)
                            mView?.openExerciseDetails(idCourse, idProgram, idContent, exercices)
                        }, { throwable ->
                            mView?.showLoading(false)
                            mView?.catchException(throwable)
                        })
                )
            } else {
                Log.d(TAG, "getContentExercises - from localdatabase")
                // Offline, this is whatever an earlier online call stored for this course, program
                // and content.
                val exercices = ExerciseManager().getEntitiesFromDatabase(context, idCourse, idProgram, idContent)
                mView?.openExerciseDetails(idCourse, idProgram, idContent, exercices)

            }
        }
    }

    /**
     * Unlike getContentExercises, a successful fetch does not open the exercises. It stores both
     * exercises and statements, then starts the download service.
     */
    fun getContentExercisesAndSave(context: Context, idCourse: String, idProgram: String, idContent: String) {
        NetworkUtils.hasInternetConnection().subscribe { hasInternet ->
            if (hasInternet) {
                Log.d(TAG, "getContentExercises - from server")
                compositeDisposable?.add(
                    interactor.getContentExercises(idCourse, idProgram, idContent)
                        .doOnSubscribe { mView?.showLoading(true) }
                        .doOnError { throwable ->
                            mView?.showLoading(false)
                        }
                        .subscribe({ getCourseProgramExercises: GetCourseProgramExercises ->
                            mView?.showLoading(false)
                            ExerciseManager().insertEntitiesDatabase(context, getCourseProgramExercises.getTargets(), idCourse, idProgram, idContent)
                            ExercisesStatementManager().insertEntitiesDatabase(context, getCourseProgramExercises.getTargets(), idCourse, idProgram, idContent)
                            // Started only after both inserts, so the service runs once the
                            // fetched exercises and statements are stored.
                            MainApplication.createDownloadService(context)
                        }, { throwable ->
                            mView?.showLoading(false)
                            mView?.catchException(throwable)
                        })
                )
            } else {
                Log.d(TAG, "getContentExercises - from localdatabase")
                val exercices = ExerciseManager().getEntitiesFromDatabase(context, idCourse, idProgram, idContent)
                // Offline, the stored exercises are opened and the no-connection dialog is shown
                // as well.
                mView?.openExerciseDetails(idCourse, idProgram, idContent, exercices)
                mView?.showNoConnectionDialog()
            }
        }
    }

    /**
     * Online, the fetched target is stored and passed straight to the view without being read
     * back, unlike the exercises flow. Offline, the stored entity is read and passed instead.
     */
    fun getContentPracticeTest(context: Context, idCourse: String, idProgram: String, idContent: String) {
        NetworkUtils.hasInternetConnection().subscribe { hasInternet ->
            if (hasInternet) {
                Log.d(TAG, "getContentPracticeTest - from server")
                compositeDisposable?.add(
                    interactor.getContentPracticeTest(idCourse, idProgram, idContent)

                        .doOnSubscribe { mView?.showLoading(true) }
                        .doOnError { throwable ->
                            mView?.showLoading(false)
                        }
                        .subscribe({ getCourseProgramPracticeTest: GetCourseProgramPracticeTest ->
                            mView?.showLoading(false)
                            PracticeTestManager().insertEntitiesDatabase(context, getCourseProgramPracticeTest.getTarget(), idCourse, idProgram, idContent)
                            mView?.openPracticeTestDetails(idCourse, idProgram, idContent, getCourseProgramPracticeTest.getTarget())
                        }, { throwable ->
                            mView?.showLoading(false)
                            mView?.catchException(throwable)
                        })
                )
            } else {
                Log.d(TAG, "getContentPracticeTest - from localdatabase")
                val item = PracticeTestManager().getEntitiesFromDatabase(context, idCourse, idProgram, idContent)
                mView?.openPracticeTestDetails(idCourse, idProgram, idContent, item)
            }
        }
    }

    /**
     * Returns the first adapter item whose target token equals the given token, ignoring case; for
     * example, "abc" matches an item with "ABC". The return inside forEach leaves the whole
     * function, because forEach is inline. A null token, null items or no match all give null.
     */
    fun getContentByLesson(adapter: ContentAdapter, sambatechToken: String?): ProgramContent? {
        sambatechToken?.also { token ->
            adapter.items?.forEach { content ->
                if (token.equals(content.target?.sambatech_token, ignoreCase = true)) {
                    return content
                }
            }
        }
        return null
    }

    /**
     * Same first-match lookup as getContentByLesson, but compared against contentId, also ignoring
     * case.
     */
    fun getContentByProgramContent(adapter: ContentAdapter, id: String?): ProgramContent? {
        id?.also { contentId ->
            adapter.items?.forEach { content ->
                if (contentId.equals(content.contentId, ignoreCase = true)) {
                    return content
                }
            }
        }
        return null
    }

    /**
     * Needs both the lesson's id and its token to find the local row. The done request is posted
     * only when that row exists, is not yet done and the device is online. In every other case
     * nothing happens.
     */
    private fun markAsDoneLesson(context: Context, lesson: Lesson, idCourse: String, idContent: String, idProgram: String ){
        //verify if it already done
        Log.d(TAG, "markAsDoneLesson - check")
        val manager = LessonsManager()
        val lessonId = lesson.id
        if (lessonId != null) {
            if (lesson != null) {
                val token = lesson.sambatech_token
                if (token != null) {
                    val lessonLocal = manager.getLessonBySambatoken(context, lessonId, token)
                    lessonLocal?.also {
                        if (!lessonLocal.done) {
                            Log.d(TAG, "markAsDoneLesson - mark")
                            // The request body carries only the program id; the course and content
                            // ids go into the interactor call itself.
                            val post = PostDoneLesson(idProgram)
                            NetworkUtils.hasInternetConnection().subscribe { hasInternet ->
                                if (hasInternet) {
                                    compositeDisposable?.add(
                                        interactor.markAsDoneLesson(idCourse, idContent, post)
                                            .doOnSubscribe {
                                            }
                                            .doOnError { throwable ->
                                            }
                                            .subscribe({ result ->
                                                if (result.content?.done == true) {
                                                    // The content is marked done locally only when the
                                                    // server response confirms content.done is true.
                                                    ProgramManager().markContentAsDone(context, result)
                                                    // The view is refreshed with the content as re-read
                                                    // from the database after marking, not with the
                                                    // server object.
                                                    result.content?.contentId?.also { contentId ->
                                                        mView?.updateListContent(
                                                            ProgramManager().getContentById(context, contentId))
                                                    }
                                                }
                                            }, { throwable ->

                                            })
                                    )
                                }


                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Warns when the reported free space is below 500, in whatever unit getInternalSpaceDisk
     * returns. For example, 499 warns and 500 does not. A null result shows no warning.
     */
    private fun verifyDiskSpace(context: Context) {
        val freeSpace = LessonsManager().getInternalSpaceDisk(context)
        freeSpace?.also {
            if (freeSpace < 500) {
                mView?.showMessage(R.string.low_space_to_download, CustomToastType.Warning)
            }
        }
    }

    companion object {
        /**
         * The simple class name, used as the log tag for every Log.d call here.
         */
        val TAG = ProgramDetailsPresenter::class.java.simpleName
    }
}
