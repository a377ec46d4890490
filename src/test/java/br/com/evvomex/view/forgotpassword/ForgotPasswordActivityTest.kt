/*
 * Drives the forgot-password screen under Robolectric by clicking its button with an empty, a
 * malformed and a well-formed email. After each click it checks the field's error text. Only the
 * well-formed address may start an activity, and that activity is a view intent for the recovery
 * page.
 */
package br.com.evvomex.view.forgotpassword

import android.content.Intent
import android.view.View
import android.widget.EditText
import br.com.evvomex.AppTest
import br.com.evvomex.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ForgotPasswordActivityTest : AppTest() {

    @Test
    fun aValidEmailOpensThePasswordRecoveryPageAndABadOneShowsItsError() {
        val screen = Robolectric.buildActivity(ForgotPasswordActivity::class.java).setup().get()
        val email = screen.findViewById<EditText>(R.id.activity_forgot_password__edittext_email)
        val button = screen.findViewById<View>(R.id.activity_forgot_password__button_login)
        // This is a lambda rather than a value, so each call rereads the layout's current error
        // after the latest click; null means no error is set.
        val error = { screen.findViewById<TextInputLayout>(R.id.activity_forgot_password__inputlayout_email).error?.toString() }

        button.performClick()
        assertEquals(screen.getString(R.string.msg_field_required), error())
        email.setText("aluno.exemplo.com.br")
        button.performClick()
        assertEquals(screen.getString(R.string.login_screen_is_not_an_email), error())
        // Neither rejected email may queue a started activity.
        assertNull(shadowOf(screen).nextStartedActivity)

        email.setText("aluno@exemplo.com.br")
        button.performClick()
        assertNull(error())
        val page = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        // The page path ends with the part of the email before the at sign, here aluno.
        assertEquals("https://www.studyapp.example/recupera/aluno", page.dataString)
    }
}
