package com.github.penfeizhou.animation.apng;

import com.github.penfeizhou.animation.FrameAnimationDrawable;

/**
 * Stand-in for APNG4Android's APNGDrawable: an animated-PNG FrameAnimationDrawable (nothing is
 * decoded, see FrameAnimationDrawable).
 */
public class APNGDrawable extends FrameAnimationDrawable {
}
