/*
 * Exception carrying no message or cause, distinguished only by its type.
 */
package br.com.evvomex.domain.exception

class NoConnectionException : Exception()
