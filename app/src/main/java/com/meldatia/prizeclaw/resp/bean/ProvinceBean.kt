/*
 * Picker entry labelled by its text, carrying an integer value and the CityBean list nested
 * beneath it.
 */
package com.meldatia.prizeclaw.resp.bean

import com.bigkoo.pickerview.model.IPickerViewData
import com.quareza.zhuawawa.bean.BaseBean

import java.util.ArrayList

data class ProvinceBean(var text: String, var value: Int, var children: ArrayList<CityBean>) : BaseBean(), IPickerViewData {
    override fun getPickerViewText(): String {
        return text
    }
}
