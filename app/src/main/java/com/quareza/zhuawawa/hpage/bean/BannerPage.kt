/*
 * Holds a list of banner entries, each with an image, a link type, a link and a title.
 */
package com.quareza.zhuawawa.hpage.bean

data class BannerPage(
    var voList:ArrayList<BannerBean>
){
     data class BannerBean(var id:Int,//banner_id
                      var imageUrl:String,//图片地址
                      var linktype:Int,//链接类型
                      var linkUrl:String,//链接地址
                      var title:String)//标题
}
