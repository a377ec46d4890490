/*
 * Tests of the first sign-up step, driving a SignupActivity that Robolectric builds through
 * setup() and checking both the local server's account map and UserSession. The new-account form
 * and the login form share one submit button. submitLogin first taps the login link to swap forms.
 * The tests cover account creation, login with an existing account, the validation messages on
 * each field, server refusals shown as a toast or a dialog, and the confirmation before closing to
 * LoginActivity.
 */
package br.com.evvomex.view.signup.step1

import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import br.com.evvomex.AppTest
import br.com.evvomex.R
import br.com.evvomex.application.UserSession
import br.com.evvomex.view.login.LoginActivity
import br.com.evvomex.view.signup.SignupActivity
import br.com.evvomex.view.signup.step2.SignupStepTwoFragment
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class SignupStepOneFragmentTest : AppTest() {

    /**
     * The activity is built lazily on first use. In tests that call loggedInUser() before touching
     * it, it therefore starts only after that user exists.
     */
    private val signup by lazy { Robolectric.buildActivity(SignupActivity::class.java).setup().get() }

    private fun type(id: Int, text: String) = signup.findViewById<EditText>(id).setText(text)

    /**
     * Returns the TextInputLayout's error text, or null when no error is set.
     */
    private fun error(id: Int) = signup.findViewById<TextInputLayout>(id).error?.toString()

    private fun stepTwoShown() = signup.supportFragmentManager.findFragmentById(R.id.container_body) is SignupStepTwoFragment

    /**
     * The defaults make a valid form: both confirmations copy the first value and the terms box is
     * checked. Each call overrides only what a case needs, and the name is always "Maria Souza".
     */
    private fun submitNewAccount(email: String, emailConfirm: String = email, password: String = "senha1234",
                                 passwordConfirm: String = password, terms: Boolean = true) {
        type(R.id.fragment_signup_step_one__edittext_name, "Maria Souza")
        type(R.id.fragment_signup_step_one__edittext_email, email)
        type(R.id.fragment_signup_step_one__edittext_emailconfirm, emailConfirm)
        type(R.id.fragment_signup_step_one__edittext_password, password)
        type(R.id.fragment_signup_step_one__edittext_passwordconfirm, passwordConfirm)
        // The checkbox state is set directly rather than by a click.
        signup.findViewById<CheckBox>(R.id.fragment_signup_step_one__checkbox_terms).isChecked = terms
        signup.findViewById<TextView>(R.id.fragment_signup_step_one__button_signup).performClick()
    }

    private fun submitLogin(email: String, password: String) {
        // Tapping the login link swaps the form. The same signup button then submits the login
        // fields.
        signup.findViewById<TextView>(R.id.fragment_signup_step_one__textview_login).performClick()
        type(R.id.infoLogin__edittext_email, email)
        type(R.id.infoLogin__edittext_password, password)
        signup.findViewById<TextView>(R.id.fragment_signup_step_one__button_signup).performClick()
    }

    @Test
    fun aNewAccountIsCreatedOnTheServerAndStepTwoOpens() {
        // nanoTime makes the address unique per run, so it cannot hit an account already in the
        // store.
        val email = "nova.${System.nanoTime()}@exemplo.com.br"
        submitNewAccount(email)
        waitUntil { stepTwoShown() }
        // The new account must exist on the server, and the session must hold the same e-mail and
        // name.
        assertNotNull(server.accounts()[email])
        assertEquals(email, UserSession.instance.user?.email)
        assertEquals("Maria Souza", UserSession.instance.user?.name)
    }

    @Test
    fun anExistingAccountLogsInAndStepTwoOpens() {
        val email = loggedInUser().email!!
        // The session saved by loggedInUser() is cleared first, so the user checked afterwards
        // comes from this login. The login relies on "senha123" being the password of the account
        // loggedInUser() created.
        UserSession.instance.clearUserSharedPreferences()
        submitLogin(email, "senha123")
        waitUntil { stepTwoShown() }
        assertEquals(email, UserSession.instance.user?.email)
    }

    @Test
    fun everyBadFieldOfANewAccountIsMarked() {
        // Every field is empty and the terms box is unchecked. Each of the four layouts must show
        // the required-field message, and the checkbox carries its own error.
        submitNewAccount("", "", "", "", terms = false)
        listOf(R.id.fragment_signup_step_one__inputlayout_email, R.id.fragment_signup_step_one__inputlayout_emailconfirm,
                R.id.fragment_signup_step_one__inputlayout_password, R.id.fragment_signup_step_one__inputlayout_passwordconfirm)
                .forEach { assertEquals(signup.getString(R.string.msg_field_required), error(it)) }
        assertEquals(signup.getString(R.string.terms_not_signed), signup.findViewById<CheckBox>(R.id.fragment_signup_step_one__checkbox_terms).error)

        // "maria@" has no domain and "senha12" is rejected. The email confirmation differs too,
        // yet the email layout shows the format message, so format wins over mismatch on that
        // layout.
        submitNewAccount("maria@", "maria@exemplo.com.br", "senha12")
        assertEquals(signup.getString(R.string.login_screen_is_not_an_email), error(R.id.fragment_signup_step_one__inputlayout_email))
        assertEquals(signup.getString(R.string.login_screen_is_not_an_password), error(R.id.fragment_signup_step_one__inputlayout_password))

        // Both addresses and passwords are well formed but differ. The mismatch messages land on
        // the first field's layout, not on the confirm layouts.
        submitNewAccount("maria@exemplo.com.br", "mario@exemplo.com.br", "senha1234", "senha4321")
        assertEquals(signup.getString(R.string.email_not_equal), error(R.id.fragment_signup_step_one__inputlayout_email))
        assertEquals(signup.getString(R.string.password_not_equal), error(R.id.fragment_signup_step_one__inputlayout_password))
        // Queued main-thread work runs before asserting that the step did not advance and that no
        // account was created.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(stepTwoShown())
        assertEquals(null, server.accounts()["maria@exemplo.com.br"])
    }

    @Test
    fun serverRefusalsAreShown() {
        val email = loggedInUser().email!!
        submitNewAccount(email)
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        // This is the same text the backend's 409 reply for a taken e-mail carries, so the toast
        // shows the server's message unchanged.
        assertEquals("Este e-mail já está cadastrado.", ShadowToast.getTextOfLatestToast())

        submitLogin(email, "senha errada")
        // A wrong password is shown in a dialog with the app's login_screen_login_not_match
        // string, not with the server's text.
        val message = { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dialog_text_view)?.text?.toString() }
        waitUntil { message() != null }
        assertEquals(signup.getString(R.string.login_screen_login_not_match), message())
        assertFalse(stepTwoShown())
    }

    @Test
    fun closingAsksFirstThenReturnsToLogin() {
        signup.findViewById<android.view.View>(R.id.fragment_signup_step_one__imageview_close).performClick()
        // The cast fails the test if the latest dialog is not a MaterialDialog.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(signup.getString(R.string.message_confirmation_logoff), dialog.contentView?.text?.toString())
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        // Confirming starts LoginActivity and finishes the sign-up activity.
        assertEquals(LoginActivity::class.java.name, shadowOf(signup).nextStartedActivity.component!!.className)
        assertTrue(signup.isFinishing)
    }
}
