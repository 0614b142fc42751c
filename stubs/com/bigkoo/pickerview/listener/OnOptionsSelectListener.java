// Working replacement of Android-PickerView 4 OnOptionsSelectListener: the options chosen on submit.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
