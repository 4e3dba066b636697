package com.quareza.zhuawawa.util

import android.content.Context
import android.widget.ImageView

/**
 * Kotlin callers' name for ImageLoader. loadImageWithHost takes a path that may be relative to
 * the image base URL.
 */
object ImageLoader2 {
    fun loadImage(context: Context?, url: String?, imageView: ImageView?) = ImageLoader.getInstance().loadImage(context, url, imageView)

    fun loadImageWithHost(context: Context?, path: String?, imageView: ImageView?) = loadImage(context, AppUtils.toFullUrl(path), imageView)
}
