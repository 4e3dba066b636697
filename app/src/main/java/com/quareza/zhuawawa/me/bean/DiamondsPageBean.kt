/*
 * Pairs a total page count with entries whose code, diamonds and payMoney fields are all strings.
 */
package com.quareza.zhuawawa.me.bean

import java.util.ArrayList

data class DiamondsPageBean(
    var totalPages: Int,
    var voList: ArrayList<Diamond>
) {
    
    data class Diamond(
        var code: String,
        var diamonds: String,
        var payMoney: String
    )
}
