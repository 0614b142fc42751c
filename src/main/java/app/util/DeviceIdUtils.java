/*
 * Produces device identifiers and the HTTP user agent, caching each one in a static field and in
 * SharedPrefsUtils under its own key. Lookups read memory first, then preferences, and only then
 * query the system, writing non-empty results back to both caches. getDeviceId walks a fixed chain
 * of sources that ends with a random UUID kept in a file under baseDir. The OAID is filled only by
 * the asynchronous fetchOaid, and getOaid just reads its caches.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.norviza.clubprogram.application.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class DeviceIdUtils {
    /**
     * Preference keys; each cached value below is persisted under the matching key.
     */
    private static String uaCacheKey = "unique_ua";
    private static String oaidCacheKey = "unique_oaid";
    private static String imeiCacheKey = "unique_imei";
    private static String deviceIdCacheKey = "unique_deviceid";
    /**
     * In-memory copies that are checked before preferences; they are plain static fields with no
     * synchronization.
     */
    private static String cachedUa;
    private static String cachedOaid;
    private static String cachedImei;
    private static String cachedDeviceId;
    /**
     * Evaluated once when the class loads, so MyApplication.getInstance() must already return the
     * application by then. Index 0 is the first external DOCUMENTS files directory, and any
     * exception here makes the whole class fail to initialize.
     */
    private static String baseDir= ContextCompat.getExternalFilesDirs(MyApplication.getInstance().getApplicationContext(), Environment.DIRECTORY_DOCUMENTS)[0].getAbsolutePath();
    private static String uniqueFileName = "unique.txt";

    /**
     * Sources are tried in a fixed order: telephony IMEI, Android ID, Build.SERIAL, a UUID read
     * from file, then a newly written UUID. The first non-empty one is saved to preferences, and
     * later calls return the memory or preference copy, so the ID stays fixed even if an earlier
     * source becomes available afterwards.
     */
    public static String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            //从内存缓存中获取
            return cachedDeviceId;
        } else if (!TextUtils.isEmpty(SharedPrefsUtils.getString(deviceIdCacheKey))) {
            //从本地存储中获取
            cachedDeviceId = SharedPrefsUtils.getString(deviceIdCacheKey);
            return  cachedDeviceId;
        }
        cachedDeviceId = getTelephonyImei(context);
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            SharedPrefsUtils.putString(deviceIdCacheKey, cachedDeviceId);
            return cachedDeviceId;
        }
        cachedDeviceId = getAndroidId(context);
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            SharedPrefsUtils.putString(deviceIdCacheKey, cachedDeviceId);
            return cachedDeviceId;
        }
        cachedDeviceId = getSerial();
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            SharedPrefsUtils.putString(deviceIdCacheKey, cachedDeviceId);
            return cachedDeviceId;
        }
        // Reading the file before writing lets a UUID written earlier survive a cleared preference
        // store, as long as the external file remains.
        cachedDeviceId = readUuidFromFile(context);
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            SharedPrefsUtils.putString(deviceIdCacheKey, cachedDeviceId);
            return cachedDeviceId;
        }
        // writeUuidToFile returns its freshly generated UUID even when the file write fails, so
        // this step always yields a value, though it may not be persisted in the file.
        cachedDeviceId = writeUuidToFile(context);
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            SharedPrefsUtils.putString(deviceIdCacheKey, cachedDeviceId);
            return cachedDeviceId;
        }
        return null;
    }

    public static String getImei(Context context) {
        if (!TextUtils.isEmpty(cachedImei)) {
            return cachedImei;
        } else if (!TextUtils.isEmpty(SharedPrefsUtils.getString(imeiCacheKey))) {
            cachedImei = SharedPrefsUtils.getString(imeiCacheKey);
            return cachedImei;
        }
        cachedImei = identifier.ImeiHelper.getImei(context);
        // Empty results are not stored, so every call retries the helper until it returns
        // something.
        if (TextUtils.isEmpty(cachedImei)) {
            return cachedImei;
        }
        SharedPrefsUtils.putString(imeiCacheKey, cachedImei);
        return cachedImei;
    }

    //oaid为异步方式获取，这里只返回缓存值
    public static String getOaid(Context context) {
        // Support is checked before the caches, so null is returned on unsupported devices even if
        // an OAID was stored earlier.
        if (!identifier.OaidHelper.isSupported(context)) return null;
        if (!TextUtils.isEmpty(cachedOaid)) {
            return cachedOaid;
        } else if (!TextUtils.isEmpty(SharedPrefsUtils.getString(oaidCacheKey))) {
            cachedOaid = SharedPrefsUtils.getString(oaidCacheKey);
            return cachedOaid;
        }
        return null;
    }
    /**
     * The callback receives null when OAID is unsupported or the helper reports an error; the
     * cached value is left unchanged in both cases.
     */
    public static void fetchOaid(Context context, DeviceIdCallback callback) {
        if (!identifier.OaidHelper.isSupported(context)) {
            callback.onResult(null);
            return;
        }
        identifier.OaidHelper.fetchOaid(context, new identifier.OaidCallback() {
            @Override
            public void onSuccess(String oaid) {
                // The value is cached and persisted as given, with no emptiness check, before the
                // caller is notified.
                cachedOaid = oaid;
                SharedPrefsUtils.putString(oaidCacheKey, cachedOaid);
                callback.onResult(oaid);
            }

            @Override
            public void onError(Exception e) {
                callback.onResult(null);
            }
        });
    }

    @SuppressLint("HardwareIds")
    private static String getAndroidId(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // An empty value and one specific fixed value are both treated as having no Android
            // ID, so the chain moves on to the serial.
            if (TextUtils.isEmpty(androidId) || "9774d56d682e549c".equals(androidId)) {
                return null;
            } else {
                return androidId;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressLint("MissingPermission")
    private static String getSerial() {
        String result = null;
        String serial = Build.SERIAL;
        if (!TextUtils.isEmpty(serial)) result = serial;
        return result;
    }

    private static String getTelephonyImei(final Context context) {
        // Above API 27 the IMEI is never queried, so on newer systems getDeviceId falls through to
        // the Android ID.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {//仅支持 27 及之前版本
            return null;
        }
        try {
            @SuppressLint("MissingPermission")
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String deviceId = tm.getDeviceId();
            if (!TextUtils.isEmpty(deviceId) && !"unknown".equals(deviceId)) {
                return deviceId;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes a random UUID to a file and returns it.
     *
     * @param context The Android context
     */
    private static String writeUuidToFile(final Context context) {
        String uuid = UUID.randomUUID().toString();
        FileOutputStream outputStream = null;
        try {
            // mkdir creates only the last directory level. If its parent is missing, opening the
            // stream below fails, the error is only logged, and the UUID is still returned.
            File dir = new File(baseDir + File.separator + context.getApplicationContext().getPackageName());
            if (!dir.exists()) {
                dir.mkdir();
            }
            File uniqueFile = new File(dir, uniqueFileName);
            if (!uniqueFile.exists()) {
                uniqueFile.createNewFile();
            }
            outputStream = new FileOutputStream(uniqueFile);
            // getBytes uses the platform default charset, and readUuidFromFile decodes with the
            // same default; a UUID string is plain ASCII.
            outputStream.write(uuid.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return uuid;
    }

    private static String readUuidFromFile(final Context context) {
        File dir = new File(baseDir + File.separator + context.getApplicationContext().getPackageName());
        File uniqueFile = new File(dir, uniqueFileName);
        if (uniqueFile.exists()) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(uniqueFile);
                // The buffer is sized to the whole file and filled by a single read call. An empty
                // file yields an empty string, which getDeviceId treats as missing and replaces
                // with a new UUID.
                byte[] buffer = new byte[((int) uniqueFile.length())];
                inputStream.read(buffer);
                return new String(buffer);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Null is returned when the file is absent or reading threw.
        return null;
    }

    public static String getUserAgent() {
        if (!TextUtils.isEmpty(cachedUa)) {
            return cachedUa;
        } else if (!TextUtils.isEmpty(SharedPrefsUtils.getString(uaCacheKey))) {
            cachedUa = SharedPrefsUtils.getString(uaCacheKey);
            return cachedUa;
        }
        // Read from the http.agent system property. An empty value is returned but not persisted,
        // so the next call looks it up again.
        cachedUa = System.getProperty("http.agent");
        if (TextUtils.isEmpty(cachedUa)) {
            return cachedUa;
        }
        SharedPrefsUtils.putString(uaCacheKey, cachedUa);
        return cachedUa;
    }

    /**
     * Receives the fetched OAID, or null when it could not be obtained.
     */
    public interface DeviceIdCallback {
        void onResult(String deviceId);
    }
}
