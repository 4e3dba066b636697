/*
 * Carries one user's profile and account figures: user id, name, gender, head image, mobile,
 * device number, balance, and success and total counts. The constructor takes balance first and
 * deviceNo last, an order that differs from the declaration order. Each field has a plain getter
 * and setter with no checks.
 */
package com.quareza.zhuawawa.hpage.bean;

public final class PersonalBean {
    private String deviceNo;

    public final String getDeviceNo() {
        return deviceNo;
    }

    public final void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    private String gender;

    public final String getGender() {
        return gender;
    }

    public final void setGender(String gender) {
        this.gender = gender;
    }

    private String headImage;

    public final String getHeadImage() {
        return headImage;
    }

    public final void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    /**
     * Nothing keeps successTotal at or below total. A ratio of the two must guard total == 0,
     * since int division by zero throws ArithmeticException.
     */
    private int successTotal;

    public final int getSuccessTotal() {
        return successTotal;
    }

    public final void setSuccessTotal(int successTotal) {
        this.successTotal = successTotal;
    }

    private int total;

    public final int getTotal() {
        return total;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    private int userId;

    public final int getUserId() {
        return userId;
    }

    public final void setUserId(int userId) {
        this.userId = userId;
    }

    private String userName;

    public final String getUserName() {
        return userName;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    private String mobile;

    public final String getMobile() {
        return mobile;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Kept as a float, so fractional amounts survive but are neither rounded nor range-checked
     * here.
     */
    private float balance;

    public final float getBalance() {
        return balance;
    }

    public final void setBalance(float balance) {
        this.balance = balance;
    }

    /**
     * userName, mobile and deviceNo are adjacent String parameters, as are gender and headImage,
     * so swapped arguments compile silently.
     */
    public PersonalBean(float balance, String gender, String headImage, int successTotal, int total, int userId, String userName, String mobile, String deviceNo) {
        this.balance = balance;
        this.gender = gender;
        this.headImage = headImage;
        this.successTotal = successTotal;
        this.total = total;
        this.userId = userId;
        this.userName = userName;
        this.mobile = mobile;
        this.deviceNo = deviceNo;
    }
}
