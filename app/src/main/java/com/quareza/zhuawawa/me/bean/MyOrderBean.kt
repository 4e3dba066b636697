/*
 * Holds a list of orders plus a total page count; each order pairs shipping details with its
 * machines' names and images.
 */
package com.quareza.zhuawawa.me.bean

import java.util.ArrayList

data class MyOrderBean(
    var totalPages: Int,
    var voList: ArrayList<OrderList>
) {
    data class OrderList(
        var expressName: String,
        var expressNo: String,
        var id: Int,
        var dollList: ArrayList<OrdersBean>,
        var sendStatus: String
    )

    data class OrdersBean(
        var machineImage: String,
        var machineName: String
    )
}
