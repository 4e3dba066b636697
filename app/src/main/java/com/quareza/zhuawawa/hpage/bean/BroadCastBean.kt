/*
 * Wraps one text string as a broadcast message.
 */
package com.quareza.zhuawawa.hpage.bean

data class BroadCastBean(
    var text:String
){
}
