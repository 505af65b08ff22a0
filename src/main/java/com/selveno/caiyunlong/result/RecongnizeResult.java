/*
 * Gson target mapping an "items" JSON array to a list of Recongnize beans.
 */
package com.selveno.caiyunlong.result;

import com.selveno.caiyunlong.bean.Recongnize;

import java.util.List;

public class RecongnizeResult {
    private List<Recongnize> items;

    public List<Recongnize> getItems() {
        return items;
    }
}
