/*
 * Starts each screen reachable from login with an explicit Intent built on the held LoginActivity;
 * two of the four methods also finish that activity.
 */
package br.com.evvomex.view.login.router

import android.content.Intent
import br.com.evvomex.view.forgotpassword.ForgotPasswordActivity
import br.com.evvomex.view.home.HomeActivity
import br.com.evvomex.view.login.LoginActivity
import br.com.evvomex.view.signup.SignupActivity
import br.com.evvomex.view.welcome.WelcomeActivity

class LoginNavigator(private val activity: LoginActivity) {
    fun openHomeActivity() {
        val intent = Intent(activity, HomeActivity::class.java)
        activity.startActivity(intent)
        // Finishing after startActivity removes login from the back stack, so back from home does
        // not return to it.
        activity.finish()
    }

    fun openWelcomeActivity() {
        // Opens welcome activity
        val intent = Intent(activity, WelcomeActivity::class.java)
        activity.startActivity(intent)
        activity.finish()
    }

    fun onForgotPasswordButtonClick() {
        // Opens the forgot password activity.
        val intent = Intent(activity, ForgotPasswordActivity::class.java)
        // Unlike home and welcome, login stays open underneath, so back returns to it.
        activity.startActivity(intent)
    }

    fun onSignUpButtonClick() {
        // Opens the sign up activity.
        val intent = Intent(activity, SignupActivity::class.java)
        activity.startActivity(intent)
    }

    companion object {
        private val TAG = LoginNavigator::class.java.simpleName

        private const val URL_SIGN_UP = "https://www.subscriptions.example/assine"
    }
}
