/*
 * Builds the splash activity and clicks the positive button of its latest dialog. It runs the main
 * looper, grants storage permission and feeds the grant result, then starts the activity the
 * splash launched and prints its screen. print walks the decor view depth-first, and also dumps
 * the latest dialog when it is showing.
 */
package com.quareza.zhuawawa;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.quareza.zhuawawa.splash.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app's launcher activity under Robolectric against the server named by -Dapp.baseUrl
 * (and -Dapp.socketHost, -Dapp.socketPort), agrees to the privacy dialog, and prints what each
 * screen shows. Run only on request: mvn ... test -Dtest=RunApp (see README "## Run").
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(splash);
        // android.R.id.button1 is the platform id of a dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Runs the tasks the click posted before the permission step.
        ShadowLooper.idleMainLooper();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The result callback is called directly, and the shadow grant above makes later
        // permission checks pass.
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // This is null if the splash started nothing, and the test then fails on the next line.
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Builds the requested activity from the intent's class name, passing the intent so its
        // extras reach it.
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // 300 rounds with 10 ms sleeps (3 s or more) let work posted from other threads reach the
        // main looper and run before printing.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        print(home);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        System.out.println(texts(activity.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) System.out.println("== dialog\n" + texts(dialog.getWindow().getDecorView()));
    }

    /** The visible texts on the screen, one line each. */
    private static String texts(View v) {
        // Subtrees that are not visible add nothing. Empty TextViews are skipped, and a TextView
        // (including subclasses such as Button) is printed without descending further.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText().length() == 0 ? "" : ((TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }
}
