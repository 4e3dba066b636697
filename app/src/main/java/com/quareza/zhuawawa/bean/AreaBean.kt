package com.quareza.zhuawawa.bean

import com.bigkoo.pickerview.model.IPickerViewData

/**
 * Lowest picker level, so it has no children list.
 */
data class AreaBean(var text: String, var value: Int) : BaseBean(), IPickerViewData {
    override fun getPickerViewText(): String {
        return text
    }

}
