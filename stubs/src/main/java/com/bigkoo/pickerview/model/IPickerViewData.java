// Stand-in for com.bigkoo.pickerview.model.IPickerViewData of the options picker
// Android-PickerView 3.x (not served): an item that gives the text the picker shows for it.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
