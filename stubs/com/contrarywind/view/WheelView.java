// Working replacement of the Android-PickerView wheel (com.contrarywind.view.WheelView), built on the
// platform NumberPicker: shows an adapter's items on a scrolling wheel and reports the selected index.
package com.contrarywind.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends NumberPicker {

    public enum DividerType {
        FILL, WRAP, CIRCLE
    }

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic = true;
    private String label;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(newVal);
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // A null or empty adapter still leaves one blank row at index 0, since setMaxValue rejects
        // -1; the library wheel draws nothing without an adapter.
        String[] values = new String[Math.max(count, 1)];
        values[0] = "";
        for (int i = 0; i < count; i++) {
            values[i] = getContentText(adapter.getItem(i));
        }
        int current = Math.min(getValue(), values.length - 1);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setValue(Math.max(current, 0));
        setWrapSelectorWheel(cyclic);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    private String getContentText(Object item) {
        String text;
        if (item == null) {
            text = "";
        } else if (item instanceof IPickerViewData) {
            text = ((IPickerViewData) item).getPickerViewText();
        } else {
            text = item.toString();
        }
        // The label is appended to every row here, unlike the library wheel, which by default
        // draws it once, beside the centre item.
        return label == null ? text : text + label;
    }

    public void setCurrentItem(int currentItem) {
        setValue(Math.max(getMinValue(), Math.min(currentItem, getMaxValue())));
    }

    public void setInitPosition(int initPosition) {
        setCurrentItem(initPosition);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setWrapSelectorWheel(cyclic);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setLabel(String label) {
        this.label = label;
        if (adapter != null) {
            setAdapter(adapter);
        }
    }

    /** Moves the wheel by the items a fling of this vertical velocity (px/s) covers. */
    public void fling(float velocityY) {
        int steps = Math.round(velocityY / 1500f);
        if (steps == 0) {
            return;
        }
        int count = getMaxValue() - getMinValue() + 1;
        int target = getValue() - steps;
        if (cyclic) {
            target = ((target - getMinValue()) % count + count) % count + getMinValue();
        } else {
            target = Math.max(getMinValue(), Math.min(target, getMaxValue()));
        }
        if (target != getValue()) {
            setValue(target);
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(target);
            }
        }
    }

    public void setTextColorCenter(int textColorCenter) {
        // Below Android 10 NumberPicker has no setTextColor, so the colour is dropped there,
        // unlike the library wheel, which applies it on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextColor(textColorCenter);
        }
    }

    /** The platform wheel draws every row in the centre colour; the outer colour is not applied. */
    public void setTextColorOut(int textColorOut) {
    }

    /** The platform wheel takes its divider from the theme; the colour is not applied. */
    public void setDividerColor(int dividerColor) {
    }

    public void setDividerVisible(boolean visible) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setSelectionDividerHeight(visible ? Math.round(2 * getResources().getDisplayMetrics().density) : 0);
        }
    }

    /** Text size in sp. */
    public void setContentTextSize(float size) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && size > 0) {
            setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                    getResources().getDisplayMetrics()));
        }
    }
}
