/*
 * Performs the screen's Android navigation through the activity it holds: either starting
 * HomeActivity and closing this screen, or handing the password-reset URL to whichever app handles
 * ACTION_VIEW.
 */
package br.com.evvomex.view.forgotpassword.router

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import br.com.evvomex.view.forgotpassword.ForgotPasswordActivity
import br.com.evvomex.view.home.HomeActivity

class ForgotPasswordNavigator(private val activity: ForgotPasswordActivity) {

    companion object {

        private val TAG = ForgotPasswordNavigator::class.java.simpleName

        private const val URL_SIGN_UP = "https://www.studyapp.example/assine"

        /**
         * Opened outside the app in whatever handles the link, not inside this activity.
         */
        private const val URL_FORGOT_PASSWORD = "https://www.studyapp.example/recupera/aluno"

    }

    fun openHomeActivity() {
        val intent = Intent(activity, HomeActivity::class.java)
        activity.startActivity(intent)
        // Finishing removes the forgot-password screen from the back stack, so pressing Back on
        // the home screen does not return to it.
        activity.finish()
    }

    /**
     * The password is reset on the web page; with no app able to open it, nothing happens.
     */
    fun openForgotPasswordPage() {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(URL_FORGOT_PASSWORD)))
        } catch (activityNotFoundException: ActivityNotFoundException) {
            //ignore
        }
    }

}
