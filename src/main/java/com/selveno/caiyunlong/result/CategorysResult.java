/*
 * Gson target whose "data" JSON array becomes a list of Category beans.
 */
package com.selveno.caiyunlong.result;

import com.selveno.caiyunlong.bean.Category;

import java.util.List;

public class CategorysResult {
    private List<Category> data;

    public List<Category> getData() {
        return data;
    }
}
