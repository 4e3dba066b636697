package com.quareza.zhuawawa.util;

import com.quareza.zhuawawa.BuildConfig;

/**
 * Server settings. The defaults are placeholders; runs and tests point them at 127.0.0.1, either
 * with the system properties app.baseUrl, app.socketHost and app.socketPort (read when this class
 * loads) or by setting the fields.
 */
public class AppConfig {
    /** Base URL of the HTTP API, read by both RetrofitService variants; ends with "/". */
    public static String baseUrl = System.getProperty("app.baseUrl", "http://www.app-service.example/app/");
    /** Claw-machine socket: debug builds use the primary host, others the backup host. */
    public static String primaryHost = System.getProperty("app.socketHost", "socket.app-service.example");
    public static String backupHost = System.getProperty("app.socketHost", "socket-backup.app-service.example");
    public static int serverPort = Integer.getInteger("app.socketPort", 9000);
    /** Prefix of relative image paths. */
    public static String downloadBaseUrl = "http://images.example/";

    public static boolean isDebug() {
        return BuildConfig.ISDEBUG;
    }

    public static String getPrimaryHost() {
        return primaryHost;
    }

    public static String getBackupHost() {
        return backupHost;
    }

    public static int getServerPort() {
        return serverPort;
    }

    public static String getDownloadBaseUrl() {
        return downloadBaseUrl;
    }
}
