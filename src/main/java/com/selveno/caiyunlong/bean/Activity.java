package com.selveno.caiyunlong.bean;

import java.io.Serializable;

/**
 * 商品活动；Lists of it travel in Bundles, so it is Serializable.
 */
public class Activity implements Serializable {

    private String goodid;
    private String name;
    private String url;

    public String getGoodid() {
        return goodid;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
