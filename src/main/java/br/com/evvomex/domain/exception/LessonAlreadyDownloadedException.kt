/*
 * Marker exception with no message; callers identify it by its type alone.
 */
package br.com.evvomex.domain.exception

class LessonAlreadyDownloadedException : Exception()
