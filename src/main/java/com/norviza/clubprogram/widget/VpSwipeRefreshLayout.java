/*
 * Stops this pull-to-refresh container from claiming a gesture that is mostly sideways or moving
 * upward, so a child can scroll horizontally or upward without the refresh pull starting. Each
 * gesture's start point is recorded on ACTION_DOWN and compared on every ACTION_MOVE. Once the
 * gesture is handed to the child, the rest of it is handed over as well.
 */
package com.norviza.clubprogram.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * System distance in pixels a finger must travel before a move counts as a drag. It is read
     * once per instance from ViewConfiguration for this context.
     */
    private final int touchSlop;
    private float initialY;
    private float initialX;
    /**
     * Set once this gesture has been given to the child. It is cleared on DOWN, UP and CANCEL, so
     * it lasts exactly one gesture.
     */
    private  boolean isBeingDragged;
    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
        ViewConfiguration vc=ViewConfiguration.get(context);
        touchSlop=vc.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY=event.getY();
                initialX=event.getX();
                isBeingDragged=false;
                break;
            case MotionEvent.ACTION_MOVE:
                // After the gesture has been handed over, later moves skip the checks and are
                // never intercepted.
                if (this.isBeingDragged) {
                    return false;
                }
                float moveY=event.getY();
                float dx=Math.abs(event.getX()-initialX);
                float dy=Math.abs(moveY-initialY);
                // horizontal swipe: leave it to the child (e.g. a ViewPager)
                if(dx>touchSlop && dx>dy){
                    isBeingDragged=true;
                    return false;
                }
                // Example: down at y=300 and a move to y=280 give offsetY=-20, so the upward drag
                // goes to the child. Only a downward, mostly vertical move reaches super and can
                // start a refresh.
                float offsetY=moveY-initialY;
                if(offsetY<0){
                    isBeingDragged=true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                isBeingDragged=false;
                break;
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged=false;
                break;
        }
        // DOWN, UP, CANCEL, a qualifying MOVE and any action not matched above all get the
        // parent's normal decision.
        return super.onInterceptTouchEvent(event);
    }
}
