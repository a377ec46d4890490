/*
 * Marker exception without message or fields, recognised by its type.
 */
package br.com.evvomex.domain.exception

class SearchQueryRequiredException : Exception()
