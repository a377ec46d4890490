/*
 * Credit card and billet payment methods; billet's value is "boleto".
 */
package br.com.evvomex.model.enums

enum class TransactionMethod(val value: String) {
    CREDIT_CARD("credit_card"),
    BILLET("boleto")
}
