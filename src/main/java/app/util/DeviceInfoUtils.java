/*
 * Reports build properties of the device and the app's package name. Four of the properties are
 * joined into a JSON string that is built once and then reused.
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;

import com.norviza.clubprogram.application.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoUtils {
    private static String cachedPackageName;
    private static String cachedDeviceInfoJson;

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Synchronized, so concurrent first calls resolve the name only once. On failure null is
     * returned and nothing is cached, so the next call tries again.
     */
    public synchronized static String getPackageName() {
        if (TextUtils.isEmpty(cachedPackageName)) {
            try {
                cachedPackageName = MyApplication.getInstance().getApplicationContext().getPackageManager().getPackageInfo(MyApplication.getInstance().getApplicationContext().getPackageName(), 0).packageName;
                return cachedPackageName;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return cachedPackageName;
    }

    /**
     * Produces {"manufacturer":…,"brand":…,"deviceName":…,"model":…}. Unlike getPackageName it is
     * not synchronized, so two concurrent first calls may both build it.
     */
    public static String getDeviceInfoJson() {
        if (!TextUtils.isEmpty(cachedDeviceInfoJson)) {
            return cachedDeviceInfoJson;
        }
        JSONObject objectInfo = new JSONObject();
        try {
            objectInfo.put("manufacturer", getManufacturer());
            objectInfo.put("brand", getBrand());
            objectInfo.put("deviceName", getDevice());
            objectInfo.put("model", getModel());
            cachedDeviceInfoJson = objectInfo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error the four-letter string "null" is cached, so every later call also
            // returns it.
            cachedDeviceInfoJson = "null";
        }
        return cachedDeviceInfoJson;
    }
}
