/*
 * Fades a view in from fully transparent to opaque over 300 ms.
 */
package com.quareza.zhuawawa.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Small view animations.
 */
public class AnimUtils {

    public static void fadeIn(View view) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        // The view is made visible first, so the animation can draw it.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }
}
