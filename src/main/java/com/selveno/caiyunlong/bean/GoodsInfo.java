/*
 * Read-only detail of one goods item: its name, web address, several link strings and two lists,
 * activities and nearby shops.
 */
package com.selveno.caiyunlong.bean;

import java.util.List;

/**
 * 商品详情（INFO 接口的 data）。
 */
public class GoodsInfo {

    private String name;
    private String webUrl;
    private String wechat;
    private String video;
    private String sina;
    /**
     * Activity and Near are both Serializable, so these lists can be put into a Bundle as extras.
     */
    private List<Activity> activities;
    private List<Near> nearby;

    public String getName() {
        return name;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getWechat() {
        return wechat;
    }

    public String getVideo() {
        return video;
    }

    public String getSina() {
        return sina;
    }

    public List<Activity> getActivities() {
        return activities;
    }

    public List<Near> getNearby() {
        return nearby;
    }
}
