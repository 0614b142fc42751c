/*
 * Flags a click as fast if it comes within 500 ms of the last accepted click, app-wide; rejected
 * clicks don't reset the timer.
 */
package app.util;

public class ClickThrottle {
    private static long lastClickTime;
    private static long minInterval = 500;

    public static boolean isFastClick() {
        if (System.currentTimeMillis() - lastClickTime < minInterval)
            return true;
        lastClickTime = System.currentTimeMillis();
        return false;
    }
}
