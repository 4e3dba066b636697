/*
 * Holds item fields, including prices and URLs, all as plain strings.
 */
package com.quareza.zhuawawa.bean

data class TaokeBean(var num_iid: String, var item_url: String, var pict_url: String, var reserve_price: String, var zk_final_price_wap: String, var status:String, var title: String)
