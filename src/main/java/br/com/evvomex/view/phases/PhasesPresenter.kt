/*
 * Presenter for the phases screen that pushes the loaded user into the view's header, checks the
 * store's app version at most once a day, and hands navigation to the router. The view reference
 * exists only between bindView and unbindView. Because every view call goes through a nullable
 * reference, callbacks that arrive after unbinding do nothing. The version check runs in
 * VerifyAppVersionTask, which downloads the store page on a background thread, extracts a version
 * with two regex passes, and passes it to compareVersions on the main thread.
 */
package br.com.evvomex.view.phases

import android.os.AsyncTask
import android.util.Log

import br.com.evvomex.utils.DateFunctions
import br.com.evvomex.utils.SharedPreferencesUtils
import br.com.evvomex.view.home.BasePresenter
import br.com.evvomex.view.phases.router.PhasesRouter

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import java.util.Date
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

class PhasesPresenter(val interactor: PhasesInteractor, val router: PhasesRouter) : BasePresenter() {

    private var mView: PhasesView? = null

    companion object {
        val TAG: String = PhasesPresenter::class.java.simpleName
    }

    fun bindView(view: PhasesView){
        this.mView = view
        Log.d(TAG, "attachView")
    }

    fun unbindView(){
        super.onStop()
        this.mView = null
    }

    fun loadUser() {
        Log.d(TAG, "executeFlow")
        // Only a non-null user.value reaches setupHeader. Errors are swallowed by the empty
        // handlers, so a failed load leaves the header untouched.
        interactor.loadUser()
            .doOnSubscribe {
            }
            .doOnError { error ->
            }
            .subscribe({ user ->
                user.value?.let { dataUser ->
                    mView?.setupHeader(dataUser)
                }
            }, {
            })
    }

    // Checks the store version at most once every 24 hours, using the last check time saved in preferences.
    fun getPlayStoreAppVersion(appUrlString: String) {
        Log.d(TAG, "getPlayStoreAppVersion")
        // Any exception from preferences or date handling is caught below, so a failure here skips
        // the check without crashing.
        try {
            // The value under this key is the timestamp of the last check, in the format written
            // below. Empty or absent means no check has ever run.
            val appVersion = SharedPreferencesUtils.getInstance().getValue("MESSAGE_INFO_OUTOFDATE", null)
            if (appVersion.isNullOrEmpty()) {
                VerifyAppVersionTask(mView, appUrlString).execute()
                val dateNow = Date(System.currentTimeMillis())
                val dateSaved = DateFunctions.getDateByString(dateNow, "dd/MM/yyyy HH:mm:ss")
                // The time is saved as soon as the task starts, not when it succeeds. A failed or
                // empty fetch still blocks the next check for 24 hours.
                SharedPreferencesUtils.getInstance().save("MESSAGE_INFO_OUTOFDATE", dateSaved)
            } else {
                appVersion?.let {
                    val dateNow = Date(System.currentTimeMillis())
                    val mDateSaved = DateFunctions.getDateByString(appVersion, "dd/MM/yyyy HH:mm:ss")
                    mDateSaved?.let {
                        val mTime = dateNow.time
                        // 1000*60*60*24 = 86,400,000 ms. For example, a check saved 23 hours ago
                        // gives 82,800,000, so no new fetch happens. The format stores seconds, so
                        // sub-second precision is lost.
                        if (mTime - mDateSaved.time >= 1000 * 60 * 60 * 24) {
                            VerifyAppVersionTask(mView, appUrlString).execute()
                            val dateNow = Date(System.currentTimeMillis())
                            val dateSaved = DateFunctions.getDateByString(dateNow, "dd/MM/yyyy HH:mm:ss")
                            SharedPreferencesUtils.getInstance().save("MESSAGE_INFO_OUTOFDATE", dateSaved)
                        }
                    }
                }
            }
        } catch (ex: Exception) {

        }

    }
    fun openGooglePlayAppPage(){
        router.openGooglePlayAppPage()
    }

    fun openWebUrl(url: String) {
        router.openUrl(url)
    }

    /**
     * The view is captured when the task is created. Results are delivered to that instance, not
     * to whatever is bound later.
     */
    class VerifyAppVersionTask(var mView: PhasesView? = null, val appUrlString: String) : AsyncTask<Void, String, String>() {
        override fun onPostExecute(version: String?) {
            Log.d(VerifyAppVersionTask::class.java.simpleName, "onPostExecute")
            super.onPostExecute(version)
            // A null version means the download or a regex match failed, and the view is not
            // called.
            if (version != null) {
                try {
                    mView?.compareVersions(version)
                } catch (ex: Exception) {
                }
            }

        }

        // Downloads the store page and extracts the current version from its HTML.
        override fun doInBackground(vararg params: Void): String? {
            Log.d(VerifyAppVersionTask::class.java.simpleName, "doInBackground")
            var newVersion: String? = null
            try {
                val doc = URL(appUrlString).openConnection()
                if (doc == null) return null
                val stringBuilder = StringBuilder()
                doc.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                val reader = BufferedReader(InputStreamReader(doc.getInputStream()))
                var line: String? = ""
                // use closes the reader. Lines are joined without separators, so the patterns see
                // one line and .*? can match across what were line breaks.
                reader.use {
                    do {
                        line = reader.readLine()
                        if (line != null) stringBuilder.append(line)
                    } while (line != null)
                }
                val pageSource = stringBuilder.toString()
                // Only capture group 1 of the first match is kept.
                newVersion = getAppVersion("<div[^>]*?>Current\\sVersion</div><span[^>]*?>(.*?)><div[^>]*?>(.*?)><span[^>]*?>(.*?)</span>", pageSource)
                if (newVersion == null || newVersion.isEmpty()) {
                    return null
                }
                // The second pattern runs on the text captured by the first, and its group 1 is
                // the version returned.
                return getAppVersion("htlgb\">([^<]*)</s", newVersion)
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
            return null
        }

        /**
         * Returns group 1 of the first match, or null when nothing matches or the pattern fails to
         * compile.
         */
        private fun getAppVersion(patternString: String, inputString: String): String? {
            Log.d(TAG, "getAppVersion")
            try {
                val pattern = Pattern.compile(patternString)
                return if (pattern == null) {
                    null
                } else if (pattern != null) {
                    val matcher = pattern.matcher(inputString)
                    if (matcher != null && matcher.find()) {
                        matcher.group(1)
                    } else {
                        null
                    }
                } else {
                    null
                }
            } catch (e: PatternSyntaxException) {
                e.printStackTrace()
            }

            return null
        }
    }
}
