/*
 * Mutable holder for a rules entry with content, creation time and title, kept as plain Strings
 * without checks.
 */
package com.quareza.zhuawawa.me.bean;

public final class RulesBean {


    private String content;

    private String crtTime;

    private String title;

    /**
     * Positional order is content, crtTime, title, with the title last; a swap of these Strings
     * still compiles.
     */
    public RulesBean(String str, String str2, String str3) {
        this.content = str;
        this.crtTime = str2;
        this.title = str3;
    }

    public final String getContent() {
        return this.content;
    }

    public final String getCrtTime() {
        return this.crtTime;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setContent(String str) {
        this.content = str;
    }

    public final void setCrtTime(String str) {
        this.crtTime = str;
    }

    public final void setTitle(String str) {
        this.title = str;
    }
}
