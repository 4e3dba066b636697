package com.quareza.zhuawawa.me.bean

/**
 * Reply of Api.gererateOrder; nothing reads its content.
 */
class OrderResultBean
