/*
 * Static helpers used across the app: finding a process name by pid, posting to the main thread,
 * completing image paths, opening the login screen, measuring the screen and status bar, and
 * setting tab margins. BASE_URL copies the download base URL once, when the class loads. toFullUrl
 * reads AppConfig on every call, so a later change to AppConfig.downloadBaseUrl reaches only
 * toFullUrl.
 */
package com.quareza.zhuawawa.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.support.design.widget.TabLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.quareza.zhuawawa.ResetApplication;
import com.quareza.zhuawawa.splash.LoginListActiviy;

public class AppUtils {
    public static String BASE_URL = AppConfig.getDownloadBaseUrl();
    /** Folder for files the app writes for sharing; ends with "/". */
    public static String storageDir = Environment.getExternalStorageDirectory().getPath() + "/zhuawawa/";

    /**
     * Walks the running app processes and returns the name of the one with this pid, or null when
     * none matches.
     */
    public static String getProcessName(int pid) {
        ActivityManager manager = (ActivityManager) ResetApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    public static void postToMainThread(Runnable runnable) {
        // A new main-looper Handler is made on every call. The runnable is queued, so it runs
        // later even when called from the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Null for an empty path; a path not starting with "http" gets the image base URL in front. */
    public static String toFullUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // For example, "img/a.png" becomes the download base URL followed by "img/a.png".
        return path.startsWith("http") ? path : AppConfig.getDownloadBaseUrl() + path;
    }

    public static void startLoginActivity(Context context) {
        context.startActivity(new Intent(context, LoginListActiviy.class));
    }

    /** Full screen height in px, system bars included. */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes the system bars, which getMetrics would leave out.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looks up the platform's status_bar_height dimension by name. The result is 0 when that
        // resource is absent.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Gives every tab the left and right margins in dp, which narrows the indicator under it. */
    public static void setTabIndicatorMargin(TabLayout tabLayout, int leftDp, int rightDp) {
        // A TabLayout's first child is the strip holding the tab views.
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            params.leftMargin = DensityUtils.dpToPx(tabLayout.getContext(), leftDp);
            params.rightMargin = DensityUtils.dpToPx(tabLayout.getContext(), rightDp);
            // The params are set again so that the new margins take effect on the next layout.
            tab.setLayoutParams(params);
        }
    }
}
