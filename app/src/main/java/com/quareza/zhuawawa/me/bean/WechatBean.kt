/*
 * Holds one non-null string value, with data-class equals, hashCode and copy.
 */
package com.quareza.zhuawawa.me.bean

data class WechatBean(
    var value: String
)
