package com.quareza.zhuawawa.pay.bean

/**
 * rcResult is JSON text holding the mini program's "original_id".
 */
data class XcxPayBean(var rcResult: String)
