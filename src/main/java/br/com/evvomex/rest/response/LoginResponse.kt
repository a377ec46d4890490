package br.com.evvomex.rest.response

/**
 * Reply to auth/login. Only ok == true counts as a login; preference is copied to the user as is.
 */
class LoginResponse {
    var ok: Boolean? = null
    var access_token: String? = null
    var preference: Any? = null
}
