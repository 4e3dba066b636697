/*
 * Lists addresses with name, phone, full address and a checkbox that is ticked only when the
 * default flag is exactly "YES".
 */
package com.quareza.zhuawawa.me.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.login.bean.AddressInfoPage;

public final class DelivertAdapter extends BaseQuickAdapter<AddressInfoPage.AddressInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, AddressInfoPage.AddressInfo item) {
        TextView aName = (TextView) helper.getView(R.id.acct_name);
        aName.setText(item.getConsigneeName());
        TextView aPhone = (TextView) helper.getView(R.id.acct);
        aPhone.setText(item.getContactNO());
        TextView aDtlAddress = (TextView) helper.getView(R.id.dtl_address);
        aDtlAddress.setText(item.getFullAddress());
        CheckBox checkBox = (CheckBox) helper.getView(com.quareza.zhuawawa.jiawawa.R.id.set_defualt_acct);
        boolean checked = false;
        if ("YES".equals(item.isDefault())) {
            checked = true;
        }
        checkBox.setChecked(checked);
        // Attached after setChecked, so filling a recycled row does not log through it. Later user
        // toggles only log and leave the address unchanged.
        checkBox.setOnCheckedChangeListener(CheckedChangeLogger.INSTANCE);
    }

    protected DelivertAdapter() {
        super(0);
    }
}
