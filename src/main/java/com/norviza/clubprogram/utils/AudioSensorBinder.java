/*
 * Links a MediaPlayer in an activity to the proximity sensor. While the player is playing and no
 * wired headset is attached, a near reading restarts playback from the beginning on the earpiece
 * and a far reading switches to the speaker. bind, which the constructor calls, keeps the activity
 * only through a weak reference, observes its lifecycle, fetches the system services and registers
 * the sensor listener. On ON_DESTROY the lifecycle observer calls release, which resets the audio
 * mode, unregisters the sensor and drops every reference. The public route methods do nothing once
 * audioManager is null.
 */
package com.norviza.clubprogram.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PowerManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.ref.WeakReference;

public class AudioSensorBinder implements SensorEventListener, LifecycleObserver {
    private Sensor proximitySensor;
    @Nullable
    private WeakReference<AppCompatActivity> activityRef;

    private SensorManager sensorManager;
    private PowerManager powerManager;
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;

    public AudioSensorBinder(@NonNull AppCompatActivity activity, MediaPlayer mediaPlayer) {
        bind(activity, mediaPlayer);
    }

    /**
     * Counts only wired headphones or headsets; Bluetooth output does not stop proximity
     * switching. On API 23 and later it scans the device list, and before that it uses
     * isWiredHeadsetOn.
     */
    private boolean isHeadsetPlugged() {
        if (audioManager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
            for (AudioDeviceInfo deviceInfo : audioDevices) {
                if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                    return true;
                }
            }
            return false;
        } else {
            return audioManager.isWiredHeadsetOn();
        }
    }

    private AppCompatActivity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    /**
     * Needs a live activity to reach SensorManager; readings go to onSensorChanged at the normal
     * delay rate.
     */
    private void registerProximitySensor() {
        if (getActivity() == null) {
            return;
        }
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);

    }

    /**
     * Re-applies the current voice-call volume with no UI flag, then turns the speakerphone off in
     * communication mode.
     */
    public void routeToEarpiece() {
        if (audioManager == null) {
            return;
        }
        this.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        this.audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                this.audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL), 0);
        this.audioManager.setSpeakerphoneOn(false);
    }

    public void routeToSpeaker() {
        if (audioManager == null) {
            return;
        }
        this.audioManager.setMode(AudioManager.MODE_NORMAL);
        this.audioManager.setSpeakerphoneOn(true);
    }

    /**
     * Adding the lifecycle observer is what ties release to the activity's ON_DESTROY.
     */
    public void bind(@NonNull AppCompatActivity activity, MediaPlayer mediaPlayer) {
        this.activityRef = new WeakReference<>(activity);
        this.mediaPlayer = mediaPlayer;
        if (getActivity() != null) {
            getActivity().getLifecycle().addObserver(this);
        }
        this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        this.powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        registerProximitySensor();
    }

    /**
     * After this, audioManager is null, so every route method and sensor callback returns early.
     */
    public void release() {
        if (this.audioManager != null) {
            this.audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this);
        }
        this.sensorManager = null;
        this.mediaPlayer = null;
        this.activityRef = null;
        this.audioManager = null;
        this.powerManager = null;
    }

    /**
     * With a wired headset only the speakerphone is turned off and the mode is left unchanged;
     * otherwise the mode becomes MODE_IN_CALL with the speakerphone on.
     */
    public void switchAudioRoute() {
        if (audioManager == null) {
            return;
        }
        if (isHeadsetPlugged()) {
            audioManager.setSpeakerphoneOn(false);
        } else {
            this.audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(true);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        release();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each guard skips switching: released, wired headset attached, no player, or a player
        // that is not playing or is in an illegal state.
        if (this.audioManager == null) {
            return;
        }
        if (isHeadsetPlugged()) {
            return;
        }

        if (this.mediaPlayer == null) {
            return;
        }
        try {
            if (!this.mediaPlayer.isPlaying()) {
                return;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        }
        float distance = event.values[0];
        // A reading at or above the sensor's maximum range counts as far; for example, with a 5 cm
        // range, 5 gives the speaker and 0 gives the earpiece.
        if (distance >= proximitySensor.getMaximumRange()) {
            routeToSpeaker();
        } else {
            try {
                if (this.mediaPlayer != null) {
                    // 贴近耳朵时从头重新播放
                    try {
                        this.mediaPlayer.seekTo(0);
                        this.mediaPlayer.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                routeToEarpiece();
                this.audioManager.setSpeakerphoneOn(false);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

    }
}
