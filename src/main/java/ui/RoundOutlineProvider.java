/*
 * Gives a view a rounded-rectangle outline sized from its current width and height each time the
 * outline is asked for, so the outline follows size changes.
 */
package ui;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outline with rounded corners of the given radius (in pixels) over the whole view; with
 * setClipToOutline(true) the view's content is clipped to it.
 */
public class RoundOutlineProvider extends ViewOutlineProvider {

    private final float radius;

    public RoundOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // For example, radius 16 on a 200×100 view rounds each corner of the rectangle from (0,0)
        // to (200,100) by 16 px.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
