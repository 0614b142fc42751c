/*
 * A lazily created singleton holding the current user's voice directory, which is null until
 * initDirs runs.
 */
package com.daltelix.util;

import android.content.Context;

import java.io.File;

/**
 * Per-user storage directories of the chat (voice files). initDirs runs after each IM login.
 */
public class AdapterPathUtil {

    private static AdapterPathUtil instance;

    private File voicePath;

    public static synchronized AdapterPathUtil getInstance() {
        if (instance == null) {
            instance = new AdapterPathUtil();
        }
        return instance;
    }

    public void initDirs(String appKey, String userId, Context context) {
        // Falls back to internal storage when external storage is unavailable; for example, key k
        // and user u give base/k/u/voice.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        voicePath = new File(base, appKey + "/" + userId + "/voice");
        if (!voicePath.exists()) {
            voicePath.mkdirs();
        }
    }

    public File getVoicePath() {
        return voicePath;
    }
}
