// Working replacement of the Android-PickerView wheel (com.contrarywind) OnItemSelectedListener.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
