/*
 * A TextView that formats elapsed time and redraws itself from a Handler on the main looper. The
 * tick Runnable reposts itself each second only while started is true, so stop clears the flag and
 * removes pending posts. Detaching removes posts, and attaching posts again if the timer is still
 * started. base and stopTime are elapsedRealtime values, which keep counting through deep sleep
 * and ignore wall-clock changes.
 */
package com.daltelix.easecallkit.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A call timer: shows the time since base (SystemClock.elapsedRealtime based) as "mm:ss", or
 * "HH:mm:ss" from one hour on, and ticks once a second between start and stop. getCostSeconds
 * keeps the value of the moment stop was called.
 */
public class MyChronometer extends TextView {

    public interface OnChronometerTickListener {
        void onChronometerTick(MyChronometer chronometer);
    }

    private final Handler tickHandler = new Handler(Looper.getMainLooper());
    private long base;
    private long stopTime;
    private boolean started;
    private OnChronometerTickListener onChronometerTickListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            updateText(SystemClock.elapsedRealtime());
            if (onChronometerTickListener != null) {
                onChronometerTickListener.onChronometerTick(MyChronometer.this);
            }
            // Reposting from inside run keeps a single pending tick; the delays add up a little,
            // but the text is recomputed from the clock each time, so the shown time never drifts.
            tickHandler.postDelayed(this, 1000);
        }
    };

    public MyChronometer(Context context) {
        this(context, null);
    }

    public MyChronometer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyChronometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A new view starts with base at now, so it shows 00:00.
        base = SystemClock.elapsedRealtime();
        updateText(base);
    }

    public void setBase(long base) {
        this.base = base;
        // While stopped, the text is drawn for now equal to base, which shows 00:00.
        updateText(started ? SystemClock.elapsedRealtime() : base);
    }

    public long getBase() {
        return base;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        tickHandler.removeCallbacks(tick);
        tickHandler.post(tick);
    }

    public void stop() {
        if (started) {
            // Only a running timer records stopTime, so a second stop keeps the moment of the
            // first.
            stopTime = SystemClock.elapsedRealtime();
        }
        started = false;
        tickHandler.removeCallbacks(tick);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Whole seconds from base to now while running, or to the last stop.
     */
    public long getCostSeconds() {
        long end = started ? SystemClock.elapsedRealtime() : stopTime;
        // stopTime is 0 before the first stop, so a timer that never started has end below base
        // and yields 0; for example, base 5000 and a stop at 65400 give 60 seconds.
        if (end < base) {
            return 0;
        }
        return (end - base) / 1000;
    }

    public void setOnChronometerTickListener(OnChronometerTickListener listener) {
        this.onChronometerTickListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        tickHandler.removeCallbacks(tick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            tickHandler.removeCallbacks(tick);
            tickHandler.post(tick);
        }
    }

    private void updateText(long now) {
        // Example: 3725 s gives 1 hour, 2 minutes and 5 seconds, shown as 01:02:05, while 125 s
        // shows as 02:05; Locale.US keeps the digits ASCII.
        long seconds = Math.max(0, (now - base) / 1000);
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            setText(String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs));
        } else {
            setText(String.format(Locale.US, "%02d:%02d", minutes, secs));
        }
    }
}
