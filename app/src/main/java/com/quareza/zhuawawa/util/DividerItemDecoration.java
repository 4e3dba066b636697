/*
 * Reserves a strip after each item in getItemOffsets, and onDraw paints the drawable into that
 * strip for each attached child. Both methods read the same intrinsic dimension, so the gap and
 * the drawn divider are the same size. The fields are fixed at construction.
 */
package com.quareza.zhuawawa.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a drawable between list items: under each item in a vertical list, right of it in a
 * horizontal one, kept margin px away from both ends. The drawable needs an intrinsic size.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final Drawable divider;
    private final int margin;

    public DividerItemDecoration(Context context, int orientation, int drawableId, int margin) {
        this.orientation = orientation;
        this.divider = ContextCompat.getDrawable(context, drawableId);
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation value other than RecyclerView.VERTICAL is treated as horizontal.
        if (orientation == RecyclerView.VERTICAL) {
            // No position is checked, so every item gets the gap, the last one included.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only children currently laid out are drawn. The one Drawable is given new bounds before
        // each draw.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == RecyclerView.VERTICAL) {
                // The divider spans the parent's width inside its padding, shortened by margin at
                // each end. For example, a width of 1080, no padding and a margin of 30 draw from
                // x 30 to 1050.
                divider.setBounds(parent.getPaddingLeft() + margin, child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight() - margin, child.getBottom() + divider.getIntrinsicHeight());
            } else {
                divider.setBounds(child.getRight(), parent.getPaddingTop() + margin,
                        child.getRight() + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom() - margin);
            }
            divider.draw(canvas);
        }
    }
}
