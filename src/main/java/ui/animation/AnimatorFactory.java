/*
 * A single method that turns an item view into the animators to run as it appears.
 */
package ui.animation;

import android.animation.Animator;
import android.view.View;

/**
 * Makes the animators that show an item view as it appears.
 */
public interface AnimatorFactory {

    Animator[] createAnimators(View view);
}
