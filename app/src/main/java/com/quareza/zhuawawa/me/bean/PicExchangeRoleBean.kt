/*
 * Wraps a single mutable string in its value property and nothing else.
 */
package com.quareza.zhuawawa.me.bean

data class PicExchangeRoleBean(
    var value: String
)
