/*
 * Runs the login screen: it collects an email and a password, checks them on the device, remembers
 * the email in shared preferences and passes the credentials to LoginPresenter. The presenter
 * answers through the LoginView methods by toggling the progress bar and showing error toasts. The
 * presenter comes from a Dagger component that is built lazily from appComponent. It is bound to
 * this activity in initComponents and unbound in onDestroy, so results that arrive after that
 * reach no view.
 */
package br.com.evvomex.view.login

import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import br.com.evvomex.R
import br.com.evvomex.common.extension.isEmailValid
import br.com.evvomex.utils.SharedPreferencesUtils
import br.com.evvomex.view.BaseActivity
import br.com.evvomex.view.login.di.DaggerLoginComponent
import br.com.evvomex.view.login.di.LoginComponent
import br.com.evvomex.view.login.di.LoginModule
import br.com.evvomex.view.widgets.CustomToast

import com.google.android.material.textfield.TextInputLayout

import javax.inject.Inject

class LoginActivity : BaseActivity(R.layout.activity_login), LoginView {

    @Inject
    lateinit var presenter: LoginPresenter

    /**
     * Built on first access, which is the inject call in initComponents, so appComponent must
     * already be usable at that point; target(this) ties the graph to this activity instance.
     */
    val component: LoginComponent by lazy {
        DaggerLoginComponent
                .builder()
                .parent(appComponent)
                .module(LoginModule())
                .target(this)
                .build()
    }

    companion object {
        val TAG: String = LoginActivity::class.java.simpleName
    }

    override fun initComponents() {
        Log.d(TAG, "initComponents")
        // Injection must come before bindView and before any click handler runs, because presenter
        // is lateinit and reading it earlier throws.
        component.inject(this)
        presenter.bindView(this)
        questionBeforeClose = false
    }

    override fun initListeners() {
        findViewById<Button>(R.id.activity_login__button_login)
                .setOnClickListener {
                    // An invalid form sends no request; validData has already shown the field
                    // errors.
                    if (validData()) {
                        // The email is saved before the login result is known, so even a failed
                        // attempt prefills it the next time initData runs.
                        SharedPreferencesUtils.getInstance().save("SP_EMAIL", findViewById<View>(R.id.infoLogin).findViewById<EditText>(R.id.infoLogin__edittext_email).text.toString())
                        presenter.makeLogin(
                                findViewById<View>(R.id.infoLogin).findViewById<EditText>(R.id.infoLogin__edittext_email).text.toString(),
                                findViewById<View>(R.id.infoLogin).findViewById<EditText>(R.id.infoLogin__edittext_password).text.toString())
                    }
                }



        findViewById<View>(R.id.infoLogin).findViewById<TextView>(R.id.infoLogin__textview_forgotpassword)
                .setOnClickListener {
                    presenter.onForgotPasswordButtonClick()
                }

        findViewById<TextView>(R.id.activity_login__textview_signplan)
                .setOnClickListener {
                    presenter.onSignUpButtonClick()
                }
    }

    private fun validData(): Boolean {
        // Clears the previous format error first, so a corrected email does not keep showing a
        // stale message.
        findViewById<View>(R.id.infoLogin).findViewById<TextInputLayout>(R.id.infoLogin__inputlayout_email).error = null
        var result = super.validateInputEditEmpty(findViewById<View>(R.id.infoLogin).findViewById(R.id.infoLogin__inputlayout_email), findViewById<View>(R.id.infoLogin).findViewById(R.id.infoLogin__edittext_email))
        if (result) {
            // The format check runs only when the first check returned true, so a blank email
            // never gets the not-an-email error as well.
            if (!findViewById<View>(R.id.infoLogin).findViewById<EditText>(R.id.infoLogin__edittext_email).text.toString().isEmailValid())  {
                findViewById<View>(R.id.infoLogin).findViewById<TextInputLayout>(R.id.infoLogin__inputlayout_email).error = getString(R.string.login_screen_is_not_an_email)
                result = false
            }
        }

        // the password field is always checked, so its error shows alongside the email's
        result = super.validateInputEditEmpty(findViewById<View>(R.id.infoLogin).findViewById(R.id.infoLogin__inputlayout_password), findViewById<View>(R.id.infoLogin).findViewById(R.id.infoLogin__edittext_password)) && result
        return result
    }

    override fun initData() {
        val name = if (SharedPreferencesUtils.getInstance().hasTag("SP_EMAIL")) SharedPreferencesUtils.getInstance().getValue("SP_EMAIL", String::class.java) else ""
        if (name != null && !name.isEmpty()) {
            findViewById<View>(R.id.infoLogin).findViewById<EditText>(R.id.infoLogin__edittext_email).setText(name)
        }
    }

    /**
     * Integer messages are string resource ids from the presenter, shown through CustomToast.
     */
    override fun showErrorMsg(msg: Int) {
        CustomToast(this, msg).show()
    }

    /**
     * Raw text, such as the message of an exception that is not an HTTP error, is shown as a long
     * platform toast.
     */
    override fun showErrorMsg(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }

    /**
     * The presenter shows the bar when a request is subscribed and hides it on either a result or
     * an error; GONE also frees the bar's layout space.
     */
    override fun showLoadingView(show: Boolean) {
        if (show) {
            findViewById<ProgressBar>(R.id.activity_login__progressbar).visibility = View.VISIBLE
        } else {
            findViewById<ProgressBar>(R.id.activity_login__progressbar).visibility = View.GONE
        }
    }

    override fun onDestroy() {
        // Unbinding before super.onDestroy clears the presenter's view reference, so later
        // callbacks, which all use mView?., do nothing.
        presenter.unbindView()
        super.onDestroy()
    }
}
