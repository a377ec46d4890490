// Stand-in for AndroidSwipeLayout's SwipeLayout (com.daimajia.swipe.SwipeLayout): the last child
// is the surface, the children before it lie underneath; a horizontal drag slides the surface
// aside (as far as the first child is wide) to reveal them, and on release it settles open
// past half-way or closed, telling the SwipeListeners as it goes.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike AndroidSwipeLayout, which moves its views with ViewDragHelper and supports top and bottom
 * drag edges, this stub handles only horizontal drags and shifts the surface with setTranslationX,
 * so the surface's layout left never changes.
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {

        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final int touchSlop;
    private boolean dragging;
    private boolean open;
    private float downX;
    private float downY;
    private float startOffset;
    private float lastX;
    private float lastY;
    private long lastTime;
    private float xvel;
    private float yvel;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dx = Math.abs(ev.getX() - downX);
                    if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                        startDrag();
                    }
                }
                track(ev);
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                track(ev);
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    moveSurface(startOffset + ev.getX() - downX);
                }
                return true;
            case MotionEvent.ACTION_UP:
                track(ev);
                if (dragging) {
                    release();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void onDown(MotionEvent ev) {
        dragging = false;
        downX = lastX = ev.getX();
        downY = lastY = ev.getY();
        lastTime = ev.getEventTime();
        xvel = yvel = 0;
        View surface = getSurfaceView();
        startOffset = surface == null ? 0 : surface.getTranslationX();
    }

    /** Velocity, in pixels per second, from the last two events. */
    private void track(MotionEvent ev) {
        long dt = ev.getEventTime() - lastTime;
        if (dt > 0) {
            xvel = (ev.getX() - lastX) * 1000f / dt;
            yvel = (ev.getY() - lastY) * 1000f / dt;
        }
        lastX = ev.getX();
        lastY = ev.getY();
        lastTime = ev.getEventTime();
    }

    private void startDrag() {
        if (getSurfaceView() == null) {
            return;
        }
        dragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            if (open) {
                listener.onStartClose(this);
            } else {
                listener.onStartOpen(this);
            }
        }
    }

    private void moveSurface(float offset) {
        View surface = getSurfaceView();
        float range = getDragRange();
        // The surface may slide either way, up to the same range, while the library lets it move
        // only toward an edge that has a bottom view.
        offset = Math.max(-range, Math.min(range, offset));
        surface.setTranslationX(offset);
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            listener.onUpdate(this, surface.getLeft() + (int) offset, surface.getTop());
        }
    }

    private void release() {
        dragging = false;
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            listener.onHandRelease(this, xvel, yvel);
        }
        View surface = getSurfaceView();
        float offset = surface.getTranslationX();
        boolean shouldOpen = Math.abs(offset) > getDragRange() / 2;
        // Settles by position alone and jumps there at once; the library also weighs fling
        // velocity and animates the settle, calling onOpen or onClose only when that ends.
        moveSurface(shouldOpen ? Math.signum(offset) * getDragRange() : 0);
        open = shouldOpen;
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            if (open) {
                listener.onOpen(this);
            } else {
                listener.onClose(this);
            }
        }
    }

    /** How far the surface may slide: the width of the view underneath, else the whole width. */
    private float getDragRange() {
        View bottom = getChildCount() > 1 ? getChildAt(0) : null;
        int width = bottom == null ? 0 : bottom.getWidth();
        return width > 0 && width < getWidth() ? width : getWidth();
    }

    private View getSurfaceView() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }
}
