/*
 * Holds one page of address entries along with the total page count.
 */
package com.quareza.zhuawawa.login.bean

import java.util.ArrayList

data class AddressInfoPage(
    var totalPages: Int,
    var voList: ArrayList<AddressInfo>
) {
    /**
     * An open plain class rather than a data class, so it gets no generated equals or copy.
     */
    open class AddressInfo(
        var consigneeName: String,
        var isDefault: String,
        var fullAddress: String,
        var id: Int,
        var contactNO: String
    )
}
