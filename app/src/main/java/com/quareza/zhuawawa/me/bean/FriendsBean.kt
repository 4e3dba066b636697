/*
 * Wraps a single mutable image string in a data class.
 */
package com.quareza.zhuawawa.me.bean

data class FriendsBean(
    var image: String
)
