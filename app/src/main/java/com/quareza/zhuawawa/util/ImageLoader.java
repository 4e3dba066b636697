package com.quareza.zhuawawa.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image URL into an ImageView with Glide. load, display and displayImage are other names
 * callers use for loadImage.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public void load(Activity activity, String url, ImageView imageView) {
        loadImage(activity, url, imageView);
    }

    public void displayImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    public void display(Fragment fragment, String url, ImageView imageView) {
        loadImage(fragment.getContext(), url, imageView);
    }
}
