/*
 * Controls where call audio is played (speaker, earpiece or Bluetooth SCO), together with audio
 * focus, audio mode, the looping outgoing calling tone and the incoming ringtone. start must run
 * first: it gets the AudioManager, subscribes to the HeadSetManager singleton, requests focus and,
 * for outgoing calls, loads the tone and picks an initial route. onCallStateChanged then sets the
 * active flag, which lets applyAudioMode switch to MODE_IN_COMMUNICATION. Headset events and a
 * one-second delayed message (what 1000) both call back into the routing methods, which share
 * routeState. end stops the sounds and stop releases focus and the headset subscription.
 */
package com.norviza.clubprogram.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.daltelix.easecallkit.base.EaseCallType;
import com.daltelix.util.AdapterLog;

import goodnight.not.club.R;

public class AudioOutputHelper {
    /**
     * Only one listener is held; it is told true when output moves to the speaker and false for
     * the earpiece or Bluetooth.
     */
    private SpeakerStateListener listener;

    /**
     * Current route: -1 before any routing, 0 speaker, 1 earpiece, 2 Bluetooth.
     */
    private int routeState = -1;
    /**
     * Stays -1 until the calling tone plays, so stopCallingTone can tell that nothing was started.
     */
    protected int streamId = -1;

    private AudioManager audioManager;
    private Ringtone ringtone;
    private Context context;
    protected SoundPool soundPool;
    protected int soundId;

    /**
     * Built only on API 26 and later; older versions use focusListener directly for requesting and
     * abandoning focus.
     */
    private AudioFocusRequest focusRequest;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    private EaseCallType callType;
    /**
     * Handles message 1000 on the thread that constructed this helper; it re-applies the route
     * once, then drops any duplicate 1000 messages still queued.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                onRouteTick();
                handler.removeMessages(1000);
            }
        }
    };

    /**
     * Speaker stays speaker; any other state re-picks Bluetooth if present, otherwise the
     * earpiece.
     */
    private void onRouteTick() {
        if (routeState == 0) {
            routeToSpeaker();
        } else {
            if (getHeadsetState() == HeadSetManager.STATE_BLUETOOTH) {
                routeToBluetooth();
            } else {
                routeToEarpiece();
            }
        }
    }

    /**
     * Ignores the state argument and re-queries the headset; with no headset and the speaker
     * already on, nothing changes.
     */
    private HeadSetManager.HeadSetListener headsetListener = new HeadSetManager.HeadSetListener() {
        @Override
        public void onHeadsetStateChanged(int state) {
            if (getHeadsetState() == HeadSetManager.STATE_NONE && routeState == 0) {
                return;
            }
            if (getHeadsetState() == HeadSetManager.STATE_BLUETOOTH) {
                routeToBluetooth();
                return;
            }
            // The pending re-apply is cancelled before rerouting so that only the new one,
            // scheduled below, stays queued.
            handler.removeMessages(1000);
            // Game calls without a headset go to the speaker; other cases go to the earpiece,
            // which for a single video call with no headset is redirected to the speaker there.
            if ((callType == EaseCallType.GAME_MATCH_CALL || callType == EaseCallType.GAME_CHAT_CALL)
                    && getHeadsetState() == HeadSetManager.STATE_NONE) {
                routeToSpeaker();
            } else {
                routeToEarpiece();
            }
            handler.sendEmptyMessageDelayed(1000, 1000);
        }
    };
    /**
     * Set by the first onCallStateChanged and cleared by stop; while false, routing changes never
     * change the audio mode.
     */
    private boolean active = false;

    public AudioOutputHelper(Context context) {
        this.context = context;
    }

    /**
     * Acts as a toggle: from the speaker (0) it moves to Bluetooth or the earpiece, and from any
     * other state, including the initial -1, it moves to the speaker.
     */
    public void refreshRoute() {
        if (routeState == 0) {
            routeToPreferred();
        } else {
            routeToSpeaker();
        }
    }

    /**
     * Uses the same API-level split as requestFocus, so the object released matches the one
     * requested.
     */
    private void abandonFocus() {
        if (Build.VERSION.SDK_INT >= 26) {
            audioManager.abandonAudioFocusRequest(focusRequest);
        } else {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    /**
     * The listener is told false even when Bluetooth is already routed; the early return only
     * skips restarting SCO and scheduling another re-apply.
     */
    private void routeToBluetooth() {
        if (listener != null) {
            listener.onSpeakerStateChanged(false);
        }
        if (routeState == 2) {
            return;
        }
        handler.removeMessages(1000);
        routeState = 2;
        audioManager.setSpeakerphoneOn(false);
        audioManager.startBluetoothSco();
        applyAudioMode();
        handler.sendEmptyMessageDelayed(1000, 1000);
    }

    /**
     * A single video call with no headset is sent to the speaker, so routeState never becomes 1 in
     * that case.
     */
    private void routeToEarpiece() {
        if (callType == EaseCallType.SINGLE_VIDEO_CALL && getHeadsetState() == HeadSetManager.STATE_NONE) {
            routeToSpeaker();
            return;
        }
        if (listener != null) {
            listener.onSpeakerStateChanged(false);
        }
        routeState = 1;
        audioManager.setSpeakerphoneOn(false);
        audioManager.stopBluetoothSco();
        applyAudioMode();
    }

    private int getHeadsetState() {
        return HeadSetManager.getInstance().getHeadsetState(audioManager);
    }

    /**
     * Routes before the tone starts: a game call goes to Bluetooth, to the earpiece when wired, or
     * to the speaker with no headset; other calls use the preferred route.
     */
    private void playCallingTone() {
        applyAudioMode();

        if (callType == EaseCallType.GAME_CHAT_CALL || callType == EaseCallType.GAME_MATCH_CALL) {
            if (getHeadsetState() == HeadSetManager.STATE_BLUETOOTH) {
                routeToBluetooth();
            } else if (getHeadsetState() == HeadSetManager.STATE_WIRED) {
                routeToPreferred();
            } else {
                routeToSpeaker();
            }
        } else {
            routeToPreferred();
        }

        try {
            // Loop -1 repeats the tone until stopCallingTone; any exception, including a missing
            // soundPool, is only logged.
            streamId = soundPool.play(soundId, 1.0F, 1.0F, 1, -1, 1.0F);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Below API 26 this requests a transient gain on the voice-call stream, matching the gain in
     * the API 26 request.
     */
    private void requestFocus() {
        if (Build.VERSION.SDK_INT >= 26) {
            audioManager.requestAudioFocus(focusRequest);
        } else {
            audioManager.requestAudioFocus(focusListener,
                    AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * Gated on active, so routing done in start for an outgoing call leaves the mode alone until
     * onCallStateChanged.
     */
    private void applyAudioMode() {
        if (active) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    /**
     * streamId is not reset, so calling this again stops the same stream id again.
     */
    private void stopCallingTone() {
        if (soundPool != null && streamId != -1) {
            soundPool.stop(streamId);
        }
    }

    /**
     * Unlike stop, this leaves audio focus, the headset subscription and the active flag as they
     * are.
     */
    public void end() {
        handler.removeMessages(1000);
        stopRingtone();
        stopCallingTone();
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    /**
     * Must run before anything else, because every other method uses audioManager. soundPool
     * exists only when isComingCall is false.
     */
    public void start(boolean isComingCall, EaseCallType callType) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        HeadSetManager.getInstance().register(context);
        HeadSetManager.getInstance().addListener(headsetListener);
        this.callType = callType;
        // Focus changes are received but not acted on.
        focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        };
        if (Build.VERSION.SDK_INT >= 26) {
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setWillPauseWhenDucked(true)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(focusListener).build();
        }

        requestFocus();
        // Incoming calls get no SoundPool and no routing here; routing waits for
        // onCallStateChanged.
        if (!isComingCall) {
            // At most one stream, played on the voice-call stream so it follows the call routing.
            soundPool = new SoundPool(1, AudioManager.STREAM_VOICE_CALL, 0);
            soundId = soundPool.load(context, R.raw.calling_ringtone, 1);
            if (getHeadsetState() == HeadSetManager.STATE_BLUETOOTH) {
                routeToBluetooth();
            } else {
                if ((callType == EaseCallType.GAME_MATCH_CALL || callType == EaseCallType.GAME_CHAT_CALL)
                        && getHeadsetState() == HeadSetManager.STATE_NONE) {
                    routeToSpeaker();
                } else {
                    routeToEarpiece();
                }
            }
        }
    }

    /**
     * HeadSetManager.unregister clears every listener, not only this helper's, before
     * removeListener runs.
     */
    public void stop() {
        abandonFocus();
        active = false;
        HeadSetManager.getInstance().unregister(context);
        HeadSetManager.getInstance().removeListener(headsetListener);
        handler.removeMessages(1000);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    /**
     * The first call activates the helper: the callee routes and schedules a tick, the caller
     * plays the calling tone. Later calls only reroute to the preferred output.
     */
    public void onCallStateChanged(boolean isComingCall) {
        if (active) {
            routeToPreferred();
            return;
        }
        active = true;
        if (isComingCall) {
            // The mode is set before routing so the route is applied in communication mode.
            applyAudioMode();
            if ((callType == EaseCallType.GAME_MATCH_CALL || callType == EaseCallType.GAME_CHAT_CALL)
                    && getHeadsetState() == HeadSetManager.STATE_NONE) {
                routeToSpeaker();
            } else {
                routeToPreferred();
            }
            // The route is applied again one second later through onRouteTick.
            handler.sendEmptyMessageDelayed(1000, 1000);
        } else {
            playCallingTone();
        }
    }

    /**
     * After the tone stops, the route is re-applied one second later.
     */
    public void onCallPaused() {
        stopCallingTone();
        handler.sendEmptyMessageDelayed(1000, 1000);
    }

    public void playRingtone() {
        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        // The mode switches to ringtone before the ringer check, so it changes even when nothing
        // plays.
        audioManager.setMode(AudioManager.MODE_RINGTONE);
        if (ringtoneUri != null) {
            ringtone = RingtoneManager.getRingtone(context, ringtoneUri);
        }
        // Plays only in normal ringer mode, so silent or vibrate skips it; a null URI leaves any
        // earlier ringtone object in place.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            AdapterLog.e("AudioOutputHelper", "playRing start");
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }

    public void stopRingtone() {
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
    }

    /**
     * Sets state 0 and stops any Bluetooth SCO whatever the previous route was.
     */
    public void routeToSpeaker() {
        routeState = 0;
        if (listener != null) {
            listener.onSpeakerStateChanged(true);
        }
        audioManager.setSpeakerphoneOn(true);
        audioManager.stopBluetoothSco();
        applyAudioMode();
    }

    /**
     * Bluetooth wins when connected; a wired headset or no headset both go to routeToEarpiece.
     */
    public void routeToPreferred() {
        if (getHeadsetState() == HeadSetManager.STATE_BLUETOOTH) {
            routeToBluetooth();
        } else {
            routeToEarpiece();
        }
    }

    public void setListener(SpeakerStateListener listener) {
        this.listener = listener;
    }

    public interface SpeakerStateListener {
        void onSpeakerStateChanged(boolean speakerOn);
    }
}
