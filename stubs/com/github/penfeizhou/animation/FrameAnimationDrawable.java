package com.github.penfeizhou.animation;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for APNG4Android's FrameAnimationDrawable. No animation file is decoded, so there are
 * no frames to draw: start() reports the animation's start to the registered callbacks and,
 * having no frame to show, its end at once (whatever the loop limit).
 */
public class FrameAnimationDrawable extends Drawable implements Animatable2Compat {

    private final List<AnimationCallback> animationCallbacks = new ArrayList<>();

    private int loopLimit = -1;

    private boolean running;

    /**
     * How many times the animation plays; -1 (the default) follows the file.
     */
    public void setLoopLimit(int loopLimit) {
        this.loopLimit = loopLimit;
    }

    @Override
    public void registerAnimationCallback(@NonNull AnimationCallback animationCallback) {
        animationCallbacks.add(animationCallback);
    }

    @Override
    public boolean unregisterAnimationCallback(@NonNull AnimationCallback animationCallback) {
        return animationCallbacks.remove(animationCallback);
    }

    @Override
    public void clearAnimationCallbacks() {
        animationCallbacks.clear();
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        for (AnimationCallback callback : new ArrayList<>(animationCallbacks)) {
            callback.onAnimationStart(this);
        }
        stop();
    }

    @Override
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        for (AnimationCallback callback : new ArrayList<>(animationCallbacks)) {
            callback.onAnimationEnd(this);
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
