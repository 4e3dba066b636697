/*
 * Address entry type that passes all five constructor arguments unchanged to
 * AddressInfoPage.AddressInfo and adds nothing of its own.
 */
package com.quareza.zhuawawa.me.event;

import com.quareza.zhuawawa.login.bean.AddressInfoPage;

public class AddressItem extends AddressInfoPage.AddressInfo {
    public AddressItem(String consigneeName, String isDefault, String fullAddress, int id, String contactNO) {
        super(consigneeName, isDefault, fullAddress, id, contactNO);
    }

}
