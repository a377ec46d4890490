/*
 * Carries out HomeActivity's navigation: fragment swaps in activity_content, back-stack clearing,
 * and launching login, browser or store screens. Each method acts on the held activity and its
 * support fragment manager, so calls belong to that activity's lifetime.
 */
package br.com.evvomex.view.home.router

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import br.com.evvomex.R
import br.com.evvomex.view.BaseFragment
import br.com.evvomex.view.home.HomeActivity
import br.com.evvomex.view.login.LoginActivity

class HomeNavigator(private val activity: HomeActivity) {

    companion object{

        private val TAG = HomeNavigator::class.java.simpleName
    }

    fun clearFragmentsStack(){

        activity.clearFragmentStack()
    }

    fun switchContent(fragment: BaseFragment, addToBackstack: Boolean) {

        val transaction = activity.supportFragmentManager.beginTransaction()
        // The canonical class name is both tag and back-stack name, so fragments of the same class
        // share one tag.
        val tag = fragment::class.java.canonicalName

        transaction.replace(R.id.activity_content, fragment, tag)

        // add back stack to be able to return to the previous fragment through the SUP button
        if (addToBackstack)
            transaction.addToBackStack(tag)

        transaction.commit()

        // commit only schedules the transaction, so it may not have run yet when this is called.
        activity.displayHomeUp()
    }

    fun clearBackStack() {

        val fm = activity.supportFragmentManager
        // Pops are queued, so the count is read once and one pop is issued per existing entry.
        for (i in 0 until fm.backStackEntryCount)
            fm.popBackStack()
    }

    fun closeApp() {

        activity.finish()
    }

    fun openLoginActivity() {

        val intent = Intent(activity, LoginActivity::class.java)
        // NEW_TASK with CLEAR_TASK empties the task, so pressing back from login cannot reach this
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        activity.startActivity(intent)
        activity.finish()
    }

    fun openUrl(url: String) {

        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (activityNotFoundException: ActivityNotFoundException) {
            //ignore
        }
    }

    fun openGooglePlayAppPage() {

        val appPackageName = activity.packageName
        try {
            // Falls back to the web store page when no app handles market links.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (anfe: android.content.ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
        }
    }

    fun setBottomViewPage(page: Int){
        activity.setBottomViewPage(page)
    }
}
