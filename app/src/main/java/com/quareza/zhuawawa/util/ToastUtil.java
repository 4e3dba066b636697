/*
 * Shows a short toast through the application context, so it needs no activity.
 */
package com.quareza.zhuawawa.util;

import android.widget.Toast;

import com.quareza.zhuawawa.ResetApplication;

public class ToastUtil {
    public static void showToast(String msg) {
        Toast.makeText(ResetApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
