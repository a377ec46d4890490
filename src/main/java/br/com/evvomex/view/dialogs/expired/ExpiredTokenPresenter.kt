/*
 * Presenter that logs the user out locally after token expiry. clearCredentials empties the
 * database tables and shared preferences, stops, cancels and deletes downloads, removes completed
 * lessons, then asks the router to open the login screen. The view is set and cleared by the
 * dialog's resume and destroy calls and is never read here.
 */
package br.com.evvomex.view.dialogs.expired

import android.content.Context
import br.com.evvomex.application.MainApplication
import br.com.evvomex.database.DaoFactory
import br.com.evvomex.manager.LessonsManager
import br.com.evvomex.model.StatusDownload
import br.com.evvomex.utils.SharedPreferencesUtils
import br.com.evvomex.view.dialogs.expired.router.ExpiredTokenRouter
import br.com.evvomex.view.home.BasePresenter

class ExpiredTokenPresenter (val router: ExpiredTokenRouter) : BasePresenter()  {

    val TAG: String = ExpiredTokenPresenter::class.java.simpleName

    var mView: ExpiredTokenView? = null

    fun bindView(view: ExpiredTokenView) {
        this.mView = view
    }

    fun unbindView() {
        // Also runs the base presenter's onStop before dropping the view.
        super.onStop()
        this.mView = null
    }

    fun init(context: Context) {

    }

    fun clearCredentials(context: Context) {

        DaoFactory.getInstance(MainApplication.appContext).areasDao().deleteAll()
        DaoFactory.getInstance(MainApplication.appContext).contentDao().deleteAll()
        DaoFactory.getInstance(MainApplication.appContext).lessonDao().deleteAll()
        DaoFactory.getInstance(MainApplication.appContext).contentDao().deleteAll()
        DaoFactory.getInstance(MainApplication.appContext).programDao().deleteAll()
        DaoFactory.getInstance(MainApplication.appContext).programContentDao().deleteAll()
        DaoFactory.getInstance(MainApplication.appContext).courseDao().deleteAll()
        DaoFactory.getInstance(MainApplication.appContext).exerciseDao().deleteAll()
        DaoFactory.getInstance(MainApplication.appContext).alternativeDao().deleteAll()

        SharedPreferencesUtils.getInstance().clearAll()

        LessonsManager().stopAllDownloads()
        LessonsManager().cancelAllDownloads()

        LessonsManager().deleteAllDownloads()

        // Status is matched by COMPLETO's enum ordinal, so reordering StatusDownload changes which
        // rows match; a null result skips lesson removal.
        DaoFactory.getInstance(context).lessonDao().loadAllByStatus(StatusDownload.COMPLETO.ordinal)?.let {
            LessonsManager().removeAllLessons(context, it)
        }

        // Navigation runs last, after every local clearing step has finished.
        openLoginActivity()
    }

    fun openLoginActivity() {

        router.openLoginActivity()
    }

}
