/*
 * Static, mutable settings that other classes read: directory names for cached media, fallback
 * object-storage values that the backend can replace at runtime, and the IM app id.
 */
package app.glide;

/**
 * Storage settings: the sub directories of the app's files, the fallback object-storage settings
 * (the version data from the backend overrides bucket and keys) and the IM app id.
 */
public class StorageConfig {

    /**
     * These are sub directory names, not full paths; callers join them to a storage root.
     */
    public static String videoDir = "video";
    public static String voiceDir = "voice";
    public static String svgaDir = "svga";

    /**
     * Where uploaded media are stored and served back: the setting club.media.base_url.
     */
    public static String ossEndpoint = System.getProperty("club.media.base_url", "http://127.0.0.1:8900/media/");
    public static String ossBucket = "club";
    public static String ossAccessKeyId = "";
    public static String ossAccessKeySecret = "";

    /**
     * App id of the IM service; a number.
     */
    public static String sdkAppId = "0";
}
