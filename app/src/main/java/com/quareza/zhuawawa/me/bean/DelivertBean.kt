/*
 * Wraps a single mutable name string in a data class.
 */
package com.quareza.zhuawawa.me.bean

data class DelivertBean(
    var name: String
)
