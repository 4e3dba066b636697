/*
 * Holds one picker entry whose label is its text, plus an integer value and a list of AreaBean
 * children.
 */
package com.meldatia.prizeclaw.resp.bean

import com.bigkoo.pickerview.model.IPickerViewData
import com.quareza.zhuawawa.bean.AreaBean
import com.quareza.zhuawawa.bean.BaseBean

import java.util.ArrayList

data class CityBean(var text: String, var value: Int, var children: ArrayList<AreaBean>) : BaseBean(), IPickerViewData {
    override fun getPickerViewText(): String {
        return text
    }
}
