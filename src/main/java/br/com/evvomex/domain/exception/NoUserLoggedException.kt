/*
 * Plain Exception subclass; callers identify this case by catching its type.
 */
package br.com.evvomex.domain.exception

class NoUserLoggedException : Exception()
