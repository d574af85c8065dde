/*
 * Makes a frame layout draggable sideways: onInterceptTouchEvent watches a gesture and leaves it
 * with the children until a mostly horizontal move passes the touch slop, then onTouchEvent moves
 * the view by translationX, and release decides on lift whether to call the listener or animate
 * back to zero. The two handlers share downX, downY and dragging. Until init is called, listener
 * stays null, so a drag never dismisses, and screenWidth stays 0, so the translation is not
 * clamped.
 */
package com.elrinix.app.podcast.ui.customized;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A layout the user can drag sideways. A drag released farther than the threshold from where it
 * started reports onDismiss; a shorter one springs back. Children that claim their own drags (a
 * SeekBar) keep them, because they disallow the interception.
 */
public class DraggableLayout extends FrameLayout {

    public interface OnDismissListener {
        void onDismiss();
    }

    private OnDismissListener listener;
    private float screenWidth;
    private float threshold;
    /**
     * Scaled touch slop in pixels: a move has to pass this distance before it counts as a drag.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public DraggableLayout(Context context) {
        this(context, null);
    }

    public DraggableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * screenHeight is taken for the caller's form only; drags are horizontal.
     */
    public void init(OnDismissListener listener, float screenWidth, float screenHeight, float threshold) {
        this.listener = listener;
        this.screenWidth = screenWidth;
        this.threshold = threshold;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so the view's own translation does not shift the
                // measured distance while it moves.
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getRawX() - downX);
                float dy = Math.abs(ev.getRawY() - downY);
                // For example, with a slop of 8, a move of dx 20 and dy 5 starts a drag, while dx
                // 20 and dy 30 stays with the child because the gesture is more vertical.
                if (dx > touchSlop && dx > dy) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true makes the framework send ACTION_CANCEL to the child and route the rest of
        // the gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                // Taking the down is required to get the following moves when no child consumed
                // it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // This delta is signed, unlike the one in the intercept, so the view follows the
                // finger both ways; no vertical check is made here.
                float dx = ev.getRawX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    setTranslationX(clamp(dx));
                }
                return true;
            case MotionEvent.ACTION_UP:
                release(ev.getRawX() - downX);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A delta of 0 can never reach the threshold, so a cancelled gesture always
                // springs back.
                release(0);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void release(float dx) {
        boolean wasDragging = dragging;
        dragging = false;
        // With a threshold of 300, a release at dx -350 dismisses; a plain tap, never dragging,
        // animates back to 0 even though the view is already there.
        if (wasDragging && Math.abs(dx) >= threshold && listener != null) {
            listener.onDismiss();
        } else {
            animate().translationX(0).setDuration(200).start();
        }
    }

    /**
     * With screenWidth 1080, a dx of 1500 becomes 1080 and -1500 becomes -1080.
     */
    private float clamp(float dx) {
        if (screenWidth > 0) {
            return Math.max(-screenWidth, Math.min(screenWidth, dx));
        }
        return dx;
    }
}
