/*
 * Mediates between a settings view and ConfigInteractor. Its getters and setters pass straight
 * through, clearCredentials wipes local tables, shared preferences and lesson downloads, and
 * openLoginActivity hands navigation to the router. The view is held only between bindView and
 * unbindView, so callbacks to it are dropped while it is unbound. The click counter keeps its
 * window start and its count in fields, which carry over from one call to the next.
 */
package br.com.evvomex.view.config

import android.content.Context

import br.com.evvomex.application.MainApplication
import br.com.evvomex.database.DaoFactory
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.manager.LessonsManager
import br.com.evvomex.model.StatusDownload
import br.com.evvomex.utils.SharedPreferencesUtils
import br.com.evvomex.view.config.router.ConfigRouter
import br.com.evvomex.view.home.BasePresenter

class ConfigPresenter(val analyticsManager: AnalyticsManager, private val interactor: ConfigInteractor, val router: ConfigRouter) : BasePresenter() {

    companion object {
        val TAG: String = ConfigPresenter::class.java.simpleName
    }

    /**
     * Nullable so that countTimeClicks can skip notifying the view once unbindView has run.
     */
    var mView: ConfigView? = null
    private var startMillis: Long = 0
    private var count = 0

    fun bindView(view: ConfigView) {
        mView = view
    }

    fun unbindView() {
        mView = null
    }

    fun getAllowPlayByMobileData(): Boolean = interactor.getAllowPlayByMobileData()

    fun setAllowPlayByMobileData(allow: Boolean) {
        interactor.setAllowPlayByMobileData(allow)
    }

    fun getAllowDownloadByMobileData(): Boolean = interactor.getAllowDownloadByMobileData()

    fun setAllowDownloadByMobileData(allow: Boolean) {
        interactor.setAllowDownloadByMobileData(allow)
    }

    fun getResolutionPreference(): Int = interactor.getResolutionPreference()

    fun setResolutionPreference(resolution: Int) {
        interactor.setResolutionPreference(resolution)
    }

    fun getResolutionPreferenceIndex(): Int = interactor.getResolutionPreferenceIndex()

    /**
     * Deletes the rows of each listed DAO through MainApplication.appContext, clears all shared
     * preferences, and then stops, cancels and deletes downloads, each step through a new
     * LessonsManager instance. Only the final lookup uses the context parameter.
     */
    fun clearCredentials(context: Context) {
        DaoFactory.getInstance(MainApplication.appContext).areasDao().deleteAll();
        DaoFactory.getInstance(MainApplication.appContext).contentDao().deleteAll();
        DaoFactory.getInstance(MainApplication.appContext).lessonDao().deleteAll();
        DaoFactory.getInstance(MainApplication.appContext).contentDao().deleteAll();

        DaoFactory.getInstance(MainApplication.appContext).programDao().deleteAll();
        DaoFactory.getInstance(MainApplication.appContext).programContentDao().deleteAll();

        DaoFactory.getInstance(MainApplication.appContext).courseDao().deleteAll();
        DaoFactory.getInstance(MainApplication.appContext).exerciseDao().deleteAll();
        DaoFactory.getInstance(MainApplication.appContext).alternativeDao().deleteAll();

        SharedPreferencesUtils.getInstance().clearAll();
        LessonsManager().stopAllDownloads();
        LessonsManager().cancelAllDownloads()
        LessonsManager().deleteAllDownloads()

        // Loads lessons whose status matches the ordinal of StatusDownload.COMPLETO and, when the
        // result is non-null, has LessonsManager remove them.
        DaoFactory.getInstance(context).lessonDao()
            .loadAllByStatus(StatusDownload.COMPLETO.ordinal)?.let {
                LessonsManager().removeAllLessons(context, it)
            }
    }

    fun openLoginActivity() {
        router.openLoginActivity()
    }

    fun getAllowSounds(): Boolean = interactor.getAllowSounds()

    fun setAllowSoundsAnimation(allow: Boolean) {
        interactor.setAllowSoundsAnimation(allow)
    }

    // Counts clicks made within 3 seconds of the first one; the fifth notifies the view
    fun countTimeClicks() {
        val now = System.currentTimeMillis()
        // A new window starts on the very first click (startMillis is 0) or when more than 3000 ms
        // have passed since the window began, not since the previous click. For example, clicks at
        // t, t+1000, t+2000, t+2900 and t+3000 reach a count of 5, while a click at t+3001
        // restarts the count at 1.
        if (startMillis == 0L || now - startMillis > 3000) {
            startMillis = now
            count = 1
        } else {
            count++
        }
        if (count == 5) {
            // Setting the count back to 0 lets a sixth click inside the same window count as 1
            // instead of passing 5. The window start is kept, so that click still falls in the old
            // 3000 ms window.
            count = 0
            mView?.showMessageAfter5Clicks()
        }
    }

}
