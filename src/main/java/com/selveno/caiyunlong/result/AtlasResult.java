/*
 * Gson target holding a string array read from an "atlas" JSON field.
 */
package com.selveno.caiyunlong.result;

public class AtlasResult {
    private String[] atlas;

    public String[] getAtlas() {
        return atlas;
    }
}
