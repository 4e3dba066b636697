/*
 * Pairs a total page count with a star-projected list whose elements read back as Any?.
 */
package com.quareza.zhuawawa.me.bean

import java.util.ArrayList

data class DataPageBean(
    var totalPages: Int,
    var voList: ArrayList<*>
)
