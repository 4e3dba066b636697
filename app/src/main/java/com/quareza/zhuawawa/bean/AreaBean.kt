package com.quareza.zhuawawa.bean

import com.bigkoo.pickerview.d.a_2

/**
 * Lowest picker level, so it has no children list.
 */
data class AreaBean(var text: String, var value: Int) : BaseBean(), a_2 {
    override fun getPickerViewText(): String {
        return text
    }

}
