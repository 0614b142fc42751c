// Working replacement of Android-PickerView 4 ISelectTimeCallback: told whenever a time wheel moves.
package com.bigkoo.pickerview.listener;

public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
