/*
 * Message-less Exception subclass, identified only by catching this type.
 */
package br.com.evvomex.domain.exception

class PaidLessonException : Exception()
