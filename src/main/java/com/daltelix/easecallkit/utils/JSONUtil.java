/*
 * Reads typed values from an org.json JSONObject, turning any JSONException, such as a missing key
 * or a value that cannot be converted, into the caller's default.
 */
package com.daltelix.easecallkit.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
    public static String getString(JSONObject jsonObject, String key, String defaultValue) {
        // A null jsonObject is not guarded here: it throws NullPointerException, which this catch
        // does not handle.
        try {
            return jsonObject.getString(key);
        } catch (JSONException e) {

        }
        return defaultValue;
    }

    public static boolean getBoolean(JSONObject jsonObject, String key, boolean defaultValue) {
        try {
            return jsonObject.getBoolean(key);
        } catch (JSONException e) {

        }
        return defaultValue;
    }

    public static int getInt(JSONObject jsonObject, String key, int defaultValue) {
        try {
            return jsonObject.getInt(key);
        } catch (JSONException e) {

        }
        return defaultValue;
    }

    public static long getLong(JSONObject jsonObject, String key, long defaultValue) {
        try {
            return jsonObject.getLong(key);
        } catch (JSONException e) {

        }
        return defaultValue;
    }
}
