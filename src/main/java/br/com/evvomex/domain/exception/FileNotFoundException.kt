/*
 * Plain Exception subclass with no message, cause or extra fields.
 */
package br.com.evvomex.domain.exception

class FileNotFoundException : Exception()
