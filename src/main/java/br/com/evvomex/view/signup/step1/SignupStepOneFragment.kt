/*
 * Runs the first signup screen, which switches between creating an account and logging in to an
 * existing one through the infoLogin panel. The new-account form has a name, email and password,
 * each with a confirmation field, plus a terms checkbox. The newLogin flag picks the mode:
 * initData and the mode link apply the matching layout, and the main button's handler reads it to
 * run either validDataNewUser then presenter.createAccount, or validDataLogin then
 * presenter.makeLogin. Text watchers recolour that button as fields fill, while full validation
 * with inline errors runs only on click. The injected presenter is bound in initComponent and
 * unbound in onDestroyView, and reports back through the SignupStepOneView callbacks for errors
 * and loading.
 */
package br.com.evvomex.view.signup.step1

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import br.com.evvomex.R
import br.com.evvomex.common.extension.isEmailValid
import br.com.evvomex.common.extension.isValidPassword
import br.com.evvomex.utils.StringUtils
import br.com.evvomex.view.BaseFragment
import br.com.evvomex.view.signup.step1.di.DaggerSignupStepOneComponent
import br.com.evvomex.view.signup.step1.di.SignupStepOneModule
import br.com.evvomex.view.widgets.CustomToast

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.google.android.material.textfield.TextInputLayout

import javax.inject.Inject

/**
 * Keeps no form state besides newLogin; every read goes through requireView(), so these methods
 * must run only while the fragment has a view, or requireView throws IllegalStateException.
 */
class SignupStepOneFragment : BaseFragment(), SignupStepOneView {

    /**
     * Set by injectComponents; being lateinit, any use before that call throws
     * UninitializedPropertyAccessException, so injection must happen before initData,
     * initListeners or initComponent use it.
     */
    @Inject
    lateinit var presenter: SignupStepOnePresenter

    /**
     * True shows the new-account form, false the login panel. It starts true, so newInstance opens
     * in account-creation mode; only the login link's listener flips it.
     */
    var newLogin: Boolean = true

    /**
     * Shared by the five new-user EditTexts; only afterTextChanged does work, re-running the cheap
     * emptiness check after every edit so the button colour tracks the form.
     */
    val textWatcher = object : TextWatcher {
        override fun afterTextChanged(p0: Editable?) {
            verifyCanContinue()
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
    }

    /**
     * Same pattern for the two infoLogin fields, feeding the login-mode check instead.
     */
    val textWatcherLogin = object : TextWatcher {
        override fun afterTextChanged(p0: Editable?) {
            verifyCanContinueLogin()
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
    }

    /**
     * Builds the step-one component on top of the signupComponent provided by BaseFragment and
     * injects presenter into this instance.
     */
    override fun injectComponents() {
        DaggerSignupStepOneComponent.builder()
                .signupComponent(this.signupComponent)
                .signupStepOneModule(SignupStepOneModule())
                .build()
                .inject(this)
    }

    /**
     * Inflates without attaching to container; the fragment manager adds the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_signup_step_one, container, false)

    override fun initData() {
        presenter.sendEvent()
        // LinkMovementMethod lets links inside the checkbox labels be tapped instead of only
        // toggling the box.
        requireView().findViewById<CheckBox>(R.id.fragment_signup_step_one__checkbox_tips).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<CheckBox>(R.id.fragment_signup_step_one__checkbox_terms).movementMethod = LinkMovementMethod.getInstance()
        // Applies the layout matching newLogin rather than assuming the default, so the screen
        // shows whichever mode the flag currently holds.
        if (newLogin) newLoginBehaviour() else loginBehaviour()
    }

    override fun initListeners() {
        // Reads newLogin at click time, so after a toggle the same button submits the other form.
        // Field values are read only after validation passes; when it fails, nothing reaches the
        // presenter and the inline errors stay on screen.
        requireView().findViewById<Button>(R.id.fragment_signup_step_one__button_signup).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (newLogin) {
                    if (validDataNewUser()) {
                        val name: String = requireView().findViewById<EditText>(R.id.fragment_signup_step_one__edittext_name).text.toString()
                        val email: String = requireView().findViewById<EditText>(R.id.fragment_signup_step_one__edittext_email).text.toString()
                        val password: String = requireView().findViewById<EditText>(R.id.fragment_signup_step_one__edittext_password).text.toString()
                        presenter.createAccount(name, email, password)
                    }
                } else {
                    if (validDataLogin()) {
                        // Login fields live inside the included infoLogin view, so they are looked
                        // up through that container.
                        val email: String = requireView().findViewById<View>(R.id.infoLogin).findViewById<EditText>(R.id.infoLogin__edittext_email).text.toString()
                        val password: String = requireView().findViewById<View>(R.id.infoLogin).findViewById<EditText>(R.id.infoLogin__edittext_password).text.toString()
                        presenter.makeLogin(email, password)
                    }
                }
            }
        })

        // Acts as a toggle: each tap flips newLogin and swaps the visible form, title, message and
        // this link's own text. Text typed into the hidden form is kept, since only visibility
        // changes.
        requireView().findViewById<TextView>(R.id.fragment_signup_step_one__textview_login).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (newLogin) {
                    newLogin = false
                    loginBehaviour()
                } else {
                    newLogin = true
                    newLoginBehaviour()
                }
            }
        })

        // The close icon asks for confirmation instead of leaving at once.
        requireView().findViewById<ImageView>(R.id.fragment_signup_step_one__imageview_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onClickExit()
            }
        })

        // All five text fields share one watcher; the terms box below needs its own listener
        // because CheckBox state changes do not pass through a TextWatcher.
        requireView().findViewById<EditText>(R.id.fragment_signup_step_one__edittext_name).addTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.fragment_signup_step_one__edittext_email).addTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.fragment_signup_step_one__edittext_emailconfirm).addTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.fragment_signup_step_one__edittext_password).addTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.fragment_signup_step_one__edittext_passwordconfirm).addTextChangedListener(textWatcher)
        // Ticking or unticking terms also recomputes the button colour, because acceptance is one
        // of canContinue's conditions.
        requireView().findViewById<CheckBox>(R.id.fragment_signup_step_one__checkbox_terms).setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                verifyCanContinue()
            }
        })

        // Login watchers are attached up front even though the panel starts hidden, so the login
        // form reacts as soon as it is shown.
        requireView().findViewById<View>(R.id.infoLogin).findViewById<EditText>(R.id.infoLogin__edittext_email).addTextChangedListener(textWatcherLogin)
        requireView().findViewById<View>(R.id.infoLogin).findViewById<EditText>(R.id.infoLogin__edittext_password).addTextChangedListener(textWatcherLogin)

        // Forgot-password is handled entirely by the presenter; no field value is passed along.
        requireView().findViewById<View>(R.id.infoLogin).findViewById<TextView>(R.id.infoLogin__textview_forgotpassword).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                presenter.onForgotPasswordButtonClick()
            }
        })
    }

    /**
     * Hides the new-user container and shows infoLogin, then swaps the link, message and title
     * strings. newLoginBehaviour mirrors it exactly, and the two must stay in step so each view
     * ends in the opposite state.
     */
    private fun loginBehaviour() {
        requireView().findViewById<LinearLayout>(R.id.fragment_signup_step_one__container_newuser).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.fragment_signup_step_one__textview_login).text = getString(R.string.activity_login__lbl_sign_plan)
        requireView().findViewById<View>(R.id.infoLogin).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.fragment_signup_step_one__textview_message).text = getString(R.string.fragment_signup_step_one_lbl_message_login)
        requireView().findViewById<TextView>(R.id.fragment_signup_step_one__title).text = getString(R.string.fragment_signup_step_one__title_again)
    }

    private fun newLoginBehaviour() {
        requireView().findViewById<LinearLayout>(R.id.fragment_signup_step_one__container_newuser).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.fragment_signup_step_one__textview_login).text = getString(R.string.fragment_signup_step_one_lbl_login_message)
        requireView().findViewById<View>(R.id.infoLogin).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.fragment_signup_step_one__textview_message).text = getString(R.string.fragment_signup_step_one_lbl_message)
        requireView().findViewById<TextView>(R.id.fragment_signup_step_one__title).text = getString(R.string.fragment_signup_step_one__title)
    }

    /**
     * context?.let skips the dialog when the fragment is detached. Only Yes has a callback, which
     * asks the presenter to open the login activity; No just closes the dialog.
     */
    private fun onClickExit() {
        context?.let {
            MaterialDialog.Builder(it)
                    .title(R.string.app_name)
                    .theme(Theme.LIGHT)
                    .content(R.string.message_confirmation_logoff)
                    .positiveText(R.string.label_yes)
                    .negativeText(R.string.label_no)
                    .onPositive(object : MaterialDialog.SingleButtonCallback {
                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                            presenter.openLoginActivity()
                        }
                    })
                    .show()
        }
    }

    /**
     * Clears the previous email error first so a corrected address does not keep a stale message.
     * The format check with isEmailValid runs only when the email field passed the emptiness
     * check.
     */
    private fun validDataLogin(): Boolean {
        requireView().findViewById<View>(R.id.infoLogin).findViewById<TextInputLayout>(R.id.infoLogin__inputlayout_email).error = null

        var canLogin = validateInputEditEmpty(requireView().findViewById<View>(R.id.infoLogin).findViewById(R.id.infoLogin__inputlayout_email),
                requireView().findViewById<View>(R.id.infoLogin).findViewById(R.id.infoLogin__edittext_email))

        if (canLogin) {
            canLogin = requireView().findViewById<View>(R.id.infoLogin).findViewById<EditText>(R.id.infoLogin__edittext_email).text.toString().isEmailValid()
            if (!canLogin) requireView().findViewById<View>(R.id.infoLogin).findViewById<TextInputLayout>(R.id.infoLogin__inputlayout_email).error = getString(R.string.login_screen_is_not_an_email)
        }

        // The password check runs even when email already failed, so one tap marks both fields
        // instead of one per attempt.
        val canLogin2 = validateInputEditEmpty(requireView().findViewById<View>(R.id.infoLogin).findViewById(R.id.infoLogin__inputlayout_password),
                requireView().findViewById<View>(R.id.infoLogin).findViewById(R.id.infoLogin__edittext_password))

        // Both flags are computed before combining; for example, an empty email and an empty
        // password give false with errors on both layouts.
        return canLogin && canLogin2
    }

    /**
     * Clears old errors on terms, both emails and both passwords, then evaluates every field
     * without stopping at the first failure, so all problems show in one pass; the result is true
     * only if all six flags are true.
     */
    fun validDataNewUser(): Boolean {
        requireView().findViewById<CheckBox>(R.id.fragment_signup_step_one__checkbox_terms).error = null
        requireView().findViewById<TextInputLayout>(R.id.fragment_signup_step_one__inputlayout_email).error = null
        requireView().findViewById<TextInputLayout>(R.id.fragment_signup_step_one__inputlayout_emailconfirm).error = null
        requireView().findViewById<TextInputLayout>(R.id.fragment_signup_step_one__inputlayout_password).error = null
        requireView().findViewById<TextInputLayout>(R.id.fragment_signup_step_one__inputlayout_passwordconfirm).error = null

        val validName = validateInputEditEmpty(requireView().findViewById(R.id.fragment_signup_step_one__inputlayout_name),
                requireView().findViewById(R.id.fragment_signup_step_one__edittext_name))

        var validEmail = validateInputEditEmpty(requireView().findViewById(R.id.fragment_signup_step_one__inputlayout_email),
                requireView().findViewById(R.id.fragment_signup_step_one__edittext_email))

        var validEmailConfirm = validateInputEditEmpty(requireView().findViewById(R.id.fragment_signup_step_one__inputlayout_emailconfirm),
                    requireView().findViewById(R.id.fragment_signup_step_one__edittext_emailconfirm))

        // Format and match checks run only when the main email is non-empty; if it is empty, the
        // confirmation is judged on emptiness alone.
        if (validEmail) {
            val email = requireView().findViewById<EditText>(R.id.fragment_signup_step_one__edittext_email).text.toString()
            val emailConfirm = requireView().findViewById<EditText>(R.id.fragment_signup_step_one__edittext_emailconfirm).text.toString()
            validEmail = email.isEmailValid()
            validEmailConfirm = emailConfirm.isEmailValid()
            // A mismatch between two well-formed addresses is reported on the main email layout,
            // not the confirmation, and marks the confirmation invalid. Example: if both pass
            // isEmailValid but differ by one letter, the email layout shows email_not_equal and
            // the method returns false.
            if (validEmail && validEmailConfirm) {
                if (email != emailConfirm) {
                    requireView().findViewById<TextInputLayout>(R.id.fragment_signup_step_one__inputlayout_email).error = getString(R.string.email_not_equal)
                    validEmailConfirm = false
                }
            } else {
                // When either address fails the format check, each failing one gets its own error
                // and no equality test runs.
                if (!validEmail) requireView().findViewById<TextInputLayout>(R.id.fragment_signup_step_one__inputlayout_email).error = getString(R.string.login_screen_is_not_an_email)
                if (!validEmailConfirm) requireView().findViewById<TextInputLayout>(R.id.fragment_signup_step_one__inputlayout_emailconfirm).error = getString(R.string.login_screen_is_not_an_email)
            }
        }

        var validPassword = validateInputEditEmpty(requireView().findViewById(R.id.fragment_signup_step_one__inputlayout_password),
                requireView().findViewById(R.id.fragment_signup_step_one__edittext_password))

        var validPasswordConfirm = validateInputEditEmpty(requireView().findViewById(R.id.fragment_signup_step_one__inputlayout_passwordconfirm),
                requireView().findViewById(R.id.fragment_signup_step_one__edittext_passwordconfirm))


        // Follows the email rules. isValidPassword decides the format for both fields, and a
        // mismatch between two acceptable passwords is reported on the main password layout. The
        // confirmation's format is checked only when the main password is non-empty.
        if (validPassword) {
            val password = requireView().findViewById<EditText>(R.id.fragment_signup_step_one__edittext_password).text.toString()
            val passwordConfirm = requireView().findViewById<EditText>(R.id.fragment_signup_step_one__edittext_passwordconfirm).text.toString()
            validPassword = password.isValidPassword()
            validPasswordConfirm = passwordConfirm.isValidPassword()
            if (validPassword && validPasswordConfirm) {
                if (password != passwordConfirm) {
                    requireView().findViewById<TextInputLayout>(R.id.fragment_signup_step_one__inputlayout_password).error = getString(R.string.password_not_equal)
                    validPasswordConfirm = false
                }
            } else {
                if (!validPassword) requireView().findViewById<TextInputLayout>(R.id.fragment_signup_step_one__inputlayout_password).error = getString(R.string.login_screen_is_not_an_password)
                if (!validPasswordConfirm) requireView().findViewById<TextInputLayout>(R.id.fragment_signup_step_one__inputlayout_passwordconfirm).error = getString(R.string.login_screen_is_not_an_password)
            }
        }

        // The terms error goes on the CheckBox itself, since it has no TextInputLayout; it was
        // cleared at the top, so ticking the box removes it on the next submit.
        val checkTerms = requireView().findViewById<CheckBox>(R.id.fragment_signup_step_one__checkbox_terms).isChecked
        if (!checkTerms) requireView().findViewById<CheckBox>(R.id.fragment_signup_step_one__checkbox_terms).error = getString(R.string.terms_not_signed)

        // Example: with every field correct but terms unticked, this returns false, and only the
        // checkbox carries an error.
        return validName && validEmail && validEmailConfirm && validPassword && validPasswordConfirm && checkTerms
    }

    /**
     * Only swaps the button background between the enabled and disabled drawables; the button
     * stays clickable, and a tap still goes through validDataNewUser.
     */
    fun verifyCanContinue() {
        if (canContinue()) {
            requireView().findViewById<Button>(R.id.fragment_signup_step_one__button_signup).setBackgroundResource(R.drawable.login_button_style)
        } else {
            requireView().findViewById<Button>(R.id.fragment_signup_step_one__button_signup).setBackgroundResource(R.drawable.button_disabled_background)
        }
    }

    /**
     * A quick precheck that shows no errors: true once all five fields hold any text and terms is
     * ticked. Format and matching are not checked, so differing emails still pass here and are
     * caught only on click.
     */
    fun canContinue(): Boolean {
        if (StringUtils.isNullOrEmpty(requireView().findViewById<EditText>(R.id.fragment_signup_step_one__edittext_name)?.text.toString())) return false
        if (StringUtils.isNullOrEmpty(requireView().findViewById<EditText>(R.id.fragment_signup_step_one__edittext_email)?.text.toString())) return false
        if (StringUtils.isNullOrEmpty(requireView().findViewById<EditText>(R.id.fragment_signup_step_one__edittext_emailconfirm)?.text.toString())) return false
        if (StringUtils.isNullOrEmpty(requireView().findViewById<EditText>(R.id.fragment_signup_step_one__edittext_password)?.text.toString())) return false
        if (StringUtils.isNullOrEmpty(requireView().findViewById<EditText>(R.id.fragment_signup_step_one__edittext_passwordconfirm)?.text.toString())) return false
        if (!requireView().findViewById<CheckBox>(R.id.fragment_signup_step_one__checkbox_terms).isChecked) return false
        return true
    }

    /**
     * Login counterpart of verifyCanContinue, colouring the same shared submit button.
     */
    fun verifyCanContinueLogin() {
        if (canContinueLogin()) {
            requireView().findViewById<Button>(R.id.fragment_signup_step_one__button_signup).setBackgroundResource(R.drawable.login_button_style)
        } else {
            requireView().findViewById<Button>(R.id.fragment_signup_step_one__button_signup).setBackgroundResource(R.drawable.button_disabled_background)
        }
    }

    /**
     * True once both login fields are non-empty; format is left to validDataLogin.
     */
    fun canContinueLogin(): Boolean {
        if (StringUtils.isNullOrEmpty(requireView().findViewById<View>(R.id.infoLogin).findViewById<EditText>(R.id.infoLogin__edittext_email)?.text.toString())) return false
        if (StringUtils.isNullOrEmpty(requireView().findViewById<View>(R.id.infoLogin).findViewById<EditText>(R.id.infoLogin__edittext_password)?.text.toString())) return false
        return true
    }

    private fun validatePassword(inputLayout: TextInputLayout): Boolean {
        if (!StringUtils.isNullOrEmpty(requireView().findViewById<EditText>(R.id.fragment_signup_step_one__edittext_password).text.toString())
                && !StringUtils.isNullOrEmpty(requireView().findViewById<EditText>(R.id.fragment_signup_step_one__edittext_passwordconfirm).text.toString())) {
            if (requireView().findViewById<EditText>(R.id.fragment_signup_step_one__edittext_password).text.toString().length < 8
                    || requireView().findViewById<EditText>(R.id.fragment_signup_step_one__edittext_passwordconfirm).text.toString().length < 8) {
                inputLayout.error = getString(R.string.login_screen_is_not_an_password)
                return false
            }
        }
        return true
    }

    /**
     * Binds this fragment as the presenter's view before init, so presenter callbacks have a
     * target; init is skipped when there is no activity.
     */
    override fun initComponent(view: View?, savedInstanceState: Bundle?) {
        Log.d(TAG, "initComponents")
        presenter.bindView(this)
        activity?.let { presenter.init(it) }
    }

    /**
     * Resource-id errors go through CustomToast, which needs the activity; string errors use a
     * short Toast on the context. Both do nothing once the fragment is detached.
     */
    override fun showErrorMsg(msg: Int) {
        activity?.let { CustomToast(it, msg).show() }
    }

    override fun showErrorMsg(msg: String) {
        context?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden spinner takes no layout space.
     */
    override fun showLoadingView(show: Boolean) {
        if (show) requireView().findViewById<ProgressBar>(R.id.fragment_signup_step_one__progressbar).visibility = View.VISIBLE
        else requireView().findViewById<ProgressBar>(R.id.fragment_signup_step_one__progressbar).visibility = View.GONE
    }

    /**
     * Pairs with bindView in initComponent; past this point the view methods here would throw from
     * requireView, so the presenter must stop calling into this fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.unbindView()
    }

    /**
     * TAG names the class for the log call in initComponent; newInstance returns a fragment with
     * no arguments, in the default new-account mode.
     */
    companion object {
        val TAG: String = SignupStepOneFragment::class.java.simpleName

        @JvmStatic
        fun newInstance() = SignupStepOneFragment()
    }
}
