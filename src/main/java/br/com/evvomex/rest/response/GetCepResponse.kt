package br.com.evvomex.rest.response

/**
 * Address found for a postal code. Field names are the service's JSON keys.
 */
class GetCepResponse {
    var logradouro: String? = null
    var bairro: String? = null
    var localidade: String? = null
    var uf: String? = null
}
