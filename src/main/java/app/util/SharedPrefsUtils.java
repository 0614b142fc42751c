/*
 * Static get and put wrappers over one private preferences file named "Constant", opened from the
 * application on each call. Reads return false, 0 or an empty string for missing keys, so a stored
 * default and an absent key look the same. Writes use commit, which saves synchronously on the
 * calling thread, and its success result is discarded.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norviza.clubprogram.application.MyApplication;

public class SharedPrefsUtils {
    private static String PREF_NAME = "Constant";

    public static boolean getBoolean(String key) {

        // The context caches the preferences object per name, so fetching it on every call reuses
        // the same instance.
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);

    }

    public static int getInt(String key) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }


    public static long getLong(String key) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getLong(key, 0);
    }

    public static String getString(String key) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }


    /**
     * After removal, reads of the key return the type's default again.
     */
    public static void remove(String key) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }


    public static void putInt(String key, int value) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit(); //编辑完别忘commit()哦
    }


    public static void putLong(String key, long value) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit(); //编辑完别忘commit()哦
    }

    public static void putString(String key, String value) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit(); //编辑完别忘commit()哦
    }


    public static void putBoolean(String key, boolean value) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

}
