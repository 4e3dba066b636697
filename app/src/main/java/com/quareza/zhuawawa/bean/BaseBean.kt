package com.quareza.zhuawawa.bean

/**
 * Common supertype of the address-picker beans.
 */
open class BaseBean
