/*
 * A touch listener for an EditText that detects a press on the right compound drawable and
 * forwards it to onItemTouchClick. Other touches return false, so the EditText handles them as
 * usual.
 */
package br.com.evvomex.components

import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

class RightClickDrawableTouch(val onItemTouchListener: IOnItemTouchListener, view: EditText) : View.OnTouchListener {
    private val fuzz = 10
    internal var drawable: Drawable? = null

    interface IOnItemTouchListener {
        fun onItemTouchClick(v: View, event: MotionEvent): Boolean
    }

    init {
        // compoundDrawables is ordered left, top, right, bottom, so index 2 is the right drawable;
        // it is read once here, so a drawable set later is not seen.
        val drawables = view.compoundDrawables
        if (drawables != null && drawables.size == 4) {
            drawable = drawables[2]
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {

        // Only ACTION_DOWN is checked, and a null drawable means the callback never fires.
        if (event.action == MotionEvent.ACTION_DOWN && drawable != null) {
            val x = event.x.toInt()
            val y = event.y.toInt()
            // The hit box is widened by fuzz (10px) on each side. For example, width=500, drawable
            // width 40, and right padding 16 give x between 450 and 494.
            val left = v.width - drawable!!.bounds.width() - fuzz
            val right = v.width - v.paddingRight + fuzz
            val top = v.paddingTop - fuzz
            val bottom = v.height - v.paddingBottom + fuzz
            // The vertical range covers the full padded height of the view, not just the drawable;
            // the callback's return value decides whether the touch is consumed.
            if (x in left..right && y >= top && y <= bottom) {
                return onItemTouchListener.onItemTouchClick(v, event)
            }
        }
        return false
    }
}
