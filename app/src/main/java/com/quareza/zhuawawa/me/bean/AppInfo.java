/*
 * Holds app profile details: an image, a name, a version and two WeChat public-account fields,
 * each kept as a mutable String. Values are stored exactly as passed, nulls included, with no
 * checks or copying, and each getter returns the field as last set.
 */
package com.quareza.zhuawawa.me.bean;

public final class AppInfo {


    private String appImage;

    private String appName;

    private String appVersion;

    private String wxPublicNo;

    private String wxQRCode;

    /**
     * Arguments map by position to the fields in their declared order, so swapping two String
     * arguments still compiles without warning.
     */
    public AppInfo(String appImage, String appName, String appVersion, String wxPublicNo, String wxQRCode) {
        this.appImage = appImage;
        this.appName = appName;
        this.appVersion = appVersion;
        this.wxPublicNo = wxPublicNo;
        this.wxQRCode = wxQRCode;
    }

    public final String getAppImage() {
        return this.appImage;
    }

    public final String getAppName() {
        return this.appName;
    }

    public final String getAppVersion() {
        return this.appVersion;
    }

    public final String getWxPublicNo() {
        return this.wxPublicNo;
    }

    public final String getWxQRCode() {
        return this.wxQRCode;
    }

    public final void setAppImage(String str) {
        this.appImage = str;
    }

    public final void setAppName(String str) {
        this.appName = str;
    }

    public final void setAppVersion(String str) {
        this.appVersion = str;
    }

    public final void setWxPublicNo(String str) {
        this.wxPublicNo = str;
    }

    public final void setWxQRCode(String str) {
        this.wxQRCode = str;
    }
}
