/*
 * Static helpers that turn a timestamp into a coarse relative label, read the default display's
 * pixel size, and format a millisecond duration as minutes and seconds.
 */
package app.media2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 内部功能：时间转为文字、获取屏幕尺寸、视频时长转为文字
 */
public class AppUtils {
    /**
     * Compares the time with now in the default time zone and checks the finest period first. A
     * time earlier today gives "今天" (today), one from another day in the same week and year gives
     * "本周" (this week), and one from the same month gives "本月" (this month). Anything older gives
     * year/month, such as "2020/03".
     */
    public static String formatRelativeDate(long time) {
        Calendar begin = Calendar.getInstance();
        Date d1 = new Date();
        begin.setTime(d1);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(time);
        if (begin.get(Calendar.DAY_OF_YEAR) == end.get(Calendar.DAY_OF_YEAR) && begin.get(Calendar.YEAR) == end.get(Calendar.YEAR)) {
            return "今天";
        } else if (begin.get(Calendar.WEEK_OF_YEAR) == end.get(Calendar.WEEK_OF_YEAR) && begin.get(Calendar.YEAR) == end.get(Calendar.YEAR)) {
            return "本周";
        } else if (begin.get(Calendar.MONTH) == end.get(Calendar.MONTH) && begin.get(Calendar.YEAR) == end.get(Calendar.YEAR)) {
            return "本月";
        } else {
            Date date = new Date(time);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM");
            return sdf.format(date);
        }
    }

    public static int[] getScreenSize(Context context) {
        int[] size = new int[2];
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Index 0 holds the width and index 1 the height, both in pixels.
        size[0] = dm.widthPixels;
        size[1] = dm.heightPixels;
        return size;
    }

    public static String formatDuration(long duration) {
        // Any duration under one second, including zero or a negative value, is shown as one
        // second.
        if (duration < 1000) {
            return "00:01";
        } else {
            Date date = new Date(duration);
            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
            // UTC keeps the local offset from being added to the duration. For example, 75000 ms
            // becomes "01:15". Only minutes and seconds are printed, so hours are dropped.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            return sdf.format(date);
        }
    }
}
