/*
 * Holds one home-page list entry. Its item type lets a multi-type adapter tell a head entry,
 * carrying banner, broadcast and doll lists, from a doll entry. The lists are kept as the
 * references passed in, and every field can be replaced through the setters.
 */
package com.quareza.zhuawawa.hpage.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quareza.zhuawawa.bean.DollBean;

import java.util.ArrayList;

public class HpMultiItemBean implements MultiItemEntity {
    private ArrayList<BannerPage.BannerBean> bannerList;
    private ArrayList<BroadCastBean> broadCastList;
    private ArrayList<DollBean> dollBeanList;
    private int itemType;

    /**
     * Values meant for getItemType. Neither the constructors nor setItemType check the int, so
     * only 1 and 2 match these.
     */
    public final static int HEAD_ITEM = 1;
    public final static int DOLL_ITEM = 2;

    /**
     * Doll-only form: the banner and broadcast lists stay null.
     */
    public HpMultiItemBean(ArrayList<DollBean>dollBeanList,int itemType) {
        this.dollBeanList = dollBeanList;
        this.itemType = itemType;
    }

    public HpMultiItemBean(ArrayList<BannerPage.BannerBean> bannerList, ArrayList<DollBean> dollBeanList, ArrayList<BroadCastBean> broadCastList, int itemType) {
        this.bannerList = bannerList;
        this.dollBeanList = dollBeanList;
        this.broadCastList = broadCastList;
        this.itemType = itemType;
    }

    public ArrayList<BannerPage.BannerBean> getBannerList() {
        return bannerList;
    }

    public ArrayList<BroadCastBean> getBroadCastList() {
        return broadCastList;
    }

    public ArrayList<DollBean> getDollBeanList() {
        return dollBeanList;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setBannerList(ArrayList<BannerPage.BannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public void setBroadCastList(ArrayList<BroadCastBean> broadCastList) {
        this.broadCastList = broadCastList;
    }

    public void setDollBeanList(ArrayList<DollBean> dollBeanList) {
        this.dollBeanList = dollBeanList;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
