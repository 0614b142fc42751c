/*
 * Lets the pull-to-refresh gesture start only while the finger has not moved above where it went
 * down. `onInterceptTouchEvent` records the down position, then watches each move. As soon as a
 * move goes upward, the gesture stays with the child views until the next down, up or cancel.
 */
package com.norviza.clubprogram.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    // set once the finger moves upwards; further moves of the gesture are then not intercepted
    private boolean intercepting;
    private float downY = 0;

    public MySwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts from a fresh reference point and a cleared flag, so an
                // upward move in an earlier gesture has no effect here.
                downY = ev.getY();
                intercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (intercepting) {
                    return false;
                }
                // A negative difference means the finger is above its down point. For example,
                // down at y=400 and move to y=380 gives -20, so interception stops.
                if (ev.getY() - downY < 0) {
                    intercepting = true;
                    return false;
                }
                break;
            // Up and cancel both clear the flag, so no state carries into the next gesture even if
            // no later down arrives.
            case MotionEvent.ACTION_UP:
                intercepting = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                intercepting = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
