// Working replacement of Android-PickerView 4 TimePickerBuilder, in the form the app's date dialog uses:
// collects the settings and builds the PickerOptions the dialog feeds to WheelTime.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerBuilder {

    private final PickerOptions options = new PickerOptions();

    /**
     * Takes no selection listener, unlike the library's constructor, which also takes an
     * OnTimeSelectListener.
     */
    public TimePickerBuilder(Context context) {
        options.context = context;
    }

    public TimePickerBuilder setSubmitColor(int color) {
        options.submitColor = color;
        return this;
    }

    public TimePickerBuilder setCancelColor(int color) {
        options.cancelColor = color;
        return this;
    }

    public TimePickerBuilder setBgAlpha(float alpha) {
        options.bgAlpha = alpha;
        return this;
    }

    public TimePickerBuilder setCyclic(boolean cyclic) {
        options.cyclic = cyclic;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        options.selectedDate = date;
        return this;
    }

    public TimePickerBuilder setTextSize(int textSize) {
        options.textSize = textSize;
        return this;
    }

    public TimePickerBuilder setLineSpacing(float lineSpacing) {
        options.lineSpacing = lineSpacing;
        return this;
    }

    public TimePickerBuilder setDateRange(Calendar startDate, Calendar endDate) {
        options.startDate = startDate;
        options.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setType(boolean[] type) {
        options.pickerType = type;
        return this;
    }

    public TimePickerBuilder setLabels(String year, String month, String day, String hours, String mins,
                                       String seconds) {
        options.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerBuilder setOffsets(int year, int month, int day, int hours, int mins, int seconds) {
        options.offsets = new int[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerBuilder setDividerVisible(boolean visible) {
        options.dividerVisible = visible;
        return this;
    }

    public TimePickerBuilder setBgColor(int color) {
        options.bgColor = color;
        return this;
    }

    /**
     * Returns the collected options themselves rather than a TimePickerView as the library's
     * build() does, and the same object on every call, so setters called afterwards still change
     * it.
     */
    public PickerOptions build() {
        return options;
    }
}
