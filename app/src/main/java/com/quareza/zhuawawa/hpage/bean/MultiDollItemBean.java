/*
 * Describes one entry of a multi-type doll list, with three item-type constants plus price, image,
 * machine id, machine name and status. Only type, price and image are set at construction. The
 * machine fields and status keep their defaults of 0 or null until a setter runs.
 */
package com.quareza.zhuawawa.hpage.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultiDollItemBean implements MultiItemEntity {

    private String image;
    private float dollPrice;
    /**
     * The constructor stores whatever int it gets as the type, and the class has no setter to
     * change it afterwards.
     */
    public final static int HEAD_ITEM = 1;
    public final static int BROAD_ITEM = 2;
    public final static int DOLL_ITEM = 3;
    private int itemType;
    private int machineId;
    private String machineName;
    private int status;


    public float getDollPrice() {
        return dollPrice;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getMachineId() {
        return machineId;
    }

    public String getMachineName() {
        return machineName;
    }

    public int getStatus() {
        return status;
    }

    public void setDollPrice(float dollPrice) {
        this.dollPrice = dollPrice;
    }

    public void setImage(String image) {
        this.image = image;
    }


    public void setMachineId(int machineId) {
        this.machineId = machineId;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public MultiDollItemBean(int itemType, float dollPrice, String image) {

        this.dollPrice = dollPrice;
        this.image = image;
        this.itemType = itemType;
    }

}
