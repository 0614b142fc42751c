/*
 * Runs on the UI thread and passes the listener's animation view and icon to onVoicePlayStart,
 * which starts the animation.
 */
package com.norviza.clubprogram.view.my.activity;

/**
 * 通知主线程开始播放
 */
class PlayStartRunnable implements Runnable {
    final AudioPreparedListener listener;

    PlayStartRunnable(AudioPreparedListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.onVoicePlayStart(listener.lottieView, listener.iconView);
    }
}
