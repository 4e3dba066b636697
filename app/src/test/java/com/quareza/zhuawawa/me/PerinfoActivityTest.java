/*
 * Tests the personal info screen: changing the avatar by camera or from the album, and renaming
 * the user. The avatar flows follow the chain of intents: permission request, then capture or
 * pick, then ClipImageActivity for cropping. Each step's result is fed back by hand through
 * onRequestPermissionsResult and receiveResult, so these calls must follow the order in which the
 * screen starts activities. The camera test expects the cropped upload to end in a failure toast.
 */
package com.quareza.zhuawawa.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.ServerTest;
import com.quareza.zhuawawa.util.UserSession;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PerinfoActivityTest extends ServerTest {
    @Test
    public void cameraAvatarIsCroppedThenTheUploadFailsHere() throws Exception {
        login();
        PerinfoActivity a = Robolectric.buildActivity(PerinfoActivity.class).setup().get();
        assertEquals("小明", text(a, R.id.tv_username));
        // Registers a fake camera app for ACTION_IMAGE_CAPTURE so the capture intent resolves.
        // CAMERA is granted up front, so the screen asks only for storage.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        a.findViewById(R.id.rl_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_avator_camera).performClick();
        ShadowActivity.PermissionsRequest storage = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, storage.requestedPermissions[0]);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant result 0 equals PackageManager.PERMISSION_GRANTED, matching the permission
        // just granted in the shadow application.
        a.onRequestPermissionsResult(storage.requestCode, storage.requestedPermissions, new int[]{0});

        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The test takes the first file in the app's external pictures folder as the capture
        // target the screen prepared before launching the camera.
        File photo = a.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()[0];
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Fills that file with a real 40x30 JPEG so the crop screen has an image to decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);

        // An OK capture result makes the screen start the crop activity next.
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, crop).setup().get();
        clip.findViewById(R.id.clip_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        // The crop result intent from ClipImageActivity is handed back to the screen, which then
        // starts the upload.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        ViewGroup content = a.findViewById(android.R.id.content);
        // After the failure, the last view in the content frame must be hidden again.
        assertEquals(View.GONE, content.getChildAt(content.getChildCount() - 1).getVisibility());
    }

    @Test
    public void albumPickGoesToTheCropScreen() throws Exception {
        login();
        PerinfoActivity a = Robolectric.buildActivity(PerinfoActivity.class).setup().get();
        a.findViewById(R.id.rl_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_avator_photo).performClick();
        ShadowActivity.PermissionsRequest storage = shadowOf(a).getLastRequestedPermission();
        shadowOf(a.getApplication()).grantPermissions(storage.requestedPermissions);
        a.onRequestPermissionsResult(storage.requestCode, storage.requestedPermissions, new int[]{0});
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        // The album option starts a chooser that wraps an ACTION_PICK intent.
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ClipImageActivity.class.getName(), crop.getComponent().getClassName());
        // The picked image's URI must arrive unchanged as the crop screen's data.
        assertEquals(picked, crop.getData());
    }

    @Test
    public void nameRowOpensTheEditorAndTheNewNameIsSaved() throws Exception {
        login();
        PerinfoActivity a = Robolectric.buildActivity(PerinfoActivity.class).setup().get();
        a.findViewById(R.id.ll_name).performClick();
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class, started(a, EditUserInfoActivity.class)).setup().get();
        ((EditText) edit.findViewById(R.id.edit_et_username)).setText("小明");
        edit.findViewById(R.id.edit_tv_confirm).performClick();
        // Confirming the unchanged name only shows a toast and keeps the editor open.
        assertEquals("用户名未修改", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.edit_et_username)).setText("小红");
        edit.findViewById(R.id.edit_tv_confirm).performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小红", UserSession.INSTANCE.getUser().getUserName());
        // The new name must reach both the local session and the server profile.
        assertEquals("小红", api().getPersonalInfo().execute().body().getResultData().getUserName());
    }
}
