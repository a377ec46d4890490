/*
 * Checks Mask.insert on a bare EditText, and on a MaskedEditText inflated from a real layout whose
 * mask comes from the layout's attribute.
 */
package br.com.evvomex.components

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.EditText
import br.com.evvomex.AppTest
import br.com.evvomex.R
import br.com.evvomex.view.widgets.MaskedEditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class MaskTest : AppTest() {

    @Test
    fun theMaskInsertsItsCharactersDropsTheExcessAndLetsDeletingWork() {
        val field = EditText(RuntimeEnvironment.getApplication())
        field.addTextChangedListener(Mask.insert("##/##", field))
        field.setText("1225")
        assertEquals("12/25", field.text.toString())
        // Digits past the mask's length are dropped, so six digits still give 12/25.
        field.setText("122599")
        assertEquals("12/25", field.text.toString())
        // Text that ends on a mask character loses that character, so a user can delete back
        // across the slash.
        field.setText("12/")
        assertEquals("12", field.text.toString())
        field.setText("12/2")
        assertEquals("12/2", field.text.toString())
    }

    @Test
    fun aMaskedFieldFromALayoutGivesItsRawText() {
        // The layout is inflated through a context wrapped in AppTheme rather than the bare
        // application.
        val themed = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val cep = LayoutInflater.from(themed).inflate(R.layout.fragment_signup_step_two, null)
                .findViewById<MaskedEditText>(R.id.infoAddress__edittext_cep)
        cep.setText("01310100")
        assertEquals("01310-100", cep.text.toString())
        // getText(true) strips the mask's own characters, so the hyphen is gone.
        assertEquals("01310100", cep.getText(true).toString())
        assertEquals("01310-100", cep.getText(false).toString())
    }
}
