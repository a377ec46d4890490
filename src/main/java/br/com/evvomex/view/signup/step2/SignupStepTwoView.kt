/*
 * Screen contract that the step-two presenter talks to; showErrorMsg takes either a string
 * resource id or ready-made text.
 */
package br.com.evvomex.view.signup.step2

import br.com.evvomex.model.City
import br.com.evvomex.model.Plan
import br.com.evvomex.rest.response.GetCepResponse

interface SignupStepTwoView {

    fun showCities(cities: List<City>)

    fun showErrorMsg(message: Int)

    fun showErrorMsg(message: String)

    fun showInfoCEP(cep: GetCepResponse)

    fun showLoadingView(show: Boolean)

    fun showPlans(plans: List<Plan>)

    fun updateTotal(value: Double)
}
