/*
 * Forgot-password screen: builds its Dagger component, injects the presenter and binds itself as
 * the presenter's view. It checks the typed email locally before calling sendForgotPassword on the
 * presenter. The presenter then reports back through the ForgotPasswordView methods, which show
 * toasts and toggle the progress bar. The view is unbound in onDestroy so the presenter stops
 * calling back into a destroyed activity.
 */
package br.com.evvomex.view.forgotpassword

import android.util.Log
import android.view.View
import android.widget.Toast
import br.com.evvomex.R
import br.com.evvomex.common.extension.isEmailValid
import br.com.evvomex.view.BaseActivity
import br.com.evvomex.view.forgotpassword.di.DaggerForgotPasswordComponent
import br.com.evvomex.view.forgotpassword.di.ForgotPasswordComponent
import br.com.evvomex.view.forgotpassword.di.ForgotPasswordModule
import br.com.evvomex.view.widgets.CustomToast
import kotlinx.android.synthetic.main.activity_forgot_password.*
import javax.inject.Inject

class ForgotPasswordActivity : BaseActivity(R.layout.activity_forgot_password), ForgotPasswordView {

    companion object {
        val TAG: String = ForgotPasswordActivity::class.java.simpleName
    }

    @Inject
    lateinit var presenter: ForgotPasswordPresenter

    /**
     * Built lazily on first access, so appComponent is read only when initComponents runs, not
     * while the activity is being constructed.
     */
    val component: ForgotPasswordComponent by lazy {
        DaggerForgotPasswordComponent
                .builder()
                .parent(appComponent)
                .module(ForgotPasswordModule())
                .target(this)
                .build()
    }

    override fun initComponents() {
        Log.d(TAG, "initComponents")
        // Injection must happen before bindView, or the lateinit presenter would throw
        // UninitializedPropertyAccessException.
        component.inject(this)
        presenter.bindView(this)
        questionBeforeClose = false
    }

    override fun initData() {

    }

    override fun initListeners() {
        activity_forgot_password__button_login.setOnClickListener {
            // The request goes out only when both the empty check and the email format check pass.
            if (validData()) presenter.sendForgotPassword(activity_forgot_password__edittext_email.text.toString())
        }
    }

    /**
     * Clears any earlier error first, then runs the format check only when the field is not empty.
     * Example: an empty field fails at the first check, and "abc" passes it but fails isEmailValid
     * and gets the not-an-email error.
     */
    private fun validData(): Boolean {
        activity_forgot_password__inputlayout_email.error = null
        var result = validateInputEditEmpty(
                activity_forgot_password__inputlayout_email,
                activity_forgot_password__edittext_email)
        if (result) {
            result = isEmailValid(activity_forgot_password__edittext_email.text.toString())
            if (!result) {
                activity_forgot_password__inputlayout_email.error =
                        getString(R.string.login_screen_is_not_an_email)
            }
        }
        return result
    }

    private fun loginNotMatch(msg: Int) {
        CustomToast(this, msg).show()
    }

    override fun showErrorMsg(message: Int) {
        // Int overload takes a string resource id; the String overload below shows raw text such
        // as an exception message.
        CustomToast(this, message).show()
    }

    override fun showErrorMsg(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun showLoadingView(show: Boolean) {
        if (show) {
            activity_forgot_password__progressbar.visibility = View.VISIBLE
        } else {
            activity_forgot_password__progressbar.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        // Unbinding before super.onDestroy clears the presenter's reference while the activity
        // still exists.
        presenter.unbindView()
        super.onDestroy()
    }
}
