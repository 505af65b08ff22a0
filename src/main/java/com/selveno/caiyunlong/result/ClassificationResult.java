/*
 * Gson target mapping a top-level "data" array to a list of Classification beans.
 */
package com.selveno.caiyunlong.result;

import com.selveno.caiyunlong.bean.Classification;

import java.util.List;

public class ClassificationResult {
    private List<Classification> data;

    public List<Classification> getData() {
        return data;
    }
}
