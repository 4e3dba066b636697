package com.quareza.zhuawawa.me.bean

/**
 * Reply of calls that return no data.
 */
class Empty
