/*
 * A mutable holder filled field by field: every field starts null except recurrence.
 */
package br.com.evvomex.model

/**
 * The payment request posted to the backend. Field names are the JSON keys.
 */
class Transaction {
    var payment_method: String? = null
    var plan: String? = null
    var number: String? = null
    var name: String? = null
    var expiry: String? = null
    var cvc: String? = null
    var installments: String? = null
    var card: Card? = null
    var cpf: String? = null
    var cep: String? = null
    var address: String? = null
    var neighborhood: String? = null
    var numberAddress: String? = null
    var comp: String? = null
    var uf: String? = null
    var city: String? = null
    var email: String? = null
    var user: String? = null
    /**
     * Not nullable, so a request built without setting it carries false.
     */
    var recurrence: Boolean = false
}
