/*
 * Wraps the remote calls of the second signup step: address lookup by CEP goes through ApiCEPComm,
 * while plan listing and three payment variants go through ApiComm. Each method returns an
 * Observable that does its network work on the io scheduler and delivers results on the Android
 * main thread, so subscribers can update views directly. No request is made until someone
 * subscribes.
 */
package br.com.evvomex.view.signup.step2

import br.com.evvomex.model.PaymentBill
import br.com.evvomex.model.Plan
import br.com.evvomex.model.Transaction
import br.com.evvomex.rest.ApiCEPComm
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.rest.ApiPagarmeComm
import br.com.evvomex.rest.response.GetCepResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SignupStepTwoInteractor(val apiComm: ApiComm,
                              val apiCEPComm: ApiCEPComm,
                              val apiPagarmeComm: ApiPagarmeComm) {

    private companion object {
        val TAG = SignupStepTwoInteractor::class.java.simpleName
    }

    fun getAddressByCep(cep: String): Observable<GetCepResponse> {
        // Putting observeOn before subscribeOn still works: subscribeOn moves the upstream
        // subscription to io wherever it sits, while observeOn switches emissions to the main
        // thread from its own position downstream.
        return apiCEPComm.cepService()
            .getAddressByCep(cep)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun getPlans(): Observable<List<Plan>> {
        return apiComm.userService()
            .getPlans()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun payWithCreditCardRecurrence(transaction: Transaction): Observable<PaymentBill> {
        return apiComm.paymentService()
            .payWithCreditCardRecurrence(transaction)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun payWithCreditCard(transaction: Transaction): Observable<PaymentBill> {
        return apiComm.paymentService()
            .payWithCreditCard(transaction)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun payWithBillet(transaction: Transaction): Observable<PaymentBill> {
        return apiComm.paymentService()
            .payWithBillet(transaction)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }
}
