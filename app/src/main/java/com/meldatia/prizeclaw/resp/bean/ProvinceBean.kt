package com.meldatia.prizeclaw.resp.bean

import com.bigkoo.pickerview.d.a_2
import com.quareza.zhuawawa.bean.BaseBean

import java.util.ArrayList

/**
 * Top level of the picker tree; children holds its cities.
 */
data class ProvinceBean(var text: String, var value: Int, var children: ArrayList<CityBean>) : BaseBean(), a_2 {
    override fun getPickerViewText(): String {
        return text
    }
}
