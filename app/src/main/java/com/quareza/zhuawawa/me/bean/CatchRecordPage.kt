/*
 * Pairs a total page count with a mutable list of nested record entries.
 */
package com.quareza.zhuawawa.me.bean

import java.util.ArrayList

data class CatchRecordPage(
    var totalPages: Int,
    var voList: ArrayList<CatchRecordBean>
) {
    /**
     * isCatch and isSend are strings, not booleans.
     */
    data class CatchRecordBean(
        var id: Int,
        var crtTime: Long,
        var isCatch: String,
        var isSend: String,
        var machineImage: String,
        var machineName: String
    )
}
