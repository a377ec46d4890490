/*
 * Payment calls that post a Transaction as JSON and decode the reply as a PaymentBill, for a
 * billet, a one-off card charge or a card subscription. The three differ only by path, so the
 * caller picks the method that matches the chosen payment kind.
 */
package br.com.evvomex.rest.endpoint

import br.com.evvomex.model.PaymentBill
import br.com.evvomex.model.Transaction
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface PaymentService {

    @Headers("Content-Type: application/json", "application: mobile", "platform: android")
    @POST("payments/billet/transaction")
    fun payWithBillet(@Body transaction: Transaction): Observable<PaymentBill>

    @Headers("Content-Type: application/json", "application: mobile", "platform: android")
    @POST("payments/card/transaction")
    fun payWithCreditCard(@Body transaction: Transaction): Observable<PaymentBill>

    @Headers("Content-Type: application/json", "application: mobile", "platform: android")
    @POST("payments/card/subscription")
    fun payWithCreditCardRecurrence(@Body transaction: Transaction): Observable<PaymentBill>

}
