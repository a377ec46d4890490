/*
 * Body holding only the Firebase token ID, which may be null.
 */
package br.com.evvomex.rest.request

data class UpdateFirebaseTokenRequest(
    var firebaseTokenID: String?
)
