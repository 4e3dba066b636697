/*
 * Shows a download's progress as a notification and offers the finished APK for install. onCreate
 * reads the title from DownloadUtils and starts a one-second timer. Each tick calls pollProgress,
 * which posts DownloadUtils.getDownloadStatus() to the handler. The handler turns the first two
 * values into a fraction and acts on the third as a DownloadManager status. updateNotification
 * posts every state under one id; when the fraction reaches 1 it attaches the install intent,
 * stops the service and cancels the timer.
 */
package com.quareza.zhuawawa.hpage.service;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.ResetApplication;
import com.quareza.zhuawawa.util.DownloadUtils;
import com.quareza.zhuawawa.util.LogUtils;

import java.io.File;

public class UpdateService extends Service {

    private long downloadId;
    private Context context;

    private NotificationManager notificationManager;

    /**
     * Built when the service object is constructed, on the main thread, so its Toast and
     * notification calls run there. Any status other than running, successful or failed, such as
     * pending or paused, is ignored.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.logDebug("handleMessage==" + "执行了");

            float progress = 0;//下载进度
            int percent = msg.arg1;
            int sum = msg.arg2;
            int status = (int) msg.obj;
            // This guard avoids dividing by a total of 0; in that case, or with a negative count,
            // progress stays 0. For example, arg1 512 and arg2 2048 give 0.25.
            if (percent >= 0 && sum > 0) {
                progress = (float) percent / sum;
            }
            switch (status) {
                case DownloadManager.STATUS_RUNNING:
                    updateNotification(progress);
                    LogUtils.logDebug("STATUS_RUNNING");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL://下载完成安装APK
                    // The download is finalised only if arg1 equals arg2, because
                    // updateNotification tests for exactly 1. A successful status with a total of
                    // 0 reposts the running notification at 0.
                    updateNotification(progress);
                    break;
                case DownloadManager.STATUS_FAILED://下载失败
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };
    private CountDownTimer progressTimer;  //下载进度的定时器
    private String title;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadId = DownloadUtils.downloadId;
        //下载对象的title
        title = DownloadUtils.filePath;

        context = ResetApplication.getAppContext();
        notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // With Long.MAX_VALUE the countdown never ends in practice, so the timer acts as a
        // repeating one-second tick that stops only through progressTimer.cancel().
        progressTimer = new CountDownTimer(Long.MAX_VALUE, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                pollProgress();
            }

            @Override
            public void onFinish() {

            }
        };
        progressTimer.start();
    }

    private void pollProgress() {

        DownloadManager.Query query = new DownloadManager.Query().setFilterById(DownloadUtils.downloadId);
        if (query == null) {
            return;
        }

        int[] progress = DownloadUtils.getDownloadStatus();
        // The handler never reads the what value 1; it dispatches only on the status boxed in obj.
        handler.sendMessage(handler.obtainMessage(1, progress[0], progress[1], progress[2]));
    }

    private void updateNotification(float progress) {
        Notification.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context, "19");
        } else {
            builder = new Notification.Builder(context);
        }
        if (progress != 1) {
            builder.setSmallIcon(R.drawable.stat_sys_download)
                    .setContentTitle(title)
                    .setContentText("正在下载")
                    .setAutoCancel(true)
                    .setProgress(100, (int) (progress * 100), false);

            notificationManager.notify(145, builder.build());
        } else if (progress == 1) {
            builder.setSmallIcon(R.drawable.stat_sys_download_done_static)
                    .setContentTitle(title)
                    .setContentText("下载已完成")
                    .setContentIntent(createInstallIntent())
                    .setAutoCancel(true);

            notificationManager.notify(145, builder.build());
            LogUtils.logDebug("stopSelf==" + "执行了");

            // stopSelf does not stop the timer, so cancel is also needed to end polling.
            stopSelf();
            progressTimer.cancel();
        }
    }

    /**
     * 跳转到安装应用
     */
    protected PendingIntent createInstallIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (DownloadUtils.fileName != null) {
            File file1 = new File(DownloadUtils.fileName);
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // setFlags replaces all flags, so it must run before addFlags below or NEW_TASK is
                // lost. From Android 7, file URIs cannot be passed to other apps. A FileProvider
                // content URI with a read grant is used instead, and its authority must match a
                // provider declared in the manifest.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file1);
            } else {
                uri = Uri.fromFile(file1);
            }

            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
        // replace its intent.
        PendingIntent pendIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendIntent;
    }

}
