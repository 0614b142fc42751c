/*
 * Draws a two-layer progress bar. setProgress clamps and stores the value and then requests a
 * redraw. onDraw paints a translucent full-width track inside the padding, then an opaque fill
 * over it whose width follows the stored value. Both layers reuse one RectF on each draw.
 */
package com.norviza.clubprogram.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Rounded bar that fills from the left with the loading progress of an H5 game, 0 to 100 (the game
 * page reports it through JBridge.onLoad).
 */
public class GameLoadingView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    /**
     * Stays in 0 to 100 once set through setProgress; the starting value 0 draws only the empty
     * track.
     */
    private int progress = 0;

    public GameLoadingView(Context context) {
        this(context, null);
    }

    public GameLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setColor(Color.parseColor("#FF3377"));
    }

    /**
     * Values outside 0 to 100 are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Half the bar height, so both ends of each layer are semicircles.
        float radius = (bottom - top) / 2;
        bar.set(left, top, right, bottom);
        canvas.drawRoundRect(bar, radius, radius, backPaint);
        // The fill width scales with progress: a 200-pixel-wide bar at 25 ends 50 pixels past
        // left, and the float divisor keeps fractions of a pixel.
        bar.set(left, top, left + (right - left) * progress / 100f, bottom);
        canvas.drawRoundRect(bar, radius, radius, progressPaint);
    }
}
