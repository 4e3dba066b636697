package com.quareza.zhuawawa.me.bean

/**
 * Invitation terms: reward, threshold, rules and the share QR-code link.
 */
data class InvitationMsgBean(var invitationParam: InvitationParamBean) {
    data class InvitationParamBean(
        var reward: String,
        var maxThreshold: String,
        var rewardRule: String,
        var qrCodeLink: String,
        var invitationRuleRecharge: String,
        var invitationRuleRegister: String
    )
}
