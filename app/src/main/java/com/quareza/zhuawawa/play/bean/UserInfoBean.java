/*
 * Holds one user's account data as plain fields, each with a getter and setter; nothing is
 * validated or derived.
 */
package com.quareza.zhuawawa.play.bean;

/**
 * @classDescription: 用户信息
 */
public class UserInfoBean {

    /**
     * Balance and total are ints that default to 0 when never set, so a stored 0 cannot be told
     * apart from a missing value.
     */
    private int balance;
    private String deviceNo;
    /**
     * Gender and successTotal are typed as Object, so any value can be stored and readers must
     * check its runtime type or cast before using it.
     */
    private Object gender;
    private String headImage;
    private Object successTotal;
    private int total;
    private int userId;
    private String userName;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public Object getGender() {
        return gender;
    }

    public void setGender(Object gender) {
        this.gender = gender;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public Object getSuccessTotal() {
        return successTotal;
    }

    public void setSuccessTotal(Object successTotal) {
        this.successTotal = successTotal;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
