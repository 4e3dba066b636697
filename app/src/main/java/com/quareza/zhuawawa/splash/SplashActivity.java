/*
 * Splash screen that gates entry on a privacy prompt and the external storage read permission.
 * initData shows a privacy dialog only when the permission is missing and the "isRefuseSecret"
 * preference is not set, and otherwise goes straight to the main screen. onResume shows its own
 * dialog whenever the permission is missing, or goes to the main screen when it is granted.
 * Agreeing may request the permission, and onRequestPermissionsResult opens MainActivity whether
 * it is granted or not; refusing finishes. Crash reporting is started only when
 * BuildConfig.ISDEBUG is false, just before this activity leaves.
 */
package com.quareza.zhuawawa.splash;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.PermissionChecker;

import com.quareza.zhuawawa.BuildConfig;
import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.base.BaseActivity;
import com.quareza.zhuawawa.hpage.MainActivity;
import com.quareza.zhuawawa.me.CatchDollAgreeActivity;
import com.quareza.zhuawawa.util.AppManager;
import com.quareza.zhuawawa.util.AppUtils;
import com.quareza.zhuawawa.util.PrefsUtil;
import com.tencent.bugly.crashreport.CrashReport;

import kotlin.jvm.internal.Intrinsics;

public final class SplashActivity extends BaseActivity {
    // 是否同意协议
    private boolean secretAccepted;
    // 是否已有读取存储的权限
    private boolean storageGranted;

    /**
     * Holds only the dialog built in initData so onDestroy can dismiss it.
     */
    private AlertDialog privacyDialog;

    /**
     * Matched against requestCode in onRequestPermissionsResult; other codes are ignored there.
     */
    private final int permissionRequestCode = 1;
    private final int retryRequestCode = 2;

    /**
     * Starts crash reporting with uploads enabled only for the main process, meaning the process
     * name is null or equals the package name. For example, a process named packageName + ":push"
     * would not upload.
     */
    private void runInitCrashReport() {

        String packageName = this.getPackageName();

        String processName = AppUtils.getProcessName(android.os.Process.myPid());

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setUploadProcess(processName == null || processName.equals(packageName));

        Boolean isDebug = (Boolean) BuildConfig.ISDEBUG;
        Intrinsics.checkExpressionValueIsNotNull(isDebug, "BuildConfig.ISDEBUG");
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", isDebug, strategy);

    }

    /**
     * 结束并且打开主界面
     */
    private void navigateToMain() {
        // The activity is registered with AppManager only on this path, not on the
        // denied-permission paths.
        AppManager.getInstance().addActivity(this);
        if (!BuildConfig.ISDEBUG) {
            runInitCrashReport(); //初始化CrashReport
        }
        launchActivity(getActivity(), MainActivity.class);
        finish();
    }

    /**
     * 请求权限
     */
    private void requestStoragePermission() {
        //申请结果会回调 onRequestPermissionsResult
        android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission" +
                ".READ_EXTERNAL_STORAGE"}, permissionRequestCode);
    }

    @Override
    public void initData() {
        super.initData();

        // checkSelfPermission returns 0 for granted, so the dialog appears only when the
        // permission is missing and the user has not refused before.
        if (PermissionChecker.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != 0
                && !PrefsUtil.getBoolean("isRefuseSecret", false)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("请先认真阅读《隐私协议》。我们将向您申请访问照片、媒体内容和文件的权限，" +
                    "用于缓存app里面的图片。更多内容请看协议");
            builder.setNeutralButton("隐私协议", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(SplashActivity.this, CatchDollAgreeActivity.class));
                }
            });
            builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Requests the permission only if it is still missing. The preference is reset
                    // to false either way, so a later launch can prompt again.
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(SplashActivity.this, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                            requestStoragePermission();//申请权限，结果在 onRequestPermissionsResult 中处理
                        } else {
                            storageGranted = true;
                        }
                    PrefsUtil.putBoolean("isRefuseSecret", false);
                    }
            });
            builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    // Remembers the refusal, so initData skips its dialog on later launches.
                    PrefsUtil.putBoolean("isRefuseSecret", true);
                    if (!((Boolean) BuildConfig.ISDEBUG).booleanValue()) {
                        runInitCrashReport(); //初始化CrashReport
                    }
                    finish();
                }
            });
            AlertDialog dialog = builder.create();
            Intrinsics.checkExpressionValueIsNotNull(dialog, "builder.create()");
            if (!dialog.isShowing()) {
                dialog.show();
            }
            privacyDialog = dialog;
        } else {
            navigateToMain();
        }
    }

    @Override
    public void setupLayout() {
        setLayoutId(R.layout.activity_splash);
    }

    @Override
    protected void onDestroy() {
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        // An empty grantResults (an interrupted request) counts as denied. Both denied branches do
        // the same thing and open MainActivity anyway.
        if (permissionRequestCode == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                navigateToMain();
            } else if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (!((Boolean) BuildConfig.ISDEBUG).booleanValue()) {
                    runInitCrashReport(); //初始化CrashReport
                }
                launchActivity(getActivity(), MainActivity.class);
                finish();
            } else {
                if (!((Boolean) BuildConfig.ISDEBUG).booleanValue()) {
                    runInitCrashReport(); //初始化CrashReport
                }
                launchActivity(getActivity(), MainActivity.class);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        final AlertDialog.Builder builder;
        // This check runs on every resume, including the return from the permission prompt or the
        // agreement screen.
        if (PermissionChecker.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
            builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("请先认真阅读《隐私协议》。我们将向您申请访问照片、媒体内容和文件的权限，" +
                    "用于缓存app里面的图片。更多内容请看协议");
            //查看隐私协议
            builder.setNeutralButton("隐私协议", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(SplashActivity.this, CatchDollAgreeActivity.class));
                }
            });
            builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(SplashActivity.this, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                        // The preference is set to true before requesting, so this dialog requests
                        // the permission at most once. secretAccepted becomes true on every agree.
                        if (!PrefsUtil.getBoolean("isRefuseSecret", false)) {
                            PrefsUtil.putBoolean("isRefuseSecret", true);
                            requestStoragePermission();
                        }
                    } else {
                        storageGranted = true;
                    }
                    secretAccepted = true;
                }
            });
            builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Unlike the initData dialog, this refusal does not write the preference.
                    if (!((Boolean) BuildConfig.ISDEBUG).booleanValue()) {
                        runInitCrashReport(); //初始化CrashReport
                    }
                    finish();
                }
            });
            builder.create().show();
        } else {
            navigateToMain();
        }
    }
}
