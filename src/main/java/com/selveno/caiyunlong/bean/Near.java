package com.selveno.caiyunlong.bean;

import java.io.Serializable;

/**
 * 附近的店铺；Lists of it travel in Bundles, so it is Serializable.
 */
public class Near implements Serializable {

    private String name;
    private String address;
    private double lat;
    private double lon;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
