/*
 * Two payment statuses, each carrying its lowercase string value.
 */
package br.com.evvomex.model.enums

enum class PaymentStatus (val value: String) {

    REFUSED("refused"),
    WAITING_PAYMENT("waiting_payment")
}
