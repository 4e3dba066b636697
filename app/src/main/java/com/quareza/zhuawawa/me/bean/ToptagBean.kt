/*
 * Carries a single string value; equality compares that value alone.
 */
package com.quareza.zhuawawa.me.bean

data class ToptagBean(
    var value: String
)
