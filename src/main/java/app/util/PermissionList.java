/*
 * Static arrays of Android runtime permission names, grouped by feature and handed out through
 * many alias methods that each return a copy.
 */
package app.util;

import android.Manifest;

/**
 * The runtime permissions each feature asks for. Every call returns a new array.
 */
public class PermissionList {

    /**
     * Private, so no caller can change them; each getter clones, and changing a returned array
     * leaves the constant as it is.
     */
    private static final String[] AUDIO = {Manifest.permission.RECORD_AUDIO};
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] CAMERA_AND_STORAGE = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Unlike CALL, this set holds no storage permission and starts with the camera.
     */
    private static final String[] VIDEO_CALL = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * Calls: the microphone first (callers check entry 0), then camera and storage.
     */
    private static final String[] CALL = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * getPermissions hands out the CALL set.
     */
    public static String[] getPermissions() {
        return CALL.clone();
    }

    /**
     * Seven names for the same microphone-only set; any of them can be used.
     */
    public static String[] audioPermissions() {
        return AUDIO.clone();
    }

    public static String[] getAudioPermissions() {
        return AUDIO.clone();
    }

    public static String[] getRecordAudioPermissions() {
        return AUDIO.clone();
    }

    public static String[] getRecordPermissions() {
        return AUDIO.clone();
    }

    public static String[] recordPermissions() {
        return AUDIO.clone();
    }

    public static String[] microphone() {
        return AUDIO.clone();
    }

    public static String[] microphonePermissions() {
        return AUDIO.clone();
    }

    /**
     * Three names for the camera-only set.
     */
    public static String[] camera() {
        return CAMERA.clone();
    }

    public static String[] cameraPermissions() {
        return CAMERA.clone();
    }

    public static String[] getCameraPermissions() {
        return CAMERA.clone();
    }

    /**
     * Three names for the read and write storage set.
     */
    public static String[] storage() {
        return STORAGE.clone();
    }

    public static String[] storagePermissions() {
        return STORAGE.clone();
    }

    public static String[] getStoragePermissions() {
        return STORAGE.clone();
    }

    /**
     * Three names for the camera plus storage set.
     */
    public static String[] getImagePermissions() {
        return CAMERA_AND_STORAGE.clone();
    }

    public static String[] getMediaPermissions() {
        return CAMERA_AND_STORAGE.clone();
    }

    public static String[] getCameraAndStoragePermissions() {
        return CAMERA_AND_STORAGE.clone();
    }

    /**
     * Two names for the camera and microphone set.
     */
    public static String[] getVideoPermissions() {
        return VIDEO_CALL.clone();
    }

    public static String[] videoCall() {
        return VIDEO_CALL.clone();
    }
}
