/*
 * Mutable holder for customer contact details (phone, QQ and WeChat), each a String stored as
 * given, nulls included.
 */
package com.quareza.zhuawawa.me.bean;

public final class CustomerBean {

    private String phone;

    private String qq;

    private String weChat;

    /**
     * Arguments go, in order, to phone, qq and weChat; since all are Strings, the compiler does
     * not catch a mix-up.
     */
    public CustomerBean(String str, String str2, String str3) {
        this.phone = str;
        this.qq = str2;
        this.weChat = str3;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getQq() {
        return this.qq;
    }

    public final String getWeChat() {
        return this.weChat;
    }

    public final void setPhone(String str) {
        this.phone = str;
    }

    public final void setQq(String str) {
        this.qq = str;
    }

    public final void setWeChat(String str) {
        this.weChat = str;
    }
}
