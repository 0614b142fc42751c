/*
 * ImageView that clips its image to a rounded rectangle. The constructor reads the corner radius
 * once, and onSizeChanged rebuilds the clip path for the new size. onDraw applies the path built
 * by the latest size change around the normal image drawing.
 */
package com.norviza.clubprogram.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import goodnight.not.club.R;

public class RoundRectImageView extends AppCompatImageView {

    private float cornerRadius;

    private Path clipPath;

    @Override
    protected void onDraw(Canvas canvas) {
        // save/restore confines the clip to this view's own image drawing.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath = new Path();
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    public RoundRectImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundRectImageView, 0, 0);
        try {
            // Index 0 is the first attribute of the RoundRectImageView styleable; when it is not
            // set, the radius is 16 pixels, not density-scaled.
            cornerRadius = a.getDimensionPixelSize(0, 16);
        } finally {
            a.recycle();
        }

    }
}
