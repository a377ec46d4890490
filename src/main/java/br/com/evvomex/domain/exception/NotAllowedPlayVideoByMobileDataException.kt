/*
 * Marker exception carrying no message; callers distinguish it by type.
 */
package br.com.evvomex.domain.exception

class NotAllowedPlayVideoByMobileDataException : Exception()
