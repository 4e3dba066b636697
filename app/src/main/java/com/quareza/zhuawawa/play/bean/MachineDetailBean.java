/*
 * Holds the detail data for one machine as plain fields, each with a getter and setter. It also
 * has three nested types: two identical four-float adjustment holders, one for the front camera
 * and one for the side camera, and a short entry type for other machines. Nothing is validated or
 * derived, and every getter returns the stored value or reference as set. The nested entry type is
 * what OtherBotsAdapter binds, reading its image path and status.
 */
package com.quareza.zhuawawa.play.bean;

import java.util.List;

/**
 * @classDescription: 玩具机信息
 */
public class MachineDetailBean {

    /**
     * Primitive fields default to 0 and object fields to null until set, so callers must handle
     * null strings, beans and lists.
     */
    private int coin;
    /**
     * Adjustment values for the front camera; null until set.
     */
    private FrontCameraAdjustJsonBean frontCameraAdjustJson;
    private String frontCameraUrl;
    private String imagePath;
    private int machineId;
    private String machineNo;
    private String name;
    /**
     * Kept separately from frontCameraUrl and sideCameraUrl; the bean stores both pairs and does
     * not choose between them.
     */
    private String newFrontCameraUrl;
    private String newSideCameraUrl;
    private int onlookers;
    private SideCameraAdjustJsonBean sideCameraAdjustJson;
    private String sideCameraUrl;
    private String size;
    /**
     * Status is kept as a raw String, not an enum, so any value supplied is stored unchanged.
     */
    private String status;
    /**
     * Public, unlike the other fields, so it can be read or written directly as well as through
     * getvcrurl and setvcrurl.
     */
    public String vcrurl;
    private List<String> dollPicture;
    private List<VoListBean> voList;


    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public FrontCameraAdjustJsonBean getFrontCameraAdjustJson() {
        return frontCameraAdjustJson;
    }

    public void setFrontCameraAdjustJson(FrontCameraAdjustJsonBean frontCameraAdjustJson) {
        this.frontCameraAdjustJson = frontCameraAdjustJson;
    }

    public String getFrontCameraUrl() {
        return frontCameraUrl;
    }

    public void setFrontCameraUrl(String frontCameraUrl) {
        this.frontCameraUrl = frontCameraUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getMachineId() {
        return machineId;
    }

    public void setMachineId(int machineId) {
        this.machineId = machineId;
    }

    public String getMachineNo() {
        return machineNo;
    }

    public void setMachineNo(String machineNo) {
        this.machineNo = machineNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNewFrontCameraUrl() {
        return newFrontCameraUrl;
    }

    public void setNewFrontCameraUrl(String newFrontCameraUrl) {
        this.newFrontCameraUrl = newFrontCameraUrl;
    }

    public String getNewSideCameraUrl() {
        return newSideCameraUrl;
    }

    public void setNewSideCameraUrl(String newSideCameraUrl) {
        this.newSideCameraUrl = newSideCameraUrl;
    }

    public int getOnlookers() {
        return onlookers;
    }

    public void setOnlookers(int onlookers) {
        this.onlookers = onlookers;
    }

    public SideCameraAdjustJsonBean getSideCameraAdjustJson() {
        return sideCameraAdjustJson;
    }

    public void setSideCameraAdjustJson(SideCameraAdjustJsonBean sideCameraAdjustJson) {
        this.sideCameraAdjustJson = sideCameraAdjustJson;
    }

    public String getSideCameraUrl() {
        return sideCameraUrl;
    }

    public void setSideCameraUrl(String sideCameraUrl) {
        this.sideCameraUrl = sideCameraUrl;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getvcrurl() {
        return vcrurl;
    }

    public void setvcrurl(String vcrurl) {
        this.vcrurl = vcrurl;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this bean;
     * the same holds for getVoList.
     */
    public List<String> getDollPicture() {
        return dollPicture;
    }

    public void setDollPicture(List<String> dollPicture) {
        this.dollPicture = dollPicture;
    }

    public List<VoListBean> getVoList() {
        return voList;
    }

    public void setVoList(List<VoListBean> voList) {
        this.voList = voList;
    }


    /**
     * Four float offsets named up, down, left and right, stored as given with no range check.
     */
    public static class FrontCameraAdjustJsonBean {

        private float down;
        private float left;
        private float right;
        private float up;

        public float getDown() {
            return down;
        }

        public void setDown(float down) {
            this.down = down;
        }

        public float getLeft() {
            return left;
        }

        public void setLeft(float left) {
            this.left = left;
        }

        public float getRight() {
            return right;
        }

        public void setRight(float right) {
            this.right = right;
        }

        public float getUp() {
            return up;
        }

        public void setUp(float up) {
            this.up = up;
        }
    }

    /**
     * Has the same fields as FrontCameraAdjustJsonBean but is a separate type, so one cannot be
     * passed where the other is expected.
     */
    public static class SideCameraAdjustJsonBean {

        private float down;
        private float left;
        private float right;
        private float up;

        public float getDown() {
            return down;
        }

        public void setDown(float down) {
            this.down = down;
        }

        public float getLeft() {
            return left;
        }

        public void setLeft(float left) {
            this.left = left;
        }

        public float getRight() {
            return right;
        }

        public void setRight(float right) {
            this.right = right;
        }

        public float getUp() {
            return up;
        }

        public void setUp(float up) {
            this.up = up;
        }
    }

    /**
     * Short entry for one machine in voList, carrying only the picture path, id, name and status.
     */
    public static class VoListBean {

        private String imagePath;
        private int machineId;
        private String name;
        /**
         * OtherBotsAdapter recognises the values NOT_IN_USE, IN_USE and REPAIR here; a null status
         * makes its switch throw.
         */
        private String status;

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public int getMachineId() {
            return machineId;
        }

        public void setMachineId(int machineId) {
            this.machineId = machineId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
