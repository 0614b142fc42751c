/*
 * Keeps one checked flag behind the Checkable interface. A click calls toggle, toggle calls
 * setChecked, and setChecked stores the flag, requests a redraw and notifies the listener. onDraw
 * reads the flag to choose the track colour and which end the thumb sits at.
 */
package com.norviza.clubprogram.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * On/off switch drawn as a rounded track with a round thumb; a tap toggles it and tells the
 * listener.
 */
public class SwitchButton extends View implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    /**
     * Starts false, so a new switch draws in the off position.
     */
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // The toggle is wired through the view's click listener, so a later setOnClickListener
        // call replaces it and taps stop toggling.
        setOnClickListener(v -> toggle());
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value does nothing, so the listener hears only real changes; changes
        // made from code notify it just as taps do.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn until the view has a positive width and height inside its padding.
        if (w <= 0 || h <= 0) {
            return;
        }
        float radius = h / 2f;
        track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        paint.setColor(checked ? Color.parseColor("#7833FF") : Color.parseColor("#4DFFFFFF"));
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The thumb centre sits one radius in from an end: on a 100 by 40 track it is at x 80 when
        // checked and at x 20 when not.
        float cx = checked ? track.right - radius : track.left + radius;
        // Two pixels smaller than the track's half height, which leaves a ring of track colour
        // around the thumb.
        canvas.drawCircle(cx, track.centerY(), radius - 2, paint);
    }
}
