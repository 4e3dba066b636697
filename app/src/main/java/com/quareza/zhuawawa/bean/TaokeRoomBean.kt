package com.quareza.zhuawawa.bean

/**
 * Reply of Api.getTaokeList; nothing reads its content.
 */
class TaokeRoomBean
