package com.quareza.zhuawawa.pay.bean

/**
 * voucher is the order string handed to Alipay's PayTask.
 */
data class AliPayBean(var voucher: String)
