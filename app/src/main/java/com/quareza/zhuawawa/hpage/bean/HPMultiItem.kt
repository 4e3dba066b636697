/*
 * One row of a multi-type list, carrying banners, dolls and a broadcast; getItemType hands the
 * list adapter the stored itmeType.
 */
package com.quareza.zhuawawa.hpage.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quareza.zhuawawa.bean.DollBean

data class HPMultiItem(var itmeType:Int,
                       var bannerBean:ArrayList<BannerPage.BannerBean>,
                       var dollBean:ArrayList<DollBean>,
                       var broadCastBean: BroadCastBean
):MultiItemEntity{
    /**
     * Values meant for itmeType; getItemType returns any other value unchanged.
     */
    companion object{
        val HEAD_ITEM = 1
        val DOLL_LIST = 2
    }

    override fun getItemType(): Int {
        return itmeType
    }
}
