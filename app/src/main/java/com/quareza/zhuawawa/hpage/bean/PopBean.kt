package com.quareza.zhuawawa.hpage.bean

/**
 * Whether this is the user's first login ever and first login of the day.
 */
data class PopBean(var firstLogin: Boolean, var dayFirstLogin: Boolean)
