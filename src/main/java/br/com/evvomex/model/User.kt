package br.com.evvomex.model

/**
 * The logged-in user, as sent by the backend and stored whole by UserSession. Field names are the
 * JSON keys. preference is only copied from the login response, so it keeps whatever JSON it holds.
 */
class User {
    var id: String? = null
    var name: String? = null
    var firstName: String? = null
    var email: String? = null
    var picture: String? = null
    var situation: String? = null
    var access_token: String? = null
    var preference: Any? = null
}
