/*
 * A SwipeRefreshLayout that stops intercepting a gesture once it moves sideways past the touch
 * slop, which leaves horizontal drags to child views.
 */
package br.com.evvomex.components

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class CustomSwipeToRefresh(context: Context, attrs: AttributeSet) : SwipeRefreshLayout(context, attrs) {

    private var mPrevX: Float = 0f

    private var mTouchSlop: Int = 0

    init {
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {

            // Records the x where the gesture began; each later move is measured from this point,
            // not from the previous move.
            MotionEvent.ACTION_DOWN -> mPrevX = MotionEvent.obtain(event).x

            MotionEvent.ACTION_MOVE -> {
                val eventX = event.x
                val xDiff = Math.abs(eventX - mPrevX)

                // For example, with a slop of 16, a start at x=100 and a move to x=120, the
                // difference is 20 > 16, so the layout returns false and the child keeps the
                // event.
                if (xDiff > mTouchSlop) {
                    return false
                }
            }
        }

        return super.onInterceptTouchEvent(event)
    }
}
