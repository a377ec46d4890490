/*
 * Drives the second signup step. It takes a bound SignupStepTwoView, starts interactor requests
 * whose disposables go into the inherited compositeDisposable, and turns their results into view
 * calls, router navigation or analytics events. Call bindView before any request, because results
 * addressed to a null view are dropped, and call unbindView when the screen stops. All payment
 * methods share one path: show loading, hide it on either outcome, then call continuePayment on
 * success or catchError on failure.
 */
package br.com.evvomex.view.signup.step2

import android.app.Activity
import android.os.Bundle
import android.util.Log

import br.com.evvomex.R
import br.com.evvomex.application.MainApplication
import br.com.evvomex.common.HttpStatusCode
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.model.PaymentBill
import br.com.evvomex.model.State
import br.com.evvomex.model.Transaction
import br.com.evvomex.model.enums.EventPageView
import br.com.evvomex.model.enums.EventsName
import br.com.evvomex.model.enums.PaymentStatus
import br.com.evvomex.rest.response.DefaultResponse
import br.com.evvomex.utils.TSUtils
import br.com.evvomex.view.home.BasePresenter
import br.com.evvomex.view.signup.step2.router.SignupStepTwoRouter

import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException

class SignupStepTwoPresenter(val analyticsManager: AnalyticsManager,
                             val router: SignupStepTwoRouter,
                             val interactor: SignupStepTwoInteractor): BasePresenter() {

    companion object {
        val TAG = SignupStepTwoPresenter::class.java.simpleName
    }

    /**
     * Set only between bindView and unbindView; every view call uses ?. so results that arrive
     * after unbinding are ignored.
     */
    private var mView: SignupStepTwoView? = null

    fun bindView(mView: SignupStepTwoView) {
        this.mView = mView
        Log.d(TAG, "attachView")
    }

    fun init(activity: Activity) {
        sendPageView(activity)
    }

    fun unbindView() {
        // Runs BasePresenter's stop handling before dropping the view reference.
        super.onStop()
        mView = null
    }

    private fun onError(throwable: Throwable) {
        Log.e(TAG, throwable.message)
    }

    /**
     * Does nothing when the state or its abbreviation is null; otherwise it loads that state's
     * cities through TSUtils synchronously on the calling thread.
     */
    fun getCitiesByState(state: State?) {
        if (state?.abbreviation != null) {
            Log.d(TAG, "getCitiesByState")
            val cities = TSUtils.loadCities(state.abbreviation!!)
            mView?.showCities(cities)
        }
    }

    fun getAddressByCEP(cep: String) {
        Log.d(TAG, "getAddressByCEP")

        // doOnSubscribe sits after subscribeOn, so the loading indicator is shown on the thread
        // that calls this method, before the lookup starts on io.
        compositeDisposable.add(interactor.getAddressByCep(cep)
            .doOnSubscribe { mView?.showLoadingView(true) }
            .subscribe({ response ->
                mView?.showLoadingView(false)

                response?.let { mView?.showInfoCEP(it) }
            },
            {
                // Any failure, HTTP or not, ends with the generic network message instead of going
                // through catchError.
                mView?.showLoadingView(false)
                mView?.showErrorMsg(MainApplication.appContext.getString(R.string.default_network_error_msg))
            }))
    }

    fun openLoginActivity() = router.openLoginActivity()

    fun openSignupStepThree() = router.openSignupStepThree()

    fun getPlans() {
        Log.d(TAG, "getPlans")

        compositeDisposable.add(interactor.getPlans()
            .doOnSubscribe { mView?.showLoadingView(true) }
            .subscribe({ plans ->
                mView?.showLoadingView(false)

                mView?.showPlans(plans)
            },
            { error ->
                mView?.showLoadingView(false)

                catchError(error)
            }))
    }

    fun payWithCreditCardRecurrence(transaction: Transaction) {
        Log.d(TAG, "payWithCreditCardRecurrence")

        compositeDisposable.add(interactor.payWithCreditCardRecurrence(transaction)
            .doOnSubscribe { mView?.showLoadingView(true) }
            .subscribe({ paymentBill ->
                mView?.showLoadingView(false)

                continuePayment(paymentBill)
            },
            { error ->
                mView?.showLoadingView(false)

                catchError(error)
            }))
    }

    fun payWithBillet(transaction: Transaction) {
        Log.d(TAG, "payWithBillet")

        compositeDisposable.add(interactor.payWithBillet(transaction)
            .doOnSubscribe { mView?.showLoadingView(true) }
            .subscribe({ paymentBill ->
                mView?.showLoadingView(false)

                continuePayment(paymentBill)
            },
            { error ->
                mView?.showLoadingView(false)

                catchError(error)
            }))
    }

    private fun sendPageView(activity: Activity) {
        analyticsManager.sendPageView(activity, EventPageView.SIGNUP_STEP_TWO.value)
    }

    /**
     * Reports a purchase with the currency fixed to BRL and the bill's total, payment method and
     * user id as parameters.
     */
    fun sendEventValue(paymentBill: PaymentBill) {
        val bundle = Bundle()
        bundle.putString("currency", "BRL")
        bundle.putDouble("value", paymentBill.totalValue)
        bundle.putString(EventsName.PARAM_PAYMENT_METHOD.value, paymentBill.payment_method)
        bundle.putString(EventsName.PARAM_USER_ID.value, paymentBill.user)

        analyticsManager.sendEvent("ecommerce_purchase", bundle)
    }

    fun payWithCreditCard(transaction: Transaction) {
        Log.d(TAG, "payWithCreditCard")

        compositeDisposable.add(interactor.payWithCreditCard(transaction)
            .doOnSubscribe { mView?.showLoadingView(true) }
            .subscribe({ paymentBill ->
                mView?.showLoadingView(false)

                continuePayment(paymentBill)
            },
            { error ->
                mView?.showLoadingView(false)

                catchError(error)
            }))
    }

    /**
     * A bill without a status neither navigates nor shows an error, and the caller has already
     * hidden loading. The check ignores case, so a status equal to REFUSED's value in any casing
     * shows payment_error. Every other status counts as accepted: the purchase is logged and the
     * flow moves to step three.
     */
    fun continuePayment(paymentBill: PaymentBill) {
        paymentBill.status?.let { status ->
            if (!status.equals(PaymentStatus.REFUSED.value, true)) {
                sendEventValue(paymentBill)
                openSignupStepThree()
            } else {
                mView?.showErrorMsg(R.string.payment_error)
            }
        }
    }

    /**
     * Maps a failed request to a message. A 401 shows the login mismatch text, a 404 shows the
     * route-not-found text, other HTTP codes show the message field of the JSON error body, and
     * non-HTTP errors show their own message.
     */
    private fun catchError(error: Throwable) {
        if (error is HttpException) {
            val code = error.code()

            when (code) {
                HttpStatusCode.Unauthorized.statusCode -> {
                    mView?.showErrorMsg(R.string.login_screen_login_not_match)
                }
                HttpStatusCode.NoFound.statusCode -> {
                    mView?.showErrorMsg(R.string.route_no_found)
                }
                else -> {
                    try {
                        val mGson = Gson()
                        // string() reads the error body once. A missing body makes fromJson return
                        // null, the non-null cast then throws, and the catch shows the generic
                        // network message; a parsed body without a message shows nothing.
                        val str = error.response()?.errorBody()?.string()
                        val defaultResponse = mGson.fromJson(str, DefaultResponse::class.java) as DefaultResponse

                        defaultResponse?.let { errorResponse ->
                            errorResponse.message?.let {
                                mView?.showErrorMsg(it)
                            }
                        }
                    }  catch (e: Exception) {
                        mView?.showErrorMsg(R.string.default_network_error_msg)
                    }
                }
            }
        } else {
            // A throwable with no message leaves the view without any error text.
            error.message?.let { message ->
                mView?.showErrorMsg(message)
            }
        }
    }

    private fun shouldThrowAnException(error: Throwable): Boolean {
        return (error is HttpException
                && error.code() == HttpStatusCode.Forbidden.statusCode)
    }
}
