/*
 * Shows a bottom-anchored date picker with year, month and day wheels, limited to dates between 50
 * and 18 years before today. onCreateView builds the picker options from those bounds and a
 * default date. setupPicker then creates a WheelTime inside the layout's time_picker container and
 * copies the options into it, and setupDateRange settles the selected date against the range. The
 * confirm button parses the wheel's current text with WheelTime.DATE_FORMAT and passes the Date to
 * the listener; either button then dismisses the dialog.
 */
package com.norviza.clubprogram.view.my.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bigkoo.pickerview.view.WheelTime;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.builder.TimePickerBuilder;

import com.norviza.clubprogram.base.fragment.BaseDialogFragment;

import goodnight.not.club.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class EditChooseDateDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private PickerOptions pickerConfig;      //配置类
    private WheelTime pickerView;
    private DateSelectListener listener;
    /**
     * These two year offsets and yearEnabled are read only when the view is built, in
     * onCreateView.
     */
    private int startYearsAgo = 50;           //开始时间与现在相差年数
    private int endYearsAgo = 18;             //结束时间与现在相差年数
    /**
     * When still null at build time it is set to the range's end, so the wheel opens on the latest
     * allowed date.
     */
    private Calendar defaultDate = null;       //默认选择的时间
    /**
     * Controls the first entry of the setType array, which decides whether a year wheel is shown.
     */
    private boolean yearEnabled = true;

    public EditChooseDateDialogFragment() {
    }

    /**
     * Optional; without a listener, confirm still closes the dialog.
     */
    public void setDateSelectListener(DateSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                Date date = null;
                // If the wheel text cannot be parsed, the listener is skipped and only the stack
                // trace is printed; the dialog still closes below.
                try {
                    date = WheelTime.DATE_FORMAT.parse(pickerView.getSelectedTime());
                    if (listener != null) {
                        listener.onDateSelected(date);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_cancel:
            default:
                break;
        }
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_date_choose, null);
        final Calendar startDate = Calendar.getInstance();                      //起始时间
        // Both ends keep the current time of day and only move the year: if the current year is Y,
        // the range runs from Y-50 to Y-18 on today's month and day.
        startDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) - startYearsAgo);
        final Calendar endDate = Calendar.getInstance();                        //终止时间
        endDate.set(Calendar.YEAR, endDate.get(Calendar.YEAR) - endYearsAgo);
        if (defaultDate == null) {
            // defaultDate and endDate are now the same Calendar object.
            defaultDate = endDate;
        }
        // The result of build is kept as pickerConfig, whose fields setupPicker reads one by one;
        // in the type array hour, minute and second are off, so only date wheels appear.
        pickerConfig = new TimePickerBuilder(this.getContext())
                .setSubmitColor(Color.WHITE)                                    // 确定按钮文字颜色
                .setCancelColor(Color.parseColor("#66ffffff"))                  // 取消按钮文字颜色
                .setBgAlpha(0)                                                  // 弹出窗口后，周围背景颜色的透明度
                .setCyclic(true)                                                // 循环
                .setDate(defaultDate)                                           // 默认显示的时间
                .setTextSize(16)                                                // 选项文字大小
                .setLineSpacing(3.0f)                                           // 间隔倍数,控制年限,月限等行之间的间距
                .setDateRange(startDate, endDate)                               // 可选时间的范围
                .setType(new boolean[]{yearEnabled, true, true, false, false, false})    // 显示年,月,日,时,分,秒
                .setLabels("", "", "", "时", "分", "秒")                           // 单位
                .setOffsets(0, 0, 0, 40, 0, -40)
                .setDividerVisible(false)                                        // 显示或隐藏选项之间的分隔线
                .setBgColor(Color.parseColor("#66000000"))                 // 滚轮背景颜色
                .build();
        // Must run after pickerConfig is assigned, because setupPicker reads every setting from
        // it.
        setupPicker((LinearLayout) view.findViewById(R.id.time_picker));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.BottomDialog);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // Full screen width in pixels, anchored to the bottom edge.
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View confirm = view.findViewById(R.id.tv_confirm);
        View cancel = view.findViewById(R.id.tv_cancel);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void setupPicker(LinearLayout wheelView) {
        pickerView = new WheelTime(wheelView, pickerConfig.pickerType, pickerConfig.titleSize, pickerConfig.pickerColor);
        pickerView.setOnChangedListener(() -> {
        });
        // Year bounds are applied only when both are set and in order; a zero year counts as
        // unset.
        boolean validDateRange = pickerConfig.startYear != 0 && pickerConfig.endYear != 0
                && pickerConfig.startYear <= pickerConfig.endYear;
        if (validDateRange) {
            pickerView.setMinYear(pickerConfig.startYear);  //最小显示年
            pickerView.setMaxYear(pickerConfig.endYear);    //最大显示年
        }
        // Each branch ends in setupDateRange unless a bound is invalid: a start after the end, a
        // lone start before year 1900 or a lone end after 2100 throws IllegalArgumentException.
        if (pickerConfig.startDate != null && pickerConfig.endDate != null) {
            if (pickerConfig.startDate.getTimeInMillis() > pickerConfig.endDate.getTimeInMillis()) {
                throw new IllegalArgumentException("startDate can't be later than endDate");
            } else {                                    //设置时间范围
                setupDateRange();
            }
        } else if (pickerConfig.startDate != null) {
            if (pickerConfig.startDate.get(Calendar.YEAR) < 1900) {
                throw new IllegalArgumentException("The startDate can not as early as 1900");
            } else {
                setupDateRange();
            }
        } else if (pickerConfig.endDate != null) {
            if (pickerConfig.endDate.get(Calendar.YEAR) > 2100) {
                throw new IllegalArgumentException("The endDate should not be later than 2100");
            } else {
                setupDateRange();
            }
        } else {                                        //没有设置时间范围限制
            setupDateRange();
        }
        int year, month, day, hour, minute, second;
        // Without a selected date the wheel opens on the current moment; Calendar months are
        // zero-based, so January is passed as 0.
        if (pickerConfig.selectedDate == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            second = calendar.get(Calendar.SECOND);
        } else {
            year = pickerConfig.selectedDate.get(Calendar.YEAR);
            month = pickerConfig.selectedDate.get(Calendar.MONTH);
            day = pickerConfig.selectedDate.get(Calendar.DATE);
            hour = pickerConfig.selectedDate.get(Calendar.HOUR_OF_DAY);
            minute = pickerConfig.selectedDate.get(Calendar.MINUTE);
            second = pickerConfig.selectedDate.get(Calendar.SECOND);
        }
        pickerView.setSelectedDate(year, month, day, hour, minute, second);
        pickerView.setMinDate(pickerConfig.minDateYear, pickerConfig.minDateMonth, pickerConfig.minDateDay, pickerConfig.minDateHour,
                pickerConfig.minDateMinute, pickerConfig.minDateSecond);
        pickerView.setMaxDate(pickerConfig.maxDateYear, pickerConfig.maxDateMonth, pickerConfig.maxDateDay, pickerConfig.maxDateHour,
                pickerConfig.maxDateMinute, pickerConfig.maxDateSecond);
        pickerView.setCyclic(pickerConfig.cyclic);
        pickerView.setLabelEnabled(pickerConfig.labelEnabled);
        pickerView.setDividerVisible(pickerConfig.dividerVisible);
        pickerView.setItemSpacing(pickerConfig.itemSpacing);
        pickerView.setLineSpacing(pickerConfig.lineSpacing);
        pickerView.setTextSize(pickerConfig.textSize);
        pickerView.setTextColorCenter(pickerConfig.textColorCenter);
        pickerView.setTextColorOut(pickerConfig.textColorOut);
        pickerView.setDividerColor(pickerConfig.dividerColor);
    }

    /**
     * Pushes the range into the wheel and picks the starting selection. With both ends set, a
     * missing or out-of-range selection falls back to the start; with only one end set, the
     * selection moves to that end whatever it was.
     */
    private void setupDateRange() {
        pickerView.setDateRange(pickerConfig.startDate, pickerConfig.endDate);

        Calendar startDate = pickerConfig.startDate;
        Calendar endDate = pickerConfig.endDate;

        if (startDate != null && endDate != null) {
            // Example: with the defaults from onCreateView the selection equals the end date,
            // which is not later than the end, so it is kept and the wheel opens on the newest
            // date rather than the oldest.
            if (pickerConfig.selectedDate == null ||
                    pickerConfig.selectedDate.getTimeInMillis() < pickerConfig.startDate.getTimeInMillis() ||
                    pickerConfig.selectedDate.getTimeInMillis() > pickerConfig.endDate.getTimeInMillis()) {
                pickerConfig.selectedDate = startDate;
            }
        } else if (startDate != null) {      //只有起始时间
            pickerConfig.selectedDate = startDate;

        } else if (endDate != null) {        //只有结束时间
            pickerConfig.selectedDate = endDate;
        }
    }

    /**
     * Receives the confirmed date; called only when the wheel text parses.
     */
    public interface DateSelectListener {
        void onDateSelected(Date date);
    }
}
