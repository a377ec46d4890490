/*
 * Runs the second signup screen, where the user picks a plan, a payment method (credit card or
 * billet), card data, a CPF and an address, and then pays. The injected presenter supplies plans,
 * cities and CEP lookups. The SignupStepTwoView overrides, such as showPlans, showCities and
 * showInfoCEP, bring that data back into the screen. The fragment keeps the chosen state, city,
 * CEP result and payment method in fields. Edits and selections call verifyCanContinue, which only
 * restyles the signup button; a click on that button runs validData, builds a Transaction from the
 * fields and sends it to one of three presenter payment calls.
 */
package br.com.evvomex.view.signup.step2

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import br.com.evvomex.R
import br.com.evvomex.application.MainApplication
import br.com.evvomex.application.UserSession
import br.com.evvomex.components.Mask
import br.com.evvomex.model.Card
import br.com.evvomex.model.City
import br.com.evvomex.model.Plan
import br.com.evvomex.model.State
import br.com.evvomex.model.Transaction
import br.com.evvomex.model.User
import br.com.evvomex.model.enums.TransactionMethod
import br.com.evvomex.rest.response.GetCepResponse
import br.com.evvomex.utils.CPF_CNPJValidator
import br.com.evvomex.utils.DateFunctions
import br.com.evvomex.utils.NumberUtils
import br.com.evvomex.utils.StringUtils
import br.com.evvomex.utils.TSUtils
import br.com.evvomex.view.BaseFragment
import br.com.evvomex.view.signup.step2.adapter.PlansAdapter
import br.com.evvomex.view.signup.step2.di.DaggerSignupStepTwoComponent
import br.com.evvomex.view.signup.step2.di.SignupStepTwoModule
import br.com.evvomex.view.widgets.CustomToast

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme

import java.util.Calendar
import java.util.Date

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_signup_step_two.view.*

class SignupStepTwoFragment : BaseFragment(), SignupStepTwoView {

    // Builds the component from the parent signupComponent and a new SignupStepTwoModule, then
    // injects presenter; presenter must not be used before this runs.
    override fun injectComponents() {
        DaggerSignupStepTwoComponent.builder()
                .signupComponent(signupComponent)
                .signupStepTwoModule(SignupStepTwoModule())
                .build()
                .inject(this)
    }

    @Inject
    lateinit var presenter : SignupStepTwoPresenter

    // Set in showPlans once plans arrive and null until then, so plan checks treat a null adapter
    // as no plan selected.
    var adapter : PlansAdapter? = null
    // Holds a TransactionMethod value string; it starts as credit card and is switched by the two
    // payment containers, and every check compares it ignoring case.
    var paymentMethod = TransactionMethod.CREDIT_CARD.value
    // Mask watchers for the card number and expiry fields, created in initListeners.
    private var cardNumberMask: TextWatcher? = null
    private var cardDateMask: TextWatcher? = null
    // Set only through newInstance; the submit handler reads the session user instead of this
    // field.
    lateinit var user: User
    // Full state list from showStates, searched by fillState when a CEP result names a state.
    var statesList: List<State>? = null
    // Cities of the selected state, from showCities, searched by fillCity.
    var cityList: List<City>? = null
    // Current selections; each stays null until picked from its dropdown or filled from a CEP
    // result, and city is reset to null whenever the state changes.
    var state: State? = null
    var city: City? = null
    // Last CEP lookup result, kept so fillCity can pick its city once that state's city list
    // arrives; fillCity clears it when its uf no longer matches the selected state.
    var cepResponse: GetCepResponse? = null

    // Shared watcher that re-checks the button style after every edit; the card number, expiry and
    // CPF fields re-check on focus change instead.
    val textWatcher : TextWatcher = object : TextWatcher {
        override fun afterTextChanged(p0: Editable?) {
            verifyCanContinue()
        }
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_signup_step_two, container, false)

    // Binds the view before presenter.init; init is skipped when the fragment has no activity.
    override fun initComponent(view: View?, savedInstanceState: Bundle?) {
        Log.d(TAG, "initComponents")

        presenter.bindView(this)
        activity?.let { presenter.init(it) }

        // Change animations are turned off so plan rows do not cross-fade when the adapter
        // refreshes after a selection.
        requireView().fragment_signup_step_two__recyclerview.setHasFixedSize(false)
        requireView().fragment_signup_step_two__recyclerview.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        (requireView().fragment_signup_step_two__recyclerview?.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
    }

    // Plans are requested from the presenter, while states load at once from TSUtils.
    override fun initData() {
        // LinkMovementMethod lets links in the CEP-find text respond to taps.
        requireView().infoAddress.infoAddress__edittext_cep_find?.movementMethod = LinkMovementMethod.getInstance()
        presenter.getPlans()
        loadStates()
    }

    override fun initListeners() {

        // The pattern has 19 # positions, the same as the 19-digit upper bound that validData
        // checks after removing spaces.
        cardNumberMask = Mask.insert("#### #### #### #### ###", requireView().infoCard.infoCard__edittext_number)
        requireView().infoCard.infoCard__edittext_number?.addTextChangedListener(cardNumberMask)

        cardDateMask = Mask.insert("##/##", requireView().infoCard.infoCard__edittext_date)
        requireView().infoCard.infoCard__edittext_date?.addTextChangedListener(cardDateMask)

        // The button stays clickable even when verifyCanContinue shows it as disabled. validData
        // is the real gate here, and it does not look at the terms checkbox.
        requireView().fragment_signup_step_two__button_signup.setOnClickListener {

            if(validData()) {

                // Card data is copied twice, into card and into the flat transaction fields
                // number, expiry and cvc.
                val card = Card()
                card.card_holder_name = requireView().infoCard.infoCard__edittext_name.text.toString()
                card.card_number = requireView().infoCard.infoCard__edittext_number.text.toString()
                card.card_expiration_date = requireView().infoCard.infoCard__edittext_date.text.toString()
                card.card_cvv = requireView().infoCard.infoCard__edittext_cvv.text.toString()

                val transaction = Transaction()

                // Only the first selected plan is sent; plan stays null only when nothing is
                // selected, which validData already rejects.
                var plan: Plan? = null
                val plans = adapter?.selectedItems
                if(plans != null && plans.size>0) {
                    plan = plans[0]
                }

                transaction.payment_method = paymentMethod

                transaction.plan = plan?.id
                transaction.number = requireView().infoCard.infoCard__edittext_number.text.toString()
                // The name source depends on the method: the card holder name for credit card
                // here, or the session user's name for billet below, which is set only when a
                // session user exists.
                if (paymentMethod.equals(TransactionMethod.CREDIT_CARD.value, ignoreCase = true)) {
                    transaction.name = requireView().infoCard.infoCard__edittext_name.text.toString()
                }
                transaction.expiry = requireView().infoCard.infoCard__edittext_date.text.toString()
                transaction.cvc = requireView().infoCard.infoCard__edittext_cvv.text.toString()
                // Always a single installment.
                transaction.installments = "1"
                transaction.card = card

                transaction.cpf = requireView().infoAddress.infoAddress__edittext_cpf.text.toString()

                // The CEP is read with getText(true), as in the lookup and in validData, while the
                // CPF is sent as plain text.
                transaction.cep = requireView().infoAddress.infoAddress__edittext_cep.getText(true).toString()
                transaction.address = requireView().infoAddress.infoAddress__edittext_address.text.toString()
                transaction.neighborhood = requireView().infoAddress.infoAddress__edittext_neighborhood.text.toString()
                transaction.numberAddress = requireView().infoAddress.infoAddress__edittext_number.text.toString()
                transaction.comp = requireView().infoAddress.infoAddress__edittext_complement.text.toString()

                // State and city come from the selected dropdown objects, not from typed text;
                // validData ensures both are set.
                transaction.uf = state?.abbreviation
                transaction.city = city?.name

                // Email and user id come from the session; with no session user they stay unset.
                val user = UserSession.getInstance().user
                if (user != null) {
                    transaction.email = user.email
                    transaction.user = user.id
                    if(paymentMethod.equals(TransactionMethod.BILLET.value, ignoreCase = true)) {
                        transaction.name = user.name
                    }
                }

                // The terms checkbox decides recurrence. A checked box with credit card goes to
                // payWithCreditCardRecurrence, and an unchecked box goes to payWithCreditCard.
                // Billet goes to payWithBillet in both cases, with recurrence set to match the
                // checkbox.
                if(requireView().fragment_signup_step_two__checkbox_terms.isChecked) {
                    transaction.recurrence = true
                    if(paymentMethod.equals(TransactionMethod.CREDIT_CARD.value, ignoreCase = true)) {
                        presenter.payWithCreditCardRecurrence(transaction)
                    } else {
                        presenter.payWithBillet(transaction)
                    }
                } else {
                    transaction.recurrence = false
                    if(paymentMethod.equals(TransactionMethod.CREDIT_CARD.value, ignoreCase = true)) {
                        presenter.payWithCreditCard(transaction)
                    } else {
                        presenter.payWithBillet(transaction)
                    }
                }
            }
        }

        // The two containers work as a toggle. Each swaps icons and text colors, sets
        // paymentMethod, shows either the card fields or the billet info, and re-checks the
        // button. Colors resolve through the application context.
        requireView().infoPayment.infoPayment__container_creditcard.setOnClickListener {
            requireView().infoPayment.infoPayment__imageview_billet.setImageResource(R.drawable.ic_icon_bill)
            requireView().infoPayment.infoPayment__textview_billet.setTextColor(ResourcesCompat.getColor(MainApplication.appContext.resources, R.color.text_gray, MainApplication.appContext.theme))

            requireView().infoPayment.infoPayment__imageview_creditcard.setImageResource(R.drawable.ic_icon_card_active)
            requireView().infoPayment.infoPayment__textview_creditcard.setTextColor(ResourcesCompat.getColor(MainApplication.appContext.resources, R.color.marineBlue, MainApplication.appContext.theme))

            paymentMethod = TransactionMethod.CREDIT_CARD.value

            requireView().infoCard.visibility = View.VISIBLE
            requireView().fragment_signup_step_two__linearlayout_billet_info.visibility = View.GONE
            verifyCanContinue()
        }

        requireView().infoPayment.infoPayment__container_billet.setOnClickListener {
            requireView().infoPayment.infoPayment__imageview_billet.setImageResource(R.drawable.ic_icon_bill_active)
            requireView().infoPayment.infoPayment__textview_billet.setTextColor(ResourcesCompat.getColor(MainApplication.appContext.resources, R.color.marineBlue, MainApplication.appContext.theme))

            requireView().infoPayment.infoPayment__imageview_creditcard.setImageResource(R.drawable.ic_icon_card)
            requireView().infoPayment.infoPayment__textview_creditcard.setTextColor(ResourcesCompat.getColor(MainApplication.appContext.resources, R.color.text_gray, MainApplication.appContext.theme))

            paymentMethod = TransactionMethod.BILLET.value

            requireView().infoCard.visibility = View.GONE
            requireView().fragment_signup_step_two__linearlayout_billet_info.visibility = View.VISIBLE
            verifyCanContinue()
        }

        // Leaving the CEP field with text in it starts an address lookup by the getText(true)
        // value. The button style is re-checked when the field gains focus too.
        requireView().infoAddress.infoAddress__edittext_cep.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (!StringUtils.isNullOrEmpty(requireView().infoAddress.infoAddress__edittext_cep?.getText(true).toString())) {
                    presenter.getAddressByCEP(requireView().infoAddress.infoAddress__edittext_cep?.getText(true).toString())
                }
            }
            verifyCanContinue()
        }

        // Picking a state clears the city selection and its text, then requests the new state's
        // cities. The item is cast to State, which matches the adapter set in showStates.
        requireView().infoAddress.infoAddress__spinner_state?.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, id ->
            state = parent.getItemAtPosition(position) as State
            city = null
            requireView().infoAddress.infoAddress__spinner_city?.setText("")
            loadCities(state)
            verifyCanContinue()
        }
        // Only an explicit pick sets city; typing in the dropdown leaves it unchanged.
        requireView().infoAddress.infoAddress__spinner_city?.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, id ->
            city = parent.getItemAtPosition(position) as City
            verifyCanContinue()
        }

        // Opens the exit confirmation.
        requireView().fragment_signup_step_two__imageview_close.setOnClickListener{
            onClickExit()
        }

        requireView().fragment_signup_step_two__checkbox_terms.setOnCheckedChangeListener { buttonView, isChecked ->
            verifyCanContinue()
        }

        requireView().infoCard.infoCard__edittext_name.addTextChangedListener(textWatcher)

        requireView().infoCard.infoCard__edittext_number.setOnFocusChangeListener { _, hasFocus ->
            verifyCanContinue()
        }

        requireView().infoCard.infoCard__edittext_date.setOnFocusChangeListener { _, hasFocus ->
            verifyCanContinue()
        }

        requireView().infoCard.infoCard__edittext_cvv.addTextChangedListener(textWatcher)

        requireView().infoAddress.infoAddress__edittext_cpf.setOnFocusChangeListener { _, hasFocus ->
            verifyCanContinue()
        }

        requireView().infoAddress.infoAddress__edittext_address.addTextChangedListener(textWatcher)
        requireView().infoAddress.infoAddress__edittext_number.addTextChangedListener(textWatcher)
        requireView().infoAddress.infoAddress__edittext_complement.addTextChangedListener(textWatcher)
        requireView().infoAddress.infoAddress__edittext_neighborhood.addTextChangedListener(textWatcher)
    }

    // Stores the result first, because fillState leads to a city load and fillCity reads
    // cepResponse. localidade is not applied here; fillCity matches the city once the list
    // arrives. Address and neighborhood are overwritten only when present.
    override fun showInfoCEP(cep: GetCepResponse) {
        this.cepResponse = cep
        cep?.let {
            cep.logradouro?.let { requireView().infoAddress.infoAddress__edittext_address.setText(it) }
            cep.bairro?.let { requireView().infoAddress.infoAddress__edittext_neighborhood.setText(it) }
            cep.localidade?.let {  }
            cep.uf?.let { fillState(it) }
        }
    }

    // Formats the value with NumberUtils.valueForCurrency; called with the clicked plan's price.
    override fun updateTotal(value: Double) {
        requireView().fragment_signup_step_two__textview_total.text = NumberUtils.valueForCurrency(value)
    }

    // Asks for confirmation first; only the positive answer goes to the login screen, and nothing
    // happens without a context.
    private fun onClickExit() {
        context?.let {
            MaterialDialog.Builder(it)
                    .title(R.string.app_name)
                    .theme(Theme.LIGHT)
                    .content(R.string.message_confirmation_logoff)
                    .positiveText(R.string.label_yes)
                    .negativeText(R.string.label_no)
                    .onPositive { _, _ ->
                        presenter.openLoginActivity()
                    }
                    .show()
        }
    }

    // Creates a new adapter on each call and replaces the old one. A click runs unselectAll, flips
    // the clicked plan's flag, refreshes the list, shows its price and re-checks the button.
    override fun showPlans(plans: List<Plan>) {
        context?.let {
            adapter = PlansAdapter(it)
            adapter?.items = plans.toMutableList()
            adapter?.
                    clickEvent?.subscribe {
                if(it != null) {
                    adapter?.unselectAll()
                    it.selected = !it.selected
                    adapter?.update()
                    updateTotal(it.price)
                    verifyCanContinue()
                }
            }
            requireView().fragment_signup_step_two__recyclerview.adapter = adapter
            requireView().fragment_signup_step_two__recyclerview.visibility = View.VISIBLE
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(user: User) = SignupStepTwoFragment().apply {
            this.user = user
        }

        /**
         * Tag used for debug logging.
         */
        val TAG = SignupStepTwoFragment::class.java.simpleName
    }

    fun loadStates() {
        showStates(TSUtils.loadStates())
    }

    // A null list hides the state dropdown; state then cannot be picked, so validData flags it as
    // required.
    fun showStates(states: List<State>?) {
        statesList = states
        states?.let {
            var adapter : ArrayAdapter<State> = ArrayAdapter<State>(context, android.R.layout.simple_dropdown_item_1line, states)
            requireView().infoAddress.infoAddress__spinner_state?.setAdapter(adapter)
        } ?: run {
            requireView().infoAddress.infoAddress__spinner_state?.visibility = View.GONE
        }

    }

    // Full check on submit. It sets errors on fields as it goes, so several can show at once, and
    // returns true only when card data (for credit card), CPF, CEP, address, neighborhood, state,
    // city and a plan all pass.
    fun validData(): Boolean {
        var valid = true

        if (paymentMethod.equals(TransactionMethod.CREDIT_CARD.value, ignoreCase = true)) {

            // Clears the previous pass's errors before checking again.
            requireView().infoCard.infoCard__edittext_number.error = null
            requireView().infoCard.infoCard__inputlayout_date.error = null

            val validName = validateInputEditEmpty(requireView().infoCard.infoCard__inputlayout_name, requireView().infoCard.infoCard__edittext_name)
            var validNumber = validateInputEditEmpty(requireView().infoCard.infoCard__inputlayout_number, requireView().infoCard.infoCard__edittext_number)


            if (validNumber) {
                // Mask spaces are removed before counting: "1234 5678 9012 3456" gives 16 digits
                // and passes, while 12 digits fail.
                val number = requireView().infoCard.infoCard__edittext_number.text.toString().trim().replace(" ", "")
                if(number.length < 13 || number.length > 19) {
                    requireView().infoCard.infoCard__inputlayout_number.error = getString(R.string.msg_card_invalid)
                    validNumber = false
                }
            }

            // Any expiry failure returns false at once, so the CVV, CPF and address checks below
            // do not run on that pass.
            val validDate = validateInputEditEmpty(requireView().infoCard.infoCard__inputlayout_date, requireView().infoCard.infoCard__edittext_date)
            if (validDate) {
                if (StringUtils.isNullOrEmpty(requireView().infoCard.infoCard__edittext_date.text.toString())) {
                    requireView().infoCard.infoCard__inputlayout_date.error = getString(R.string.infocard_lbl_card_good_empty)
                    return false
                } else if (requireView().infoCard.infoCard__edittext_date.text.toString().replace("/", "").length != 4) {
                    requireView().infoCard.infoCard__inputlayout_date.error = getString(R.string.infocard_lbl_card_good_incorrect)
                    return false
                } else {

                    // expiry is MM/YY: month 1..12, year not before the current two-digit year
                    val parts = requireView().infoCard.infoCard__edittext_date.text.toString().split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    // A second slash or a missing part still fails here, even after the length
                    // check.
                    if (parts.size != 2) {
                        requireView().infoCard.infoCard__inputlayout_date.error = getString(R.string.infocard_lbl_card_good_incorrect)
                        return false
                    }

                    val month = Integer.parseInt(parts[0])
                    val year = Integer.parseInt(parts[1])
                    // Takes the last two digits of the four-digit year, so both sides of the year
                    // comparison are two-digit numbers.
                    val currentYear = Calendar.getInstance().get(Calendar.YEAR).toString().substring(2, 4)
                    val mYear = Integer.parseInt(currentYear)

                    if (!(month > 0 && month < 13) || year < mYear) {
                        requireView().infoCard.infoCard__inputlayout_date.error = getString(R.string.infocard_lbl_card_good_incorrect)
                        return false
                    } else {

                        // %01d adds no padding, so month 7 gives "7"; the date is then built from
                        // the first day of that month with 20 as the century prefix.
                        val formatMonth = String.format("%01d", month)
                        val dateValidade = DateFunctions.getDateByString("01/$formatMonth/20$year", "dd/MM/yyyy")

                        // Compares the first day of the expiry month with now, so any month that
                        // has already begun fails, including the current one. A null parse skips
                        // this check.
                        if (dateValidade != null && dateValidade.before(Date())) {
                            requireView().infoCard.infoCard__inputlayout_date.error = getString(R.string.infocard_lbl_card_good_incorrect)
                            return false
                        }

                    }
                }
            }

            // valid takes the card results only for credit card; for billet it stays true.
            val validCvv = validateInputEditEmpty(requireView().infoCard.infoCard__inputlayout_cvv, requireView().infoCard.infoCard__edittext_cvv)
            valid = validName && validNumber && validDate && validCvv
        }

        var hasPlan = true
        val plans = adapter?.selectedItems
        if(plans == null || plans.size<=0) {
            hasPlan = false
        }

        // The CPF must be non-empty and pass CPF_CNPJValidator.isValidCPF on its getText(true)
        // value.
        requireView().infoAddress.infoAddress__inputlayout_cpf.error = null

        var validCpf = validateInputMaskedEditEmpty(requireView().infoAddress.infoAddress__inputlayout_cpf, requireView().infoAddress.infoAddress__edittext_cpf)
        if(validCpf) {
            if(!CPF_CNPJValidator.isValidCPF(requireView().infoAddress.infoAddress__edittext_cpf.getText(true).toString())) {
                requireView().infoAddress.infoAddress__inputlayout_cpf.error = getString(R.string.invalid_cpf)
                validCpf = false
            }
        }

        val validCep = validateInputMaskedEditEmpty(requireView().infoAddress.infoAddress__inputlayout_cep, requireView().infoAddress.infoAddress__edittext_cep)
        val validAddress = validateInputEditEmpty(requireView().infoAddress.infoAddress__inputlayout_address, requireView().infoAddress.infoAddress__edittext_address)
        val validNeighborhood = validateInputEditEmpty(requireView().infoAddress.infoAddress__inputlayout_neighborhood, requireView().infoAddress.infoAddress__edittext_neighborhood)
        var isValid = validCpf && validCep && validAddress && validNeighborhood

        // State and city are checked through the selected objects rather than the dropdown text,
        // so typed text without a pick still fails.
        requireView().infoAddress.infoAddress__spinner_state.error = null
        if (state == null) {
            requireView().infoAddress.infoAddress__spinner_state.error = getString(R.string.msg_field_required)
            isValid = false
        }

        requireView().infoAddress.infoAddress__spinner_city.error = null
        if (city == null) {
            requireView().infoAddress.infoAddress__spinner_city.error = getString(R.string.msg_field_required)
            isValid = false
        }

        // The no-plan toast shows only when everything else has passed, so it does not add to
        // field errors already shown.
        if(isValid && valid) {
            if(!hasPlan) {
                Toast.makeText(context, getString(R.string.no_plan_selected), Toast.LENGTH_LONG).show()
                return false
            }
        }

        return isValid && valid && hasPlan
    }

    // Changes only the button background; it never disables the button.
    fun verifyCanContinue() {
        if(canContinue()) {
            requireView().fragment_signup_step_two__button_signup.setBackgroundResource(R.drawable.login_button_style)
        } else {
            requireView().fragment_signup_step_two__button_signup.setBackgroundResource(R.drawable.button_disabled_background)
        }
    }

    // Lighter check than validData: it needs non-empty fields (card fields only for credit card),
    // a selected plan, state and city, and a checked terms box. It does no format checks and shows
    // no messages, apart from clearing the CPF error.
    fun canContinue(): Boolean {
        var valid = true

        if (paymentMethod.equals(TransactionMethod.CREDIT_CARD.value, ignoreCase = true)) {

            if(StringUtils.isNullOrEmpty(requireView().infoCard.infoCard__edittext_name?.text.toString())) {
                return false
            }

            if(StringUtils.isNullOrEmpty(requireView().infoCard.infoCard__edittext_number?.text.toString())) {
                return false
            }

            if(StringUtils.isNullOrEmpty(requireView().infoCard.infoCard__edittext_date?.text.toString())) {
                return false
            }

            if(StringUtils.isNullOrEmpty(requireView().infoCard.infoCard__edittext_cvv?.text.toString())) {
                return false
            }

        }

        var hasPlan = true
        var isValid = true

        val plans = adapter?.selectedItems
        if(plans == null || plans.size<=0) {
            hasPlan = false
        }

        requireView().infoAddress.infoAddress__inputlayout_cpf.error = null

        // Reads the plain text here, not getText(true) as validData does.
        if(StringUtils.isNullOrEmpty(requireView().infoAddress.infoAddress__edittext_cpf?.text.toString())) {
            return false
        }

        if(StringUtils.isNullOrEmpty(requireView().infoAddress.infoAddress__edittext_cep?.text.toString())) {
            return false
        }

        if(StringUtils.isNullOrEmpty(requireView().infoAddress.infoAddress__edittext_address?.text.toString())) {
            return false
        }

        if(StringUtils.isNullOrEmpty(requireView().infoAddress.infoAddress__edittext_neighborhood?.text.toString())) {
            return false
        }

        val hasState = state != null
        val hasCity = city != null
        isValid = hasState && hasCity

        // Unlike validData, this check requires the terms box to be checked.
        if(!requireView().fragment_signup_step_two__checkbox_terms.isChecked) {
            return false
        }

        return isValid && valid && hasPlan
    }

    // Passes a possibly null state straight to the presenter.
    fun loadCities(state: State?) {
        presenter.getCitiesByState(state)
    }

    // Replaces the city dropdown's adapter, then lets fillCity apply the city from a pending CEP
    // result.
    override fun showCities(cities: List<City>) {
        cityList = cities
        var adapter : ArrayAdapter<City> = ArrayAdapter<City>(context, android.R.layout.simple_dropdown_item_1line, cities)
        requireView().infoAddress.infoAddress__spinner_city.setAdapter(adapter)


        fillCity()
    }

    // Selects the city named by the last CEP result when its uf matches the selected state
    // ignoring case, comparing city names exactly. If several match, the last one wins. A uf
    // mismatch drops the CEP result, so later city lists are not auto-filled.
    fun fillCity() {
        if(cepResponse != null && cepResponse?.uf != null && state?.abbreviation != null) {
            if(cepResponse?.uf.equals(state?.abbreviation, ignoreCase = true)) {
                cityList?.let {
                    for(city in cityList as List<City>) {
                        if(city.name == cepResponse?.localidade) {
                            this.city = city
                            requireView().infoAddress.infoAddress__spinner_city.setText(city.toString())
                        }
                    }
                }
            } else {
                cepResponse = null
            }
        }
    }

    // The Int form takes a resource id and shows a CustomToast, which needs an activity; the
    // String form uses a short Toast and needs only a context.
    override fun showErrorMsg(message: Int) {
        activity?.let {
            CustomToast(it, message).show()
        }
    }

    override fun showErrorMsg(message: String) {
        context?.let {
            Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
        }
    }

    // Selects the state whose abbreviation matches uf ignoring case, shows it, clears the city and
    // loads that state's cities. The loop does not stop at the first match, and nothing happens
    // while statesList is null.
    fun fillState(uf: String) {
        statesList?.let {
            for (state in it) {
                if(state.abbreviation.equals(uf, ignoreCase = true)) {
                    this.state = state
                    requireView().infoAddress.infoAddress__spinner_state.setText(this.state.toString())
                    city = null
                    requireView().infoAddress.infoAddress__spinner_city?.setText("")
                    loadCities(state)
                }
            }
        }
    }

    // Toggles only the progress bar; other views stay usable while it shows.
    override fun showLoadingView(show: Boolean) {
        if(show) {
            requireView().fragment_signup_step_two__progressbar.visibility = View.VISIBLE
        } else {
            requireView().fragment_signup_step_two__progressbar.visibility = View.GONE
        }
    }

    // Unbinds after the view is destroyed, pairing with bindView in initComponent.
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.unbindView()
    }
}
