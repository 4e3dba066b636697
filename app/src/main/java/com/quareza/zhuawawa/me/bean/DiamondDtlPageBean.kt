/*
 * Pairs a total page count with detail entries whose crtTime is a string, unlike CatchRecordBean's
 * Long.
 */
package com.quareza.zhuawawa.me.bean

import java.util.ArrayList

data class DiamondDtlPageBean(
    var totalPages: Int,
    var voList: ArrayList<DiamondDtlBean>
) {
    
    data class DiamondDtlBean(
        var crtTime: String,
        var diamonds: Int,
        var orderName: String,
        var orderType: Int
    )
}
