/*
 * A GridView that measures all of its rows instead of scrolling, and reports touches outside any
 * cell as a tap of their own.
 */
package com.daltelix.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * GridView that takes the full height of its rows (for use inside scrolling lists) and reports
 * taps on its empty space.
 */
public class EaseExpandGridView extends GridView {

    public interface OnTouchInvalidPositionListener {
        void onTouchInvalidPosition();
    }

    private OnTouchInvalidPositionListener onTouchInvalidPositionListener;

    public EaseExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        onTouchInvalidPositionListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size is shifted right by 2 to
        // fit; AT_MOST with this huge size makes GridView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event that lands outside a cell is consumed so the grid does not act on it, but
        // the callback fires only on ACTION_UP.
        if (onTouchInvalidPositionListener != null && isEnabled()
                && pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                onTouchInvalidPositionListener.onTouchInvalidPosition();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
