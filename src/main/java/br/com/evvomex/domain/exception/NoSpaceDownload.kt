/*
 * Marker exception without message or fields; only its type carries meaning.
 */
package br.com.evvomex.domain.exception

class NoSpaceDownload : Exception()
