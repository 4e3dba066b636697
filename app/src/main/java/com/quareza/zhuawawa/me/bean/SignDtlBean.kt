/*
 * Wraps a list of entries, each holding diamonds as a Float, purpose, id, day and status.
 */
package com.quareza.zhuawawa.me.bean

import java.util.ArrayList

data class SignDtlBean(
    var voList: ArrayList<SignDtl>
) {
    data class SignDtl(
        var diamonds: Float,
        var purpose: String,
        var id: Int,
        var day: String,
        var status: Int
    )
}
