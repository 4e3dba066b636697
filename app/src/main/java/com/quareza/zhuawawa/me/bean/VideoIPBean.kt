/*
 * A single-field holder whose value is a mutable, non-null string with generated equals.
 */
package com.quareza.zhuawawa.me.bean

data class VideoIPBean(
    var value: String
)
