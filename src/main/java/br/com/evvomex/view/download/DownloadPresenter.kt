/*
 * Shows the screen's completed downloads and decides what happens when one is opened. It reads
 * completed lessons from the local database, splits them into expired and still-valid ones through
 * LessonsManager, and appends completed program contents as placeholder Lesson rows. It hands the
 * combined list to the view and then deletes the expired downloads. The view reference is held
 * between bindView and unbindView, and every view call goes through `?.`, so calls made while no
 * view is bound do nothing.
 */
package br.com.evvomex.view.download

import android.content.Context
import android.util.Log

import br.com.evvomex.application.UserSession
import br.com.evvomex.database.DaoFactory
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.manager.CourseManager
import br.com.evvomex.manager.ExerciseManager
import br.com.evvomex.manager.LessonsManager
import br.com.evvomex.model.Lesson
import br.com.evvomex.model.StatusDownload
import br.com.evvomex.view.home.BasePresenter

class DownloadPresenter (val analyticsManager: AnalyticsManager,
                         private val interactor: DownloadInteractor): BasePresenter() {

    companion object {
        val TAG = DownloadPresenter::class.java.simpleName
    }


    /**
     * Null until bindView and again after unbindView.
     */
    var mView: DownloadView? = null


    fun bindView(view: DownloadView) {
        mView = view
    }

    fun unbindView() {
        // The base class's onStop runs before the view reference is dropped.
        super.onStop()
        mView = null
    }

    fun loadDownloadedLessons(context: Context) {
        mView?.showLoading(false)
        Log.d(TAG,"getDownloadedLessons - from localdatabase")
        // The status column is matched against the enum ordinal, so reordering StatusDownload
        // entries changes which rows count as complete.
        val positionList = DaoFactory.getInstance(context).lessonDao().loadAllByStatus(StatusDownload.COMPLETO.ordinal)
        val expiredList = LessonsManager().getExpiredLessons(positionList)
        var downloadedLessons = LessonsManager().getNotExpiredLessons(positionList)

        // A null result becomes an empty list so that exercise rows can still be appended.
        if (downloadedLessons == null) {
            downloadedLessons = ArrayList<Lesson>()
        }

        if (downloadedLessons != null) {
            // Exercise rows are appended after the lessons, so lessons come first in the list the
            // view receives.
            val downloadedExercises = loadDownloadedExercises(context)
            downloadedExercises?.let { ArrayList ->
                for (i in ArrayList) {
                    downloadedLessons.add(i)
                }
            }
        }

        // The view gets its list before expired downloads are removed, and expired lessons are
        // never part of that list.
        mView?.showDownloadedLessons(downloadedLessons)
        expiredList?.let { LessonsManager().removeExpiredDownloads(context, expiredList) }
    }

    /**
     * Wraps each completed program content in a Lesson so that the adapter can show it in the same
     * list. It returns an empty list when the DAO yields null or no rows.
     */
    fun loadDownloadedExercises(context: Context): List<Lesson> {
        mView?.showLoading(false)
        Log.d(TAG,"loadDownloadedExercises - from localdatabase")
        var positionList = DaoFactory.getInstance(context).programContentDao().loadAllByStatus(StatusDownload.COMPLETO.ordinal)

        var exercises = ArrayList<Lesson>()
        positionList?.let {
            for (i in positionList) {
                var lesson = Lesson()
                lesson.title = "Bloco de exercícios"
                // The adapter compares expiration with this exact marker to render the row as an
                // exercise block, so both places must keep the same value.
                lesson.expiration = "exercicio"
                lesson.id = i.contentId
                // For these placeholder rows, review carries the program id rather than review
                // data.
                lesson.review = i.programId
                lesson.done = i.done

                exercises.add(lesson)
            }
        }

        return exercises
    }

    /**
     * Does nothing unless the lesson's download is complete. When it is complete, subscribers open
     * the details and everyone else gets the blocked-content dialog.
     */
    fun canOpenLesson(lesson: Lesson) {
        Log.d(TAG,"canOpenLesson")
        if ((lesson.statusDownload == StatusDownload.COMPLETO.ordinal)) {
            if (!UserSession.getInstance().userIsSubscriber()) {
                mView?.showBlockedContentDialog()
            } else {
                mView?.openLessonDetails(lesson)
            }
        }
    }

    fun canOpenExercise(context: Context, idProgram: String, idContent: String) {
        Log.d(TAG,"getContentExercises - from localdatabase")
        // Stops silently when the program is not stored locally.
        val programDb = DaoFactory.getInstance(context).programDao().loadProgramById(idProgram) ?: return

        programDb.idCourse?.let {
            // The program's idCourse is looked up as a course slug. A missing slug, a missing
            // course or a course without an id opens nothing.
            val courseDb = CourseManager().getEntityBySlug(context ,programDb.idCourse!!)

            courseDb?.id?.let {
                var entityList = ExerciseManager().getEntitiesFromDatabase(context, it, idProgram, idContent)
                mView?.openExerciseDetails(it, idProgram, idContent, entityList)
            }
        }
    }
}
