/*
 * Keeps the app bar still once the user touches during a non-touch nested scroll such as a fling,
 * until that nested scroll stops. onNestedPreScroll records that a non-touch scroll began, and the
 * next onInterceptTouchEvent copies that into scrollBlocked. While scrollBlocked is set, both
 * scroll callbacks skip the parent, and onStopNestedScroll clears both flags.
 */
package com.quareza.zhuawawa.play;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TestBehavior extends AppBarLayout.Behavior {
    private boolean nonTouchScroll;
    private boolean scrollBlocked;

    public TestBehavior() {
    }

    public TestBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // Snapshot taken on touch: blocking starts only if a non-touch scroll was seen and has not
        // yet stopped.
        scrollBlocked = nonTouchScroll;
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // The flag is set before the blocked check, so the first non-touch pass is still forwarded
        // to the parent.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            nonTouchScroll = true;
        }
        if (!scrollBlocked) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (!scrollBlocked) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        // Both flags are reset after the parent handles the stop, so the next scroll starts
        // unblocked.
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        nonTouchScroll = false;
        scrollBlocked = false;
    }
}
