package com.quareza.zhuawawa;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.quareza.zhuawawa.util.PrefsUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The application: keeps the app context for the static helpers, the registry of live activities,
 * the user's invitation code and string preferences. An activity is registered once however often
 * it is added (BaseActivity and AppManager both add SplashActivity).
 */
public class ResetApplication extends Application {
    private static Context appContext;
    private static int counter;
    private final Set<Activity> activities = new LinkedHashSet<>();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** The user's own invitation code, kept for the screens that share it. */
    public static void setCounter(int invitationCode) {
        counter = invitationCode;
    }

    public static int getCounter() {
        return counter;
    }

    public static void putPref(String key, String value) {
        PrefsUtil.prefs().edit().putString(key, value).apply();
    }

    public static String getStringPref(String key, String def) {
        return PrefsUtil.prefs().getString(key, def);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every registered activity; a copy is walked since onDestroy removes them. */
    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
