/*
 * Login credentials plus a nullable Firebase token ID.
 */
package br.com.evvomex.rest.request

data class LoginRequest(
    var email: String,
    var password: String,
    var firebaseTokenID: String?,
) {
    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore it.
     */
    val application =   "mobile"
}
