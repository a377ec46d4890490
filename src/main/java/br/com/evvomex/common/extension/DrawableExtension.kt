/*
 * Applies a SRC_ATOP colour tint to the mutated drawable and returns it.
 */
package br.com.evvomex.common.extension

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable

fun Drawable.setTintColor(color: Int) : Drawable {
    mutate()
    setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    return this
}
