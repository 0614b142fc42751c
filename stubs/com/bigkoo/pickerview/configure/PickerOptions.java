// Working replacement of Android-PickerView 4 PickerOptions: the settings a picker builder collects,
// with the field names the app's date and options dialogs read.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.Calendar;

public class PickerOptions {

    public Context context;

    // time picker
    public boolean[] pickerType = {true, true, true, false, false, false};
    public Calendar selectedDate;
    public Calendar startDate;
    public Calendar endDate;
    public int startYear;
    public int endYear;
    public int minDateYear;
    public int minDateMonth;
    public int minDateDay;
    public int minDateHour;
    public int minDateMinute;
    public int minDateSecond;
    public int maxDateYear;
    public int maxDateMonth;
    public int maxDateDay;
    public int maxDateHour;
    public int maxDateMinute;
    public int maxDateSecond;
    public boolean labelEnabled = false;
    public String[] labels = new String[6];
    public int[] offsets = new int[6];

    // options picker
    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public String titleText = "";
    public String submitText = "确定";
    public String cancelText = "取消";
    public int option1;
    public int option2;
    public int option3;
    public boolean linkage = true;

    // common look
    public boolean cyclic = false;
    public boolean dividerVisible = true;
    public int itemSpacing = 0;
    public float lineSpacing = 1.6f;
    public int titleSize = 18;
    public int textSize = 18;
    public int pickerColor = 0xff2a2a2a;
    public int textColorCenter = 0xff2a2a2a;
    public int textColorOut = 0xffa8a8a8;
    public int dividerColor = 0xffd5d5d5;
    public int titleColor = 0xff000000;
    public int submitColor = 0xff057dff;
    public int cancelColor = 0xff057dff;
    public int bgColor = 0xffffffff;
    public float bgAlpha = 0.6f;
}
