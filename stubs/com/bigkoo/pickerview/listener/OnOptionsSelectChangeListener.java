// Working replacement of Android-PickerView 4 OnOptionsSelectChangeListener: told whenever an options
// wheel moves (method named as the app's callers implement it).
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsChanged(int options1, int options2, int options3);
}
