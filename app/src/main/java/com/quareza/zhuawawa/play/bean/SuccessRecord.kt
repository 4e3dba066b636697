package com.quareza.zhuawawa.play.bean

/**
 * Recent wins on a machine; crtTime is in epoch millis.
 */
data class SuccessRecord(var voList: List<VoListBean>) {
    data class VoListBean(var headImage: String?, var userName: String, var crtTime: Long)
}
