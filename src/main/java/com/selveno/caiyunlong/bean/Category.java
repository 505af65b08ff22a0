/*
 * Read-only category item: three string fields with getters and no setters, so each stays null
 * unless set by field access.
 */
package com.selveno.caiyunlong.bean;

/**
 * 子分类下的品类（网格一项）；img 是相对 Constants.URL 的路径。
 */
public class Category {

    private String cateid;
    private String name;
    private String img;

    public String getCateid() {
        return cateid;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
