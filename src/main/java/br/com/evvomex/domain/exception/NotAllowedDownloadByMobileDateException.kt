/*
 * Exception with no message or cause, recognised by its type alone.
 */
package br.com.evvomex.domain.exception

class NotAllowedDownloadByMobileDateException : Exception()
