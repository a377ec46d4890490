/*
 * Parameter keys for a user id and a payment method.
 */
package br.com.evvomex.model.enums

enum class EventsName(val value: String) {
    PARAM_USER_ID("user_id"),
    PARAM_PAYMENT_METHOD("payment_method")
}
