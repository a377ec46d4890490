/*
 * Message-less Exception subclass, handled by catching this type.
 */
package br.com.evvomex.domain.exception

class NoDownloadToCancelException : Exception()
