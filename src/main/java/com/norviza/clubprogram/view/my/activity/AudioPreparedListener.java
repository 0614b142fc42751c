/*
 * Starts the activity's shared MediaPlayer once asynchronous preparation has finished without
 * error. It then posts a PlayStartRunnable to the UI thread, so the Lottie view and the optional
 * icon that it holds switch to their playing state there.
 */
package com.norviza.clubprogram.view.my.activity;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * MediaPlayer异步准备完成后，如果没有异常，这个方法会被回调，然后开始播放
 */
class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    final UserHomepageActivity owner;
    final LottieAnimationView lottieView;
    final ImageView iconView;

    AudioPreparedListener(UserHomepageActivity owner, LottieAnimationView lottieView, ImageView iconView) {
        this.owner = owner;
        this.lottieView = lottieView;
        this.iconView = iconView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        owner.mediaPlayer.start();
        // 通知主线程播放开始
        owner.activity.runOnUiThread(new PlayStartRunnable(this));
    }
}
