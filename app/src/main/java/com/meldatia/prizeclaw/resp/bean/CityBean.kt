package com.meldatia.prizeclaw.resp.bean

import com.bigkoo.pickerview.d.a_2
import com.quareza.zhuawawa.bean.AreaBean
import com.quareza.zhuawawa.bean.BaseBean

import java.util.ArrayList

/**
 * City level of the picker tree; children holds its areas.
 */
data class CityBean(var text: String, var value: Int, var children: ArrayList<AreaBean>) : BaseBean(), a_2 {
    override fun getPickerViewText(): String {
        return text
    }
}
