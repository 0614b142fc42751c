// Working replacement of Android-PickerView 4 WheelTime, in the form the app's date dialog uses: builds
// year / month / day / hour / minute / second wheels inside the given container, keeps the selection
// inside the allowed range and hands the chosen time back as text in DATE_FORMAT.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.ISelectTimeCallback;
import com.contrarywind.view.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WheelTime {

    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private static final int[] MAX = {0, 12, 31, 23, 59, 59};

    private final WheelView[] wheels = new WheelView[6];
    private final int[] low = new int[6];          // value shown at index 0 of each wheel
    private final int[] selected = new int[6];     // year, month (1-12), day, hour, minute, second
    private final int[] min = {1900, 1, 1, 0, 0, 0};
    private final int[] max = {2100, 12, 31, 23, 59, 59};
    private ISelectTimeCallback callback;

    public WheelTime(View view, boolean[] type, int textSize, int textColor) {
        Calendar now = Calendar.getInstance();
        selected[0] = now.get(Calendar.YEAR);
        selected[1] = now.get(Calendar.MONTH) + 1;
        selected[2] = now.get(Calendar.DAY_OF_MONTH);
        ViewGroup container = (ViewGroup) view;
        for (int i = 0; i < 6; i++) {
            final int column = i;
            WheelView wheel = new WheelView(view.getContext());
            wheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            wheel.setVisibility(type != null && i < type.length && type[i] ? View.VISIBLE : View.GONE);
            wheel.setContentTextSize(textSize);
            wheel.setTextColorCenter(textColor);
            wheel.setOnItemSelectedListener(index -> onWheelSelected(column, index));
            container.addView(wheel);
            wheels[i] = wheel;
        }
        refresh();
    }

    private void onWheelSelected(int column, int index) {
        selected[column] = low[column] + index;
        refresh();
        if (callback != null) {
            callback.onTimeSelectChanged();
        }
    }

    /** Recomputes every wheel's range from the bounds and clamps the selection into it. */
    private void refresh() {
        for (int i = 0; i < 6; i++) {
            boolean atMin = true;
            boolean atMax = true;
            for (int j = 0; j < i; j++) {
                atMin &= selected[j] == min[j];
                atMax &= selected[j] == max[j];
            }
            int lo = i == 0 ? min[0] : (atMin ? min[i] : (i <= 2 ? 1 : 0));
            int hi = i == 0 ? max[0] : (atMax ? max[i] : MAX[i]);
            if (i == 2) {
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(selected[0], selected[1] - 1, 1);
                hi = Math.min(hi, month.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
            hi = Math.max(hi, lo);
            selected[i] = Math.max(lo, Math.min(selected[i], hi));
            List<Integer> values = new ArrayList<>();
            for (int v = lo; v <= hi; v++) {
                values.add(v);
            }
            low[i] = lo;
            wheels[i].setAdapter(new ArrayWheelAdapter<>(values));
            wheels[i].setCurrentItem(selected[i] - lo);
        }
    }

    public String getSelectedTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(selected[0], selected[1] - 1, selected[2], selected[3], selected[4], selected[5]);
        return DATE_FORMAT.format(calendar.getTime());
    }

    public void setOnChangedListener(ISelectTimeCallback callback) {
        this.callback = callback;
    }

    public void setMinYear(int year) {
        min[0] = year;
        refresh();
    }

    public void setMaxYear(int year) {
        max[0] = year;
        refresh();
    }

    /** month is zero-based, as Calendar.MONTH gives it. */
    public void setSelectedDate(int year, int month, int day, int hour, int minute, int second) {
        int[] values = {year, month + 1, day, hour, minute, second};
        System.arraycopy(values, 0, selected, 0, 6);
        refresh();
    }

    /** month is zero-based; a year of 0 leaves the lower bound as it is. */
    public void setMinDate(int year, int month, int day, int hour, int minute, int second) {
        if (year != 0) {
            int[] values = {year, month + 1, day, hour, minute, second};
            System.arraycopy(values, 0, min, 0, 6);
            refresh();
        }
    }

    /** month is zero-based; a year of 0 leaves the upper bound as it is. */
    public void setMaxDate(int year, int month, int day, int hour, int minute, int second) {
        if (year != 0) {
            int[] values = {year, month + 1, day, hour, minute, second};
            System.arraycopy(values, 0, max, 0, 6);
            refresh();
        }
    }

    public void setDateRange(Calendar startDate, Calendar endDate) {
        if (startDate != null) {
            copy(startDate, min);
        }
        if (endDate != null) {
            copy(endDate, max);
        }
        refresh();
    }

    private static void copy(Calendar from, int[] to) {
        to[0] = from.get(Calendar.YEAR);
        to[1] = from.get(Calendar.MONTH) + 1;
        to[2] = from.get(Calendar.DAY_OF_MONTH);
        to[3] = from.get(Calendar.HOUR_OF_DAY);
        to[4] = from.get(Calendar.MINUTE);
        to[5] = from.get(Calendar.SECOND);
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : wheels) {
            wheel.setCyclic(cyclic);
        }
    }

    public void setLabelEnabled(boolean enabled) {
        for (int i = 0; i < 6; i++) {
            wheels[i].setLabel(enabled ? LABELS[i] : null);
        }
    }

    public void setDividerVisible(boolean visible) {
        for (WheelView wheel : wheels) {
            wheel.setDividerVisible(visible);
        }
    }

    /** Horizontal space in px on each side of every wheel. */
    public void setItemSpacing(int spacing) {
        for (WheelView wheel : wheels) {
            wheel.setPadding(spacing, wheel.getPaddingTop(), spacing, wheel.getPaddingBottom());
        }
    }

    /** The platform wheel spaces its rows by the text size; the multiplier is not applied. */
    public void setLineSpacing(float lineSpacing) {
    }

    public void setTextSize(int textSize) {
        for (WheelView wheel : wheels) {
            wheel.setContentTextSize(textSize);
        }
    }

    public void setTextColorCenter(int color) {
        for (WheelView wheel : wheels) {
            wheel.setTextColorCenter(color);
        }
    }

    public void setTextColorOut(int color) {
        for (WheelView wheel : wheels) {
            wheel.setTextColorOut(color);
        }
    }

    public void setDividerColor(int color) {
        for (WheelView wheel : wheels) {
            wheel.setDividerColor(color);
        }
    }
}
