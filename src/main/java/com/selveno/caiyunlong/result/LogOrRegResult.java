/*
 * Gson target holding a single "userid" string taken from the reply.
 */
package com.selveno.caiyunlong.result;

public class LogOrRegResult {
    public String userid;

    public String getUserid() {
        return userid;
    }
}
