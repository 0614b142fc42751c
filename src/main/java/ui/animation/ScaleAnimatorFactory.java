/*
 * Builds two ObjectAnimators that take a view's scaleX and scaleY from scaleFrom up to 1. They are
 * returned without being started, and their duration and start are left to the caller.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleAnimatorFactory implements AnimatorFactory {

    private final float scaleFrom;

    /**
     * Default scaleFrom is 0.5f
     */
    public ScaleAnimatorFactory() {
        this(0.5f);
    }

    public ScaleAnimatorFactory(float scaleFrom) {
        this.scaleFrom = scaleFrom;
    }

    @Override
    public Animator[] createAnimators(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", scaleFrom, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", scaleFrom, 1);
        return new ObjectAnimator[]{scaleX, scaleY};
    }
}
