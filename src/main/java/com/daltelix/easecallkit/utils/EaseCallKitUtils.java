/*
 * Small call-kit helpers: random alphanumeric ids drawn from one shared SecureRandom, and the
 * window type to use for floating windows.
 */
package com.daltelix.easecallkit.utils;

import android.os.Build;
import android.view.WindowManager;

import java.security.SecureRandom;

public class EaseCallKitUtils {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom random = new SecureRandom();

    /**
     * length random letters and digits, used for call ids, channel names and device ids.
     */
    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is picked uniformly from 62, so a length of 8 gives 62^8, about
            // 2.2e14, possible strings; a length of 0 gives an empty string.
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * The window type a floating window may use on this Android version.
     */
    public static int getSupportedWindowType() {
        // From API 26 on, apps must use TYPE_APPLICATION_OVERLAY for such windows; earlier
        // releases fall back to TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return WindowManager.LayoutParams.TYPE_PHONE;
    }
}
