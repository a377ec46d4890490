package br.com.evvomex.utils.extensions

import android.view.View

/**
 * Shows the view, or hides it without keeping its space.
 */
fun View.show(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}
