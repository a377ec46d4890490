/*
 * Requires a presenter to react through onStop when its owner stops.
 */
package br.com.evvomex.model.interfaces

interface Presenter {
    fun onStop()
}
