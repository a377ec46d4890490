/*
 * Performs signup navigation on the owning activity. Steps two and three swap fragments inside it.
 * Home and login start a new activity and finish this one. Forgot password opens on top without
 * finishing, so pressing back returns to signup.
 */
package br.com.evvomex.view.signup.router

import android.content.Intent
import br.com.evvomex.model.User
import br.com.evvomex.view.forgotpassword.ForgotPasswordActivity
import br.com.evvomex.view.home.HomeActivity
import br.com.evvomex.view.login.LoginActivity
import br.com.evvomex.view.signup.SignupActivity
import br.com.evvomex.view.signup.step2.SignupStepTwoFragment
import br.com.evvomex.view.signup.step3.SignupStepThreeFragment

class SignupNavigator(private val activity: SignupActivity) {

    companion object {
        private val TAG: String = SignupNavigator::class.java.simpleName
    }

    fun openSignupStepTwo(user: User) {
        // The user is passed into the step-two fragment, so that step receives it when it is
        // created.
        activity?.let {
            activity.switchContent(SignupStepTwoFragment.newInstance(user), true)
        }
    }

    fun openSignupStepThree() {
        activity?.let {
            activity.switchContent(SignupStepThreeFragment.newInstance(), true)
        }
    }

    fun openHomeActivity() {
        val intent = Intent(activity, HomeActivity::class.java)
        // FLAG_ACTIVITY_TASK_ON_HOME puts the started task on top of the home screen, so leaving
        // it goes back home.
        intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME)
        activity.startActivity(intent)
        // Finishing right after the start removes signup from the back stack, so back cannot
        // return to it.
        activity.finish()
    }

    fun openLoginActivity() {
        val intent = Intent(activity, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME)
        activity.startActivity(intent)
        activity.finish()
    }

    fun onForgotPasswordButtonClick() {
        val intent = Intent(activity, ForgotPasswordActivity::class.java)
        activity.startActivity(intent)
    }
}
