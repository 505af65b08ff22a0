/*
 * Holds one goods item for lists; every field is read-only except the favourite flag, which has
 * the class's only setter.
 */
package com.selveno.caiyunlong.bean;

/**
 * 商品；collect 为 1 表示已收藏。
 */
public class Goods {

    private String goodid;
    private String name;
    private String weburl;
    private String cover;
    private String plat;
    private String cateName;
    private String cateid;
    private int collect;

    public String getGoodid() {
        return goodid;
    }

    public String getName() {
        return name;
    }

    public String getWeburl() {
        return weburl;
    }

    public String getCover() {
        return cover;
    }

    public String getPlat() {
        return plat;
    }

    public String getCateName() {
        return cateName;
    }

    public String getCateid() {
        return cateid;
    }

    public int getCollect() {
        return collect;
    }

    /**
     * Lets a screen flip the favourite flag in place, to 1 or back, without rebuilding the item.
     */
    public void setCollect(int collect) {
        this.collect = collect;
    }
}
