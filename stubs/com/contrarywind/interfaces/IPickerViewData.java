// Working replacement of the Android-PickerView wheel (com.contrarywind) IPickerViewData: the text a
// picker item shows on the wheel.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
