/*
 * Signup credentials plus a nullable Firebase token ID.
 */
package br.com.evvomex.rest.request

data class SignupRequest(
    var email: String,
    var password: String,
    var firebaseTokenID: String?,
) {
    val application =   "mobile"
    /**
     * Stays null unless assigned after construction, and is outside data-class equality.
     */
    var name: String? = null
}
