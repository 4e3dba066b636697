/*
 * Holds user profile fields, each kept as a String, even balance and clawCount.
 */
package com.quareza.zhuawawa.login.bean

data class UserInfo(
        var headerImage : String,
        var userName : String,
        var balance : String,
        var clawCount : String,
        var mobile : String,
        var deviceNo : String
)
