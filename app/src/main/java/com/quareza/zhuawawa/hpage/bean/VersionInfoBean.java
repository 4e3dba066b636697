/*
 * Holds version data: minimum and current version strings, an update log, a download URL and a
 * long date, all set by the constructor and replaceable by setters.
 */
package com.quareza.zhuawawa.hpage.bean;

public final class VersionInfoBean {
    /**
     * Versions are plain strings, so comparing them needs a numeric per-part parse; string order
     * puts 1.10 before 1.9.
     */
    private String minVersion;

    public final String getMinVersion() {
        return minVersion;
    }

    public final void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    private String updateLog;

    public final String getUpdateLog() {
        return updateLog;
    }

    public final void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    private String currentVersion;

    public final String getCurrentVersion() {
        return currentVersion;
    }

    public final void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    /**
     * A raw long whose unit is not fixed by this class.
     */
    private long date;

    public final long getDate() {
        return date;
    }

    public final void setDate(long date) {
        this.date = date;
    }

    private String downUrl;

    public final String getDownUrl() {
        return downUrl;
    }

    public final void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public VersionInfoBean(String minVersion, String updateLog, String currentVersion, long date, String downUrl) {
        super();
        this.minVersion = minVersion;
        this.updateLog = updateLog;
        this.currentVersion = currentVersion;
        this.date = date;
        this.downUrl = downUrl;
    }
}
