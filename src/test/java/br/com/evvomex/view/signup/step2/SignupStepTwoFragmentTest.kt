/*
 * Tests of the plan, address and payment step of sign-up. A lazily built SignupActivity switches
 * its content to a SignupStepTwoFragment made for a freshly logged-in user. choosePlanAndAddress
 * picks the first of three plan rows and types CPF, CEP and number, moving focus onto the CEP and
 * then away as a user would. It then waits for the lookup to fill the city. The tests cover a bill
 * payment reaching step three, state and city picks after the lookup, a refused card, and the
 * checks run on the card number, expiry, CPF and plan.
 */
package br.com.evvomex.view.signup.step2

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListPopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.evvomex.AppTest
import br.com.evvomex.R
import br.com.evvomex.view.signup.SignupActivity
import br.com.evvomex.view.signup.step3.SignupStepThreeFragment
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class SignupStepTwoFragmentTest : AppTest() {

    private val signup by lazy {
        Robolectric.buildActivity(SignupActivity::class.java).setup().get().apply {
            // loggedInUser() runs inside the lazy block, so the user exists before the fragment is
            // created for it.
            switchContent(SignupStepTwoFragment.newInstance(loggedInUser()), true)
        }
    }

    private fun view(id: Int) = signup.findViewById<View>(id)

    private fun type(id: Int, text: String) = signup.findViewById<EditText>(id).setText(text)

    private fun error(id: Int) = signup.findViewById<TextInputLayout>(id).error?.toString()

    private fun plans(): RecyclerView? = signup.findViewById(R.id.fragment_signup_step_two__recyclerview)

    private fun stepThreeShown() = signup.supportFragmentManager.findFragmentById(R.id.container_body) is SignupStepThreeFragment

    /** Picks the first plan and fills the address the way a user does: CPF, then a CEP that the lookup completes. */
    private fun choosePlanAndAddress() {
        // The plan list must show three rows before the first can be clicked.
        waitUntil { plans()?.childCount == 3 }
        plans()!!.getChildAt(0).performClick()
        // 52998224725 has valid check digits. Over 529982247 with weights 10 down to 2 the sum is
        // 295, and 11 minus 295 mod 11 gives 2; the second sum is 347, which gives 5.
        type(R.id.infoAddress__edittext_cpf, "52998224725")
        view(R.id.infoAddress__edittext_cep).requestFocus()
        // The lookup resolves CEP 01310100 to Avenida Paulista, Bela Vista, São Paulo, as the
        // first test asserts.
        type(R.id.infoAddress__edittext_cep, "01310100")
        view(R.id.infoAddress__edittext_number).requestFocus()
        type(R.id.infoAddress__edittext_number, "1000")
        // The city is the last field the lookup fills, so the address is complete once it has
        // text.
        waitUntil { signup.findViewById<TextView>(R.id.infoAddress__spinner_city).text.isNotEmpty() }
    }

    private fun fillCard(number: String, expiry: String) {
        type(R.id.infoCard__edittext_name, "MARIA SOUZA")
        type(R.id.infoCard__edittext_number, number)
        type(R.id.infoCard__edittext_date, expiry)
        type(R.id.infoCard__edittext_cvv, "123")
    }

    private fun pay() = view(R.id.fragment_signup_step_two__button_signup).performClick()

    @Test
    fun aPlanAndTheCepAddressPaidByBillGoOnToStepThree() {
        choosePlanAndAddress()
        // The total shows the first plan's price with a decimal comma.
        assertTrue(signup.findViewById<TextView>(R.id.fragment_signup_step_two__textview_total).text.contains("49,90"))
        // The plain CPF digits are shown in their masked form.
        assertEquals("529.982.247-25", signup.findViewById<TextView>(R.id.infoAddress__edittext_cpf).text.toString())
        assertEquals("Avenida Paulista", signup.findViewById<TextView>(R.id.infoAddress__edittext_address).text.toString())
        assertEquals("Bela Vista", signup.findViewById<TextView>(R.id.infoAddress__edittext_neighborhood).text.toString())
        assertEquals("São Paulo", signup.findViewById<AutoCompleteTextView>(R.id.infoAddress__spinner_state).text.toString())
        assertEquals("São Paulo", signup.findViewById<AutoCompleteTextView>(R.id.infoAddress__spinner_city).text.toString())

        // Choosing the bill hides the card form, so no card data is needed to pay.
        view(R.id.infoPayment__container_billet).performClick()
        assertEquals(View.GONE, view(R.id.infoCard).visibility)
        pay()
        waitUntil { stepThreeShown() }
    }

    /** Taps the one entry that the field offers, as the lookup's text filtered its list. */
    private fun tapOffered(id: Int) {
        val field = signup.findViewById<AutoCompleteTextView>(id)
        // Waits until the field's filtered adapter holds exactly one entry, the one matching the
        // text the lookup put there.
        waitUntil { field.adapter.count == 1 }
        field.showDropDown()
        // The popup is AutoCompleteTextView's private mPopup field, read by reflection to reach
        // its ListView.
        val list = (AutoCompleteTextView::class.java.getDeclaredField("mPopup").apply { isAccessible = true }.get(field) as ListPopupWindow).listView!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        // The list must be measured and laid out at a fixed 1080 by 500 before getChildAt(0)
        // returns a row to click.
        list.layout(0, 0, 1080, 500)
        list.performItemClick(list.getChildAt(0), 0, 0)
    }

    @Test
    fun afterTheLookupTheStateAndCityTappedAreTheOnesSent() {
        choosePlanAndAddress()
        val fragment = signup.supportFragmentManager.findFragmentById(R.id.container_body) as SignupStepTwoFragment
        tapOffered(R.id.infoAddress__spinner_state)
        assertEquals("SP", fragment.state?.abbreviation)
        tapOffered(R.id.infoAddress__spinner_city)
        assertEquals("São Paulo", fragment.city?.name)

        // Typing "Bahia" and picking the one offered state selects BA. The city picked for SP is
        // then cleared, both in the fragment and in its field.
        type(R.id.infoAddress__spinner_state, "Bahia")
        tapOffered(R.id.infoAddress__spinner_state)
        assertEquals("BA", fragment.state?.abbreviation)
        assertNull(fragment.city)
        assertEquals("", signup.findViewById<AutoCompleteTextView>(R.id.infoAddress__spinner_city).text.toString())
    }

    @Test
    fun aRefusedCardShowsThePaymentError() {
        choosePlanAndAddress()
        // The card is well formed, and the payment error shown comes from the backend refusing it.
        fillCard("4111111111111111", "12/40")
        pay()
        val message = { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dialog_text_view)?.text?.toString() }
        waitUntil { message() != null }
        assertEquals(signup.getString(R.string.payment_error), message())
        assertFalse(stepThreeShown())
    }

    @Test
    fun cardNumberExpiryCpfAndPlanAreChecked() {
        waitUntil { plans()?.childCount == 3 }
        // "4111 1111 1111" has only 12 digits. 11111111111 passes both check-digit sums (each
        // gives 1) yet must be rejected. The CEP is still empty.
        fillCard("4111 1111 1111", "12/40")
        type(R.id.infoAddress__edittext_cpf, "11111111111")
        pay()
        assertEquals(signup.getString(R.string.msg_card_invalid), error(R.id.infoCard__inputlayout_number))
        assertEquals(signup.getString(R.string.invalid_cpf), error(R.id.infoAddress__inputlayout_cpf))
        assertEquals(signup.getString(R.string.msg_field_required), error(R.id.infoAddress__inputlayout_cep))

        // Sixteen digits clear the number error. Month 13 does not exist, so the expiry is
        // rejected.
        fillCard("4111 1111 1111 1111", "13/40")
        pay()
        assertNull(error(R.id.infoCard__inputlayout_number))
        assertEquals(signup.getString(R.string.infocard_lbl_card_good_incorrect), error(R.id.infoCard__inputlayout_date))
        // An expiry that has already passed gets the same date message.
        fillCard("4111 1111 1111 1111", "01/20")
        pay()
        assertEquals(signup.getString(R.string.infocard_lbl_card_good_incorrect), error(R.id.infoCard__inputlayout_date))

        // With the address and card valid but no plan row clicked, the only complaint left is the
        // no-plan toast.
        type(R.id.infoAddress__edittext_cpf, "52998224725")
        view(R.id.infoAddress__edittext_cep).requestFocus()
        type(R.id.infoAddress__edittext_cep, "01310100")
        view(R.id.infoAddress__edittext_number).requestFocus()
        waitUntil { signup.findViewById<TextView>(R.id.infoAddress__spinner_city).text.isNotEmpty() }
        fillCard("4111 1111 1111 1111", "12/40")
        pay()
        assertNull(error(R.id.infoCard__inputlayout_date))
        assertEquals(signup.getString(R.string.no_plan_selected), ShadowToast.getTextOfLatestToast())
    }
}
