/*
 * Builds a row of TextViews inside a horizontal scroll view, one per title, where the child index
 * equals the page position. A tab click sets the pager's item. The pager's page-selected callback
 * calls select, which stores currentPosition, restyles every tab and scrolls the selected tab
 * toward the centre. onDraw then paints a rectangle along the bottom under the tab at
 * currentPosition. Style setters restyle existing tabs at once, and tabs made later by setTab take
 * the stored values. setViewPager must run before a tab is clicked, since the click handler uses
 * viewPager.
 */
package com.quareza.zhuawawa.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Tab strip over a ViewPager: one text tab per title, a slider under the selected tab.
 * setViewPager may be called before the pager has its adapter.
 */
public class TabPageIndicator extends HorizontalScrollView {

    /**
     * This is the only direct child of the scroll view, and it holds the tabs in title order.
     */
    private final LinearLayout tabsContainer;
    private final Paint sliderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentPosition;
    /**
     * A sliderWidth of 0 (the default) makes the slider as wide as the selected tab. A
     * sliderHeight of 0 draws nothing visible.
     */
    private int sliderWidth;
    private int sliderHeight;
    /**
     * These values go to TextView.setTextSize(float), so they are in sp.
     */
    private float textSize = 15f;
    private float selectTextSize = 15f;
    private int selectTextColor = Color.BLACK;
    private int unSelectTextColor = Color.GRAY;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the tabs container to the scroll view's width when the tabs
        // together are narrower.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and without this line the slider would never be
        // painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        sliderPaint.setColor(Color.WHITE);
    }

    public void setTab(ArrayList<String> titles) {
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            // The final copy lets each click listener keep its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            // This gives 12 dp of padding on each side, for example 36 px at density 3.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Styles the new tabs against the current currentPosition, which is kept from before. If
        // it is past the new tab count, no tab looks selected.
        updateTabStyles();
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Syncs with the pager's item now, since onPageSelected fires only on later changes.
        select(pager.getCurrentItem());
    }

    public void setSliderColor(int color) {
        sliderPaint.setColor(color);
        invalidate();
    }

    public void setSliderSize(int width, int height) {
        sliderWidth = width;
        sliderHeight = height;
        invalidate();
    }

    public void setTextSize(float size) {
        textSize = size;
        updateTabStyles();
    }

    public void setSelectTextSize(float size) {
        selectTextSize = size;
        updateTabStyles();
    }

    public void setSelectTextColor(int color) {
        selectTextColor = color;
        updateTabStyles();
    }

    public void setUnSelectTextColor(int color) {
        unSelectTextColor = color;
        updateTabStyles();
    }

    private void select(int position) {
        currentPosition = position;
        updateTabStyles();
        // tab is null when position is beyond the tabs, for example when setViewPager runs before
        // setTab. Then only the position is stored, and setTab's restyle later shows it.
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // This scroll x centres the tab. A tab at left 400 with width 200 in a 1000-wide view
            // gives 400 - 400 = 0. HorizontalScrollView clamps values past either end.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == currentPosition;
            tab.setTextSize(selected ? selectTextSize : textSize);
            tab.setTextColor(selected ? selectTextColor : unSelectTextColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        // Centres a fixed-width slider under the tab. A tab at left 200 with width 180 and a
        // 60-wide slider gives left 260 and right 320.
        int width = sliderWidth > 0 ? sliderWidth : tab.getWidth();
        int left = tab.getLeft() + (tab.getWidth() - width) / 2;
        // tab.getLeft is relative to the container, which sits at the scroll content's origin, so
        // the slider scrolls along with the tabs.
        canvas.drawRect(left, getHeight() - sliderHeight, left + width, getHeight(), sliderPaint);
    }
}
