package com.quareza.zhuawawa.pay.bean

/**
 * The signed order fields of a WeChat payment request.
 */
data class WXpayBean(var appid: String, var partnerid: String, var prepayid: String, var noncestr: String, var timestamp: String, var sign: String)
