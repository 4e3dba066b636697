/*
 * Wraps a single mutable value string in a data class.
 */
package com.quareza.zhuawawa.me.bean

data class KefuBean(
    var value: String
)
