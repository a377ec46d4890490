/*
 * Exception with no message or cause; callers tell this case apart only by its type.
 */
package br.com.evvomex.domain.exception

class DownloadUrlIsEmptyException : Exception()
