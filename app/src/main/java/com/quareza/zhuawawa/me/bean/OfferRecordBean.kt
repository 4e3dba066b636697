/*
 * A plain record of a name, a Long time and a diamond count.
 */
package com.quareza.zhuawawa.me.bean

data class OfferRecordBean(
    var name: String,
    var time: Long,
    var diamondCount: Int
)
