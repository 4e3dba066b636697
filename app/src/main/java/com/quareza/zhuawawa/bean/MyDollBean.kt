package com.quareza.zhuawawa.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * One page of the user's won dolls, with the balance and shipping terms. Doll is Serializable so
 * that chosen dolls can be passed to the shipping and conversion screens.
 */
data class MyDollBean(var balance: Float, var expressFee: Float, var voList: ArrayList<Doll>, var freeCount: Int, var hasNext: Boolean) {
    /** checked is the list's selection state, not server data. */
    data class Doll(var id: Int, var machineName: String, var machineImage: String?, var diamonds: Int, var checked: Boolean = false) : Serializable
}
