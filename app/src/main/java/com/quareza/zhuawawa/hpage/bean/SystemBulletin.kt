/*
 * Groups a list of dolls under a bulletin with an id and a name.
 */
package com.quareza.zhuawawa.hpage.bean

import com.quareza.zhuawawa.bean.DollBean

data class SystemBulletin(
    var id:Int,
    var name:String,
    var voList:ArrayList<DollBean>
){

}
