package com.quareza.zhuawawa.bean

import java.util.ArrayList

/**
 * One page of doll machines.
 */
data class DollRoomBean(var totalPages: Int, var voList: ArrayList<DollBean>)
