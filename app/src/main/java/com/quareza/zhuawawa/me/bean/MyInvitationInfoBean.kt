package com.quareza.zhuawawa.me.bean

/**
 * The user's invitation code, how many people they invited and the diamonds earned by it, and
 * the code of whoever invited them (0 when none is bound).
 */
data class MyInvitationInfoBean(var invitationCode: Int, var invitationCount: Int, var sumInvite: Int, var bindCode: Int)
