/*
 * Shows a list of picture URLs, one ImageView per row, and sizes each row so the picture keeps its
 * aspect ratio at the view's width. Each bind starts an asynchronous Glide bitmap load, and the
 * row height and image are only set once the bitmap arrives.
 */
package com.quareza.zhuawawa.play.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.util.LogUtil;

import java.util.List;

public class DollDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public DollDetailAdapter(List<String> data) {
        super(R.layout.item_doll_picture, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // 获取控件
        final ImageView imageView = helper.getView(R.id.img_doll_pic);
        // A null or empty URL starts no load and leaves the row's current image and height as they
        // were.
        if (!TextUtils.isEmpty(item)) {
            LogUtil.log("图片地址==" + item);
            // 得到图片后再进行宽高设置
            Glide.with(mContext).asBitmap().load(item).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // 获取图片宽高
                    int picWidth = resource.getWidth();
                    int picHeight = resource.getHeight();
                    LogUtil.log("picWidth=="+picWidth);
                    LogUtil.log("picHeight=="+picHeight);
                    // 获取控件宽度
                    int imgWidth = imageView.getWidth();
                    LogUtil.log("imgWidth=="+imgWidth);
                    int imgHeight = 0;
                    float scanle;
                    // 计算缩放比例
                    if (picWidth > imgWidth) {
                        scanle = (float) picHeight / picWidth;
                        imgHeight = (int) (imgWidth * scanle);
                        // 等比例放大/缩小
                    } else {
                        scanle = (float) imgWidth / picWidth;
                        imgHeight = (int) (picHeight * scanle);
                    }
                    // 给控件设置属性
                    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                    lp.height = imgHeight;
                    imageView.setLayoutParams(lp);
                    imageView.setImageBitmap(resource);
                }
            });
        }
    }
}
