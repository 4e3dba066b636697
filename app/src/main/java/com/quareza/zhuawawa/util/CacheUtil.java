/*
 * Both public methods cover the internal cache folder and the external one; the external folder
 * may be null and is then skipped. sizeOf adds up file lengths recursively. deleteContents empties
 * folders bottom-up but keeps the roots themselves.
 */
package com.quareza.zhuawawa.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
public class CacheUtil {
    /** For example "0.0KB" or "1.5MB". */
    public static String getTotalCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        // For example, 524288 bytes gives "512.0KB", while 3145728 bytes reaches 1 MiB and gives
        // "3.0MB".
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", size / (1024f * 1024f));
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null) return 0;
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, so this is the leaf case.
        if (children == null) return file.length();
        long size = 0;
        for (File child : children) size += sizeOf(child);
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // Children are emptied first, because File.delete fails on a folder that is not empty.
            deleteContents(child);
            child.delete();
        }
    }
}
