/*
 * Small time helpers based on the system clock in epoch milliseconds.
 */
package app.util;

import java.util.Date;

public class TimeUtils {
    /**
     * 距离现在剩余多少毫秒，传入的时间戳小于现在则返回负值
     */
    public static long remainingMillis(long millis) {
        return millis - new Date().getTime();
    }
    //获取今天中午（UTC+8）的毫秒时间戳
    public static long getTodayNoonMillis() {
        Date date = new Date();
        long millis = date.getTime();
        // millis % day is the time since the last UTC midnight, so the result is that midnight
        // plus 4 hours. At 10:00 UTC it returns 04:00 UTC of the same day, which is 12:00 in
        // UTC+8.
        return millis - (millis % (24 * 60 * 60 * 1000) - 4 * 60 * 60 * 1000);
    }
    public static String formatSecondsToMmSs(String n) {
        // The fraction is dropped: "125.7" gives 125 seconds, which becomes "02:05". Non-numeric
        // input throws NumberFormatException.
        int total = (int) Float.parseFloat(n);
        int minute = total / 60;
        int second = total % 60;
        return (minute < 10 ? "0" + minute : String.valueOf(minute)) + ":" + (second < 10 ? ("0" + second) : String.valueOf(second));
    }
    public static boolean isPast(long timeString) {
        Date currentDate = new Date();
        long timestamp = currentDate.getTime();
        // Only a timestamp strictly earlier than now counts as past.
        return timestamp > timeString;
    }
}
