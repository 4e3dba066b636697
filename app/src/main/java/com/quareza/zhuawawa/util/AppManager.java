package com.quareza.zhuawawa.util;

import android.app.Activity;

import com.quareza.zhuawawa.ResetApplication;

/**
 * Another name for the activity registry, which ResetApplication keeps.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        ((ResetApplication) activity.getApplication()).addActivity(activity);
    }
}
