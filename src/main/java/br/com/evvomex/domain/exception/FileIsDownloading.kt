/*
 * Message-less Exception subclass, recognised by catching this type alone.
 */
package br.com.evvomex.domain.exception

class FileIsDownloading : Exception()
