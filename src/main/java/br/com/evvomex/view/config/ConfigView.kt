/*
 * Callback the presenter calls once countTimeClicks reaches five quick clicks.
 */
package br.com.evvomex.view.config

interface ConfigView {
    fun showMessageAfter5Clicks()
}
