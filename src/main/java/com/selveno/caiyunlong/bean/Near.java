package com.selveno.caiyunlong.bean;

import java.io.Serializable;

/**
 * 附近的店铺；Lists of it travel in Bundles, so it is Serializable.
 */
public class Near implements Serializable {

    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
