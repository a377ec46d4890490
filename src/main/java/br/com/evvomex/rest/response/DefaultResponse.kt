package br.com.evvomex.rest.response

/**
 * Error body of a failed request.
 */
class DefaultResponse {
    var message: String? = null
}
