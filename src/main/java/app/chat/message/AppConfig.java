/*
 * Wraps one private SharedPreferences file as a process-wide singleton: init creates it from the
 * application context once, later init calls do nothing, and getInstance throws
 * IllegalStateException until init has run. Each getter reads the file on every call with a fixed
 * default, and each setter writes one key with apply, which returns before the write reaches disk.
 */
package app.chat.message;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Chat settings kept in their own preferences file: message tone, vibration, speaker, the two
 * "disabled" flags and the cached conversation string. init must run before getInstance.
 */
public class AppConfig {

    private static final String PREF_NAME = "chat_settings";
    private static final String KEY_PLAY_TONE = "play_tone_on";
    private static final String KEY_VIBRATE = "vibrate_on";
    private static final String KEY_SPEAKER = "speaker_on";
    private static final String KEY_DISABLED_GROUPS = "disabled_groups";
    private static final String KEY_DISABLED_IDS = "disabled_ids";
    private static final String KEY_CACHED_STRING = "cached_string";

    private static AppConfig instance;

    private final SharedPreferences preferences;

    private AppConfig(Context context) {
        // The application context is taken so the singleton does not keep a screen's context
        // alive.
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new AppConfig(context);
        }
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            throw new IllegalStateException("AppConfig.init(context) was not called");
        }
        return instance;
    }

    public boolean isPlayToneOn() {
        // Tone and vibration read as on until a setter stores false; the two disabled flags
        // default to off.
        return preferences.getBoolean(KEY_PLAY_TONE, true);
    }

    public void setPlayToneOn(boolean on) {
        preferences.edit().putBoolean(KEY_PLAY_TONE, on).apply();
    }

    public boolean isVibrateOn() {
        return preferences.getBoolean(KEY_VIBRATE, true);
    }

    public void setVibrateOn(boolean on) {
        preferences.edit().putBoolean(KEY_VIBRATE, on).apply();
    }

    public void setSpeakerOn(boolean on) {
        preferences.edit().putBoolean(KEY_SPEAKER, on).apply();
    }

    public boolean isDisabledGroups() {
        return preferences.getBoolean(KEY_DISABLED_GROUPS, false);
    }

    public boolean isDisabledIds() {
        return preferences.getBoolean(KEY_DISABLED_IDS, false);
    }

    public void setCachedString(String value) {
        preferences.edit().putString(KEY_CACHED_STRING, value).apply();
    }
}
