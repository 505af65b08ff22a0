/*
 * Gson target for a paged reply: a "data" array of History beans and a "total" count, which stays
 * 0 when absent.
 */
package com.selveno.caiyunlong.result;

import com.selveno.caiyunlong.bean.History;

import java.util.List;

public class HistoryResult {
    private List<History> data;
    private int total;

    public List<History> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
