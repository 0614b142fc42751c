/*
 * ImageView that clips its image to a rectangle with unequal corner radii, picking one of three
 * fixed radius sets by shapeMode. The sets are built from dimension resources in field
 * initializers, which run after the View constructor, so getResources is available. shapeMode
 * comes from a layout attribute, and onDraw builds a fresh path for the current size on every
 * draw.
 */
package com.norviza.clubprogram.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;


import goodnight.not.club.R;

public class RoundedImageView extends AppCompatImageView {
    //圆角形状
    private int shapeMode;
    /**
     * Radii arrays are x/y pairs for top-left, top-right, bottom-right and bottom-left: mode 0
     * uses dimen_2 for the top-right corner and dimen_16 for the rest.
     */
    private float[] radiiMode0 = new float[]{getResources().getDimension(R.dimen.dimen_16), getResources().getDimension(R.dimen.dimen_16),
            getResources().getDimension(R.dimen.dimen_2), getResources().getDimension(R.dimen.dimen_2),
            getResources().getDimension(R.dimen.dimen_16), getResources().getDimension(R.dimen.dimen_16),
            getResources().getDimension(R.dimen.dimen_16), getResources().getDimension(R.dimen.dimen_16)};
    /**
     * Mode 1 mirrors mode 0, with dimen_2 on the top-left corner instead.
     */
    private float[] radiiMode1 = new float[]{getResources().getDimension(R.dimen.dimen_2), getResources().getDimension(R.dimen.dimen_2),
            getResources().getDimension(R.dimen.dimen_16), getResources().getDimension(R.dimen.dimen_16),
            getResources().getDimension(R.dimen.dimen_16), getResources().getDimension(R.dimen.dimen_16),
            getResources().getDimension(R.dimen.dimen_16), getResources().getDimension(R.dimen.dimen_16)};
    /**
     * Mode 2 rounds the top corners with dimen_8 and the bottom ones with dimen_2.
     */
    private float[] radiiMode2 = new float[]{getResources().getDimension(R.dimen.dimen_8), getResources().getDimension(R.dimen.dimen_8),
            getResources().getDimension(R.dimen.dimen_8), getResources().getDimension(R.dimen.dimen_8),
            getResources().getDimension(R.dimen.dimen_2), getResources().getDimension(R.dimen.dimen_2),
            getResources().getDimension(R.dimen.dimen_2), getResources().getDimension(R.dimen.dimen_2)};

    /**
     * This constructor reads no attributes, so shapeMode stays 0.
     */
    public RoundedImageView(Context context) {
        super(context);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int w = this.getWidth();
        int h = this.getHeight();
        if (shapeMode == 0) {
            path.addRoundRect(new RectF(0, 0, w, h), radiiMode0, Path.Direction.CW);
        } else if (shapeMode == 1) {
            path.addRoundRect(new RectF(0, 0, w, h), radiiMode1, Path.Direction.CW);
        } else {
            path.addRoundRect(new RectF(0, 0, w, h), radiiMode2, Path.Direction.CW);
        }

        // save/restore keeps the clip confined to this view's image drawing.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        // Index 0 of the RoundedImageView styleable, defaulting to 0 when the attribute is absent.
        shapeMode = ta.getInteger(0, 0);
    }
}
