/*
 * Read-only tree node: an id, a name and child classifications of the same type, so the nesting
 * can go to any depth.
 */
package com.selveno.caiyunlong.bean;

import java.util.List;

/**
 * 分类；child 是它的子分类。
 */
public class Classification {

    private String cateId;
    private String name;
    private List<Classification> child;

    public String getCateId() {
        return cateId;
    }

    public String getName() {
        return name;
    }

    public List<Classification> getChild() {
        return child;
    }
}
