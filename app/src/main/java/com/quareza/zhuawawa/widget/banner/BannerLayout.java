/*
 * Holds a ViewPager whose adapter makes one centre-cropped ImageView per entry in imageUrls,
 * loaded with Glide. A self-reposting runnable turns to the next page every INTERVAL ms and wraps
 * to the first. setImageUrls replaces the list, makes every page rebuild, and restarts the timer
 * only for two or more images. A tap calls the listener with the page's position, so the listener
 * must be set before the images can be tapped.
 */
package com.quareza.zhuawawa.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Image pager that turns to the next image every few seconds and reports taps by position.
 */
public class BannerLayout extends FrameLayout {

    /**
     * This is the time, in milliseconds, between automatic page turns.
     */
    private static final long INTERVAL = 3000;

    private final ViewPager pager;
    /**
     * The list is shared by the adapter and the timer, and only setImageUrls changes it.
     */
    private final List<String> imageUrls = new ArrayList<>();
    private OnBannerItemClickListener onBannerItemClickListener;

    // View.postDelayed keeps the next turn in the view's own queue while it is detached, so the
    // pager pauses off screen and resumes when it is attached again.
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps from last to first. With 3 images, page 2 goes to 0.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % imageUrls.size());
            // The runnable re-posts itself, so the single post in setImageUrls keeps the cycle
            // going.
            postDelayed(this, INTERVAL);
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the index in imageUrls that this page was created for.
                        onBannerItemClickListener.onBannerItemClick(position);
                    }
                });
                Glide.with(getContext()).load(imageUrls.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The view itself is the page's key object, so removing it pairs with the addView
                // in instantiateItem.
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and recreate every page, so new
                // URLs replace old images at the same positions.
                return POSITION_NONE;
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageUrls(List<String> urls) {
        imageUrls.clear();
        imageUrls.addAll(urls);
        pager.getAdapter().notifyDataSetChanged();
        // Removing any pending turn first keeps one runnable in flight however often this is
        // called.
        removeCallbacks(autoScroll);
        // With 0 images the modulo would divide by zero, and with 1 there is nothing to turn to,
        // so the timer runs only for 2 or more.
        if (imageUrls.size() > 1) {
            postDelayed(autoScroll, INTERVAL);
        }
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        onBannerItemClickListener = listener;
    }

    public interface OnBannerItemClickListener {
        void onBannerItemClick(int position);
    }
}
