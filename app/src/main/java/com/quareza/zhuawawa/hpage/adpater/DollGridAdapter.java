/*
 * Binds each DollBean into a grid cell. The cell gets a coloured status badge chosen from the
 * item's status code, padding based on its position, a square image loaded from a path appended to
 * a fixed host prefix, and the name with its per-play coin price. The image size is measured once,
 * from the first cell bound while the shared flag is false, through a one-shot global-layout
 * listener. The size is then stored in fields that later cells reuse. Callers can preset the size
 * or force re-measurement through the setters. Both branches post the image load 50 ms after the
 * size is settled.
 */
package com.quareza.zhuawawa.hpage.adpater;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.bean.DollBean;
import com.quareza.zhuawawa.util.DensityUtils;
import com.quareza.zhuawawa.util.ImageLoader2;
import com.quareza.zhuawawa.util.ShapeHelper;
import com.makeramen.roundedimageview.RoundedImageView;

public final class DollGridAdapter extends BaseQuickAdapter<DollBean, BaseViewHolder> {

    /**
     * Size shared by every cell of the adapter. It stays 0 until the first layout pass or a setter
     * fills it.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Boxed flag read on each bind. False registers a measuring listener. True or null reuses the
     * stored size, because Boolean.FALSE.equals(null) is false.
     */
    private Boolean measured = false;

    /**
     * The three badge helpers differ only in the fixed colour they pass to ShapeHelper with 36.0f
     * before setting the label.
     */
    private final void showInUseStatus(TextView tv, String status) {
        ShapeHelper.INSTANCE.applyShape(tv, Color.parseColor("#F75153"), 36.0f);
        setStatusText(tv, status);
    }

    private final void showIdleStatus(TextView tv, String status) {
        ShapeHelper.INSTANCE.applyShape(tv, Color.parseColor("#4DE68B"), 36.0f);
        setStatusText(tv, status);
    }

    private final void showRepairStatus(TextView tv, String status) {
        ShapeHelper.INSTANCE.applyShape(tv, Color.parseColor("#FFB901"), 36.0f);
        setStatusText(tv, status);
    }

    private final void setStatusText(TextView tv, String status) {
        tv.setText(status);
    }

    public DollGridAdapter() {
        super(R.layout.hp_grid_item);

    }

    /**
     * Implement this method and use the helper to adapt the view to the given item.
     *
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    @Override
    protected void convert(BaseViewHolder helper, final DollBean item) {
        // A null item or status, or any code other than the three below, leaves the badge with
        // whatever text and shape it already had.
        if (item != null && item.getStatus() != null) {
            switch (item.getStatus()) {
                case "IN_USE":
                    showInUseStatus(helper.getView(R.id.status), "使用中");
                    break;
                case "REPAIR":
                    showRepairStatus(helper.getView(R.id.status), "维修中");
                    break;
                case "NOT_IN_USE":
                    showIdleStatus(helper.getView(R.id.status), "空闲中");
                    break;
                default:
                    break;
            }
        }
        LinearLayout linearLayout = helper.getView(R.id.root);
        int layoutPosition = helper.getLayoutPosition();
        Log.i("test", " layoutPosition: " + layoutPosition);
        // Position 0 gives (0+1)%2 == 1. So even positions pad 4 dp on the right and bottom, and
        // odd positions such as 1 pad 4 dp on the left and bottom.
        if ((layoutPosition + 1) % 2 == 1) {
            linearLayout.setPadding(0, 0, DensityUtils.dpToPx(mContext, 4.0f), DensityUtils.dpToPx(mContext, 4.0f));
        } else {
            linearLayout.setPadding(DensityUtils.dpToPx(mContext, 4.0f), 0, 0, DensityUtils.dpToPx(mContext, 4.0f));
        }

        final RoundedImageView view = helper.getView(R.id.img_bg);
        // Only while unmeasured, wait for the image view's first layout so its real width is
        // known.
        if (Boolean.FALSE.equals(measured)) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes each registration fire once, so this
                    // measurement and load happen a single time per registration.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // Height is set to the measured width, giving a square. A 300 px wide view
                    // becomes 300 x 300, and both shared fields take 300.
                    layoutParams.height = view.getMeasuredWidth();
                    itemWidth = view.getMeasuredWidth();
                    itemHeight = view.getMeasuredWidth();
                    view.setLayoutParams(layoutParams);
                    measured = true;
                    // The path is read from the item captured at bind time, so the delayed load
                    // uses this row's image. A null or empty path, or a null context, skips
                    // loading.
                    final String imagePath = item.getImagePath();
                    view.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            if (!TextUtils.isEmpty(imagePath)) {
                                String  url = "http://images.example/" + imagePath;

                                if (mContext != null) {
                                    ImageLoader2 imageLoader2 = ImageLoader2.INSTANCE;
                                    imageLoader2.loadImage(mContext, url, view);
                                }
                            }
                        }
                    }, 50);
                }
            });
        } else {
            // With both fields 0 the view keeps its current params. Otherwise new
            // FrameLayout.LayoutParams replace them, so only the stored width and height carry
            // over.
            if (itemWidth >0 || itemHeight >0) {
                view.setLayoutParams(new FrameLayout.LayoutParams(itemWidth,itemHeight));
            }
            final String imagePath = item.getImagePath();
            view.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (!TextUtils.isEmpty(imagePath)) {
                        String  url = "http://images.example/" + imagePath;
                        if (mContext != null) {
                            ImageLoader2 imageLoader2 = ImageLoader2.INSTANCE;
                            imageLoader2.loadImage(mContext, url, view);
                        }
                    }
                }
            }, 50);
        }


        TextView text = helper.getView(R.id.room_name);
        text.setText(item.getName());
        TextView diaText = helper.getView(R.id.dia_count);
        // The int cast drops any fractional part, so a price of 9.5 is shown as 9 followed by the
        // per-play suffix.
        int coin = (int) item.getCoin();
        diaText.setText(String.valueOf(coin) + "/次");
    }

    public final void setItemHeight(int height) {
        this.itemHeight = height;
    }

    /**
     * Passing false makes the next bind measure again and overwrite the stored size.
     */
    public final void setMeasured(Boolean measured) {
        this.measured = measured;
    }


    public final void setItemWidth(int width) {
        this.itemWidth = width;
    }
}
