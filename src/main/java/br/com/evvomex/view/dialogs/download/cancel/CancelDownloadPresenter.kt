/*
 * Holds an optional CancelDownloadView between bindView and unbindView and hands each cancel
 * request to a newly created LessonsManager.
 */
package br.com.evvomex.view.dialogs.download.cancel

import android.content.Context
import br.com.evvomex.manager.LessonsManager
import br.com.evvomex.model.Lesson
import br.com.evvomex.view.home.BasePresenter

class CancelDownloadPresenter: BasePresenter() {

    //region Properties
    val TAG: String = CancelDownloadPresenter::class.java.simpleName
    //endregion

    //region Vars
    var mView: CancelDownloadView? = null
    //endregion

    //region Initialization Methods
    fun bindView(view: CancelDownloadView) {
        mView = view
    }

    fun unbindView() {
        onStop()
        mView = null
    }
    //endregion

    //region Methods

    fun cancelDownload(context: Context, lesson: Lesson) {
        // A fresh LessonsManager is made per call, so no manager state carries over between
        // cancels.
        val lessonsManager = LessonsManager()
        lessonsManager.cancelDownload(context, lesson)
    }

    //endregion
}
