package com.quareza.zhuawawa.util;

/** Another name for ImageLoader. */
public class ImageLoaderUtil extends ImageLoader {
}
