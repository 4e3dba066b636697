/*
 * Binds one sign-in detail row per SignDtl: a day label, a diamond count and purpose text, with
 * two line views and a status image. Ids 1 and 7 hide the leading or trailing line. A status of 1
 * swaps the image and paints both lines and all three texts in one fixed colour.
 */
package com.quareza.zhuawawa.hpage.adpater;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.me.bean.SignDtlBean;

import java.util.List;

public final class SignAdapter extends BaseQuickAdapter<SignDtlBean.SignDtl, BaseViewHolder> {
    public SignAdapter(List<SignDtlBean.SignDtl> data) {
        super(R.layout.item_sign_dtl, data);
    }

    /**
     * Implement this method and use the helper to adapt the view to the given item.
     *
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    @Override
    protected void convert(BaseViewHolder helper, SignDtlBean.SignDtl item) {
        View viewOne = helper.getView(R.id.line_one);
        View viewTwo = helper.getView(R.id.line_two);
        // Ids are compared directly to 1 and 7, so only those two rows hide a line. Other ids do
        // not touch visibility here.
        if (item.getId() == 1) {
            viewOne.setVisibility(View.INVISIBLE);
        }
        if (item.getId() == 7) {
            viewTwo.setVisibility(View.INVISIBLE);
        }

        // Any status other than 1 leaves the image and colours untouched. The text views fetched
        // inside this block are fetched again below to set their text.
        if (item.getStatus() == 1) {
            int colorId = Color.parseColor("#f65657");
            helper.setImageResource(R.id.img_select,R.mipmap.ic_sign_in_801x339px_days8);
            viewOne.setBackgroundColor(colorId);
            viewTwo.setBackgroundColor(colorId);
            TextView dayCount = helper.getView(R.id.day_count);
            dayCount.setTextColor(colorId);
            TextView dCount = helper.getView(R.id.diamond_count);
            dCount.setTextColor(colorId);
            TextView content = helper.getView(R.id.content);
            content.setTextColor(colorId);
        }
        TextView dayCount = helper.getView(R.id.day_count);
        dayCount.setText(item.getDay());
        TextView dCount = helper.getView(R.id.diamond_count);
        // Diamonds are cast to int, so 5.8 shows as 5.
        dCount.setText(String.valueOf((int) item.getDiamonds()));
        TextView content = helper.getView(R.id.content);
        content.setText(item.getPurpose());
    }
}
