/*
 * Wraps one value, which may be null when M is nullable.
 */
package br.com.evvomex.utils

data class Optional<M>(val value: M)
