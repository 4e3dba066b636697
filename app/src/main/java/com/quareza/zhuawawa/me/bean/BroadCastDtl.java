/*
 * Mutable holder for a broadcast entry's name, creation time and description, stored as given
 * without validation.
 */
package com.quareza.zhuawawa.me.bean;

public final class BroadCastDtl {


    private String crtTime;

    private String description;

    private String name;

    /**
     * Positional order is name, crtTime, description, which differs from the field declaration
     * order; all three are Strings, so a swap still compiles.
     */
    public BroadCastDtl(String str, String str2, String str3) {
        this.name = str;
        this.crtTime = str2;
        this.description = str3;
    }

    public final String getCrtTime() {
        return this.crtTime;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getName() {
        return this.name;
    }

    public final void setCrtTime(String str) {
        this.crtTime = str;
    }

    public final void setDescription(String str) {
        this.description = str;
    }

    public final void setName(String str) {
        this.name = str;
    }
}
