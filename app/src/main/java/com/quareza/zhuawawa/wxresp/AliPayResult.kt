package com.quareza.zhuawawa.wxresp

/**
 * The result map of Alipay's PayTask.payV2; parse reads resultStatus ("9000" paid, "6001"
 * cancelled) from it.
 */
class AliPayResult(private val rawResult: Map<String, String>) {
    var resultStatus: String? = null

    fun parse() {
        resultStatus = rawResult["resultStatus"]
    }
}
