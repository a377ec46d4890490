/*
 * Removes a lesson's downloaded content for RemoveDownloadView and calls back when done. Video
 * lessons are deleted by sambatech token, then polled every 500 ms on pollHandler until the
 * download list no longer holds that id, after which the lesson is marked not started. Exercise
 * lessons are reset synchronously in the database. bindView must come before removeDownload for
 * progress to show, and unbindView cancels any polling still pending.
 */
package br.com.evvomex.view.dialogs.download.remove

import android.content.ContentValues
import android.content.Context
import android.os.Handler

import br.com.evvomex.database.DaoFactory
import br.com.evvomex.database.ProgramContentDao
import br.com.evvomex.manager.ExerciseManager
import br.com.evvomex.manager.LessonsManager
import br.com.evvomex.manager.ProgramManager
import br.com.evvomex.model.Lesson
import br.com.evvomex.model.StatusDownload
import br.com.evvomex.view.home.BasePresenter

import com.sambatech.player.model.SambaMediaConfig

class RemoveDownloadPresenter: BasePresenter() {
    var mView: RemoveDownloadView? = null
    val TAG: String = RemoveDownloadPresenter::class.java.simpleName
    /**
     * Created on first read, so it uses the looper of the thread that first touches it; the poll
     * runs there.
     */
    private val pollHandler: Handler by lazy { Handler() }

    fun bindView(view: RemoveDownloadView) {
        mView = view
    }

    fun unbindView() {
        super.onStop()
        pollHandler.removeCallbacksAndMessages(null)
        mView = null
    }

    /**
     * Example: if the token is still listed at the first check, the runnable reposts at 500 ms,
     * 1000 ms and so on, and the callback fires on the first check after it disappears.
     */
    fun removeDownload(context: Context, lesson: Lesson, sambaToken: String, callBack: () -> Unit) {
        deleteDownload(sambaToken)
        mView?.showProgressDialog()
        //refresh to wait deletion
        val handler: Handler = pollHandler
        val runable: Runnable = object : Runnable {
            override fun run() {
                if (LessonsManager().downloads.any {
                        (it as SambaMediaConfig).id == sambaToken
                    }) {
                    handler.postDelayed(this, 500)
                }else{
                    mView?.hideProgressDialog()
                    // Lesson state is reset only once the download has left the list, then the
                    // caller's callback runs.
                    LessonsManager().markLessonNotDownloadedYet(context,lesson,StatusDownload.NAO_INICIADO)
                    callBack.invoke()
                }
            }
        }
        // The first check runs synchronously on the caller's thread; only repeats go through the
        // handler.
        runable.run()
    }

    private fun deleteDownload(sambaToken: String) {
        LessonsManager().deleteDownload(sambaToken)
    }

    /**
     * Resets the content row's stored status to NAO_INICIADO's ordinal, then marks each exercise
     * named in its targets as not started.
     */
    fun removeDownloadedExercise(context: Context, lesson: Lesson, callBack: () -> Unit){
        lesson.id?.let {
            DaoFactory.getInstance(context).programContentDao().loadContentById(it)?.let { programContent ->
                val values: ContentValues = ContentValues()
                programContent.download_status = StatusDownload.NAO_INICIADO.ordinal
                values.put(ProgramContentDao.COLUMN_STATUS_DOWNLOAD, programContent.download_status)
                DaoFactory.getInstance(context).programContentDao().updateEntity(programContent, values)
                programContent.let {
                    // Exercises are reset only when both targets and contentId are non-null.
                    it.targets?.let { tagets ->
                        if(it.contentId != null){
                            val targets = ProgramManager().targetsFormat(tagets)
                            val exercises = DaoFactory.getInstance(context).exerciseDao().loadAllExercisesById(targets)
                            exercises?.let {
                                for(exercise in it){
                                    ExerciseManager().markAsDownloadNotStarted(context,exercise)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs even when the lesson id is null or no content row is found, so the dialog still
        // closes.
        callBack.invoke()
    }
}
