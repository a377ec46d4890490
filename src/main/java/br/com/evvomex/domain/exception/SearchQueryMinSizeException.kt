/*
 * Plain Exception subclass with no message; only its type carries meaning.
 */
package br.com.evvomex.domain.exception

class SearchQueryMinSizeException : Exception()
