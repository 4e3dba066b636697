package com.quareza.zhuawawa.util;

/**
 * Another name for the image base URL of AppConfig.
 */
public class UrlConfig {
    public static String getBaseUrl() {
        return AppConfig.getDownloadBaseUrl();
    }
}
