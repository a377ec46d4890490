/*
 * Names a few HTTP error responses together with their numeric status codes.
 */
package br.com.evvomex.common

enum class HttpStatusCode( val statusCode: Int) {
    BadRequest(400),
    Unauthorized(401),
    Forbidden(403),
    NoFound(404),
    Server_Error(500);
}
