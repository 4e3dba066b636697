/*
 * Covers the splash screen's three paths. Without storage permission a privacy dialog appears: its
 * neutral button opens the agreement, and its positive button requests the permission and goes
 * home once it is granted. The negative button closes the app without starting anything.
 * Permission already held skips the dialog and goes straight home.
 */
package com.quareza.zhuawawa.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import com.quareza.zhuawawa.ServerTest;
import com.quareza.zhuawawa.hpage.MainActivity;
import com.quareza.zhuawawa.me.CatchDollAgreeActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class SplashActivityTest extends ServerTest {
    private static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    @Test
    public void privacyDialogAsksForStorageThenGoesHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button leaves the dialog usable, since the same dialog is clicked again
        // below.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Runs the work the click posted, so the agreement screen has been started before the
        // check.
        ShadowLooper.idleMainLooper();
        started(splash, CatchDollAgreeActivity.class);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // Granted in the application shadow too, so any later permission check agrees with the
        // result delivered next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        splash.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        started(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(splash.isFinishing());
        // Nothing was started: refusing only finishes the splash.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void heldPermissionGoesStraightHome() {
        // Granted before the activity is built, so its first check already finds the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        started(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }
}
