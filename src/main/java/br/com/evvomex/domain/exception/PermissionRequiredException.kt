/*
 * Exception carrying the required permission's name in permission, with no message or cause.
 */
package br.com.evvomex.domain.exception

class PermissionRequiredException(val permission: String) : Exception()
