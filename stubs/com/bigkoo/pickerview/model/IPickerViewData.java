// Replacement for Android-PickerView: an entry that gives its own text to the picker.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
