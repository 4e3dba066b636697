package com.quareza.zhuawawa.util;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * The app's one download (the update APK) through the system DownloadManager.
 */
public class DownloadUtils {

    public static long downloadId;
    /** The downloaded file's name, shown as the download's title. */
    public static String filePath;
    /** The full path of the downloaded file. */
    public static String fileName;

    private static DownloadManager downloadManager;

    /**
     * Starts downloading url into the app's external Download folder and records its id, title
     * and path.
     */
    public static void download(Context context, String url) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        filePath = Uri.parse(url).getLastPathSegment();
        fileName = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), filePath).getPath();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(filePath)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, filePath);
        downloadId = downloadManager.enqueue(request);
    }

    /**
     * @return {bytes so far, total bytes, DownloadManager.STATUS_*} of the download; zeros while
     * the download manager has no record of it.
     */
    public static int[] getDownloadStatus() {
        int[] status = new int[3];
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor.moveToFirst()) {
            status[0] = (int) cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            status[1] = (int) cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            status[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        }
        cursor.close();
        return status;
    }
}
