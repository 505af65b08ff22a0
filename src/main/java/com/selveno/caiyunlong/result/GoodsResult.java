/*
 * Gson target for a paged reply: a "data" array of Goods beans and a "total" count, which stays 0
 * when absent.
 */
package com.selveno.caiyunlong.result;

import com.selveno.caiyunlong.bean.Goods;

import java.util.List;

public class GoodsResult {
    private List<Goods> data;
    private int total;

    public List<Goods> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
