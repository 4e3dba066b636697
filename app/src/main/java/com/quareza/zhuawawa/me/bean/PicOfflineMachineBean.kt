/*
 * Holds one mutable string, value, with data-class equality and copy.
 */
package com.quareza.zhuawawa.me.bean

data class PicOfflineMachineBean(
    var value: String
)
