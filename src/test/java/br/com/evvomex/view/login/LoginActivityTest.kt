/*
 * Tests the login screen by typing into its email and password fields and clicking login through
 * the logIn extension. Field validation is read from the TextInputLayout errors. Server and
 * connectivity failures are read from the text of the latest shown dialog. A successful login is
 * judged by the activity it starts: welcome the first time, and home on a later login, with the
 * email already filled in.
 */
package br.com.evvomex.view.login

import android.content.Context
import android.net.ConnectivityManager
import android.widget.EditText
import android.widget.TextView
import br.com.evvomex.AppTest
import br.com.evvomex.R
import br.com.evvomex.view.home.HomeActivity
import br.com.evvomex.view.welcome.WelcomeActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class LoginActivityTest : AppTest() {

    private fun open() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun LoginActivity.logIn(email: String, password: String) {
        findViewById<EditText>(R.id.infoLogin__edittext_email).setText(email)
        findViewById<EditText>(R.id.infoLogin__edittext_password).setText(password)
        findViewById<TextView>(R.id.activity_login__button_login).performClick()
    }

    /**
     * Returns the error text of the given input layout, or null when no error is set.
     */
    private fun LoginActivity.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()

    /**
     * Returns the message of the most recent dialog, or null until a dialog with dialog_text_view
     * appears.
     */
    private fun shownMessage() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dialog_text_view)?.text?.toString()

    @Test
    fun theFirstLoginOpensWelcomeThenHomeWithTheEmailPrefilled() {
        // The test relies on senha123 being the password of the account loggedInUser provides.
        val email = loggedInUser().email!!
        val first = open()
        first.logIn(email, "senha123")
        waitUntil { first.isFinishing }
        assertEquals(WelcomeActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)

        val second = open()
        // A fresh activity reads back the email stored by the previous login.
        assertEquals(email, second.findViewById<EditText>(R.id.infoLogin__edittext_email).text.toString())
        second.logIn(email, "senha123")
        waitUntil { second.isFinishing }
        assertEquals(HomeActivity::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)
    }

    @Test
    fun emptyFieldsAndABadEmailShowTheFieldErrors() {
        val login = open()
        login.logIn("", "")
        assertEquals(login.getString(R.string.msg_field_required), login.error(R.id.infoLogin__inputlayout_email))
        assertEquals(login.getString(R.string.msg_field_required), login.error(R.id.infoLogin__inputlayout_password))

        // aluno@ has no domain, so the email fails the format check while the now-filled password
        // clears its error.
        login.logIn("aluno@", "senha123")
        assertEquals(login.getString(R.string.login_screen_is_not_an_email), login.error(R.id.infoLogin__inputlayout_email))
        assertNull(login.error(R.id.infoLogin__inputlayout_password))
        // No activity may start while validation fails.
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun aWrongPasswordShowsTheLoginMismatchMessage() {
        val login = open()
        login.logIn(loggedInUser().email!!, "senha errada")
        waitUntil { shownMessage() != null }
        assertEquals(login.getString(R.string.login_screen_login_not_match), shownMessage())
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun withoutAConnectionTheNoConnectionMessageShows() {
        val login = open()
        // Connectivity is cut after the screen is built, so the check happens when login is
        // clicked.
        shadowOf(login.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        login.logIn("aluno@exemplo.com.br", "senha123")
        waitUntil { shownMessage() != null }
        assertEquals(login.getString(R.string.no_connection_message), shownMessage())
    }
}
