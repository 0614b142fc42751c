/*
 * ScrollView that takes the touch stream away from its children once a finger has moved vertically
 * further than the system touch slop since it went down. Every constructor reads the slop from
 * ViewConfiguration. onInterceptTouchEvent then compares raw screen Y positions against the value
 * stored on ACTION_DOWN.
 */
package com.norviza.clubprogram.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 纵向滑动超过最小滑动距离时由ScrollView拦截事件
 */

public class RecyclerScrollView extends ScrollView {


    public RecyclerScrollView(Context context) {
        super(context);
        setSlop(context);
    }

    public RecyclerScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setSlop(context);
    }

    public RecyclerScrollView(Context context, AttributeSet attributeSet, int combStyle) {
        super(context, attributeSet, combStyle);
        setSlop(context);
    }


    /**
     * Scaled touch slop in pixels, set by setSlop from each constructor before any touch can
     * arrive.
     */
    private int touchSlop;
    /**
     * Raw Y of the last ACTION_DOWN; it is not updated on move, so the distance is measured from
     * where the finger first landed.
     */
    private int lastTouchY;

    /**
     * 拦截滑动事件
     *
     * @param ev
     * @return Boolean
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录down时候y坐标
                lastTouchY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) ev.getRawY();
                //上下滑动
                int dis = Math.abs(y - lastTouchY);
                // With a slop of 8 px, a down at 100 and a move to 109 give 9 > 8, so the event is
                // intercepted and the child gets a cancel; a move to 106 falls through to
                // ScrollView's own logic.
                if (dis > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);


    }


    /**
     * 滑动最小距离
     */
    private void setSlop(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
    }
}
