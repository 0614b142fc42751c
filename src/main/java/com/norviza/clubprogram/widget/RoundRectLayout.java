/*
 * RelativeLayout that clips everything it draws, background and children included, to a rectangle
 * whose corners are rounded according to roundMode. draw builds the clip path lazily through
 * updatePath, which caches it by width, height and radius. setRoundMode invalidates that cache,
 * and mode 0 skips clipping entirely.
 */
package com.norviza.clubprogram.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundRectLayout extends RelativeLayout {

    private Path clipPath;

    /**
     * Size and radius the cached clipPath was built for; setRoundMode sets lastWidth to -1 so the
     * next draw cannot match.
     */
    private int lastWidth;
    private int lastHeight;
    private int lastCornerRadius;

    private int cornerRadius;//圆角半径
    private int roundMode = 1;//圆角模式,0:无圆角,1:四个圆角,2:左上和左下角的圆角,3:左上和右上角的圆角,4:右上和右下角的圆角,5:右下和左下角的圆角

    public RoundRectLayout(Context context) {
        super(context);
        initView();
    }

    public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void updatePath() {

        // Rebuilding is skipped while width, height and radius match the last build;
        // setRoundMode forces a rebuild.
        if (getWidth() == lastWidth && getHeight() == lastHeight && lastCornerRadius == cornerRadius) {
            return;
        }

        lastWidth = getWidth();
        lastHeight = getHeight();
        lastCornerRadius = cornerRadius;

        // reset clears the old shape but leaves the EVEN_ODD fill type set in initView.
        clipPath.reset();
        float cr = cornerRadius;
        // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // mode 2 rounds the left corners, 3 the top, 4 the right and 5 the bottom. Any other value
        // leaves the path empty after reset.
        switch (roundMode) {
            case 1:
                clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), cr, cr, Path.Direction.CW);
                break;

            case 2:
                clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), new float[]{cr, cr, 0, 0, 0, 0, cr, cr}, Path.Direction.CW);
                break;
            case 3:
                clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), new float[]{cr, cr, cr, cr, 0, 0, 0, 0}, Path.Direction.CW);
                break;
            case 4:
                clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), new float[]{0, 0, cr, cr, cr, cr, 0, 0}, Path.Direction.CW);
                break;
            case 5:
                clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), new float[]{0, 0, 0, 0, cr, cr, cr, cr}, Path.Direction.CW);
                break;
        }
    }

    private void initView() {
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        clipPath = new Path();

        clipPath.setFillType(Path.FillType.EVEN_ODD);//奇偶填充规则
        // 30 pixels. A later change takes effect on the next draw, because updatePath compares
        // against lastCornerRadius, but nothing here requests that redraw.
        setCornerRadius(30);
    }


    public void setCornerRadius(int radius) {
        this.cornerRadius = radius;
    }

    public void setRoundMode(int roundMode) {
        this.roundMode = roundMode;
        this.lastWidth = -1;
    }

    @Override
    public void draw(Canvas canvas) {
        if (roundMode == 0) {
            super.draw(canvas);
        } else {
            // restoreToCount returns the canvas to exactly this saved state, so the clip does not
            // reach whatever the parent draws afterwards.
            int saveCount = canvas.save();
            updatePath();
            canvas.clipPath(clipPath);
            super.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }
}
