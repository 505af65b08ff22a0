/*
 * Gson target whose "welfarecount" integer is what MsgService broadcasts as the message count.
 */
package com.selveno.caiyunlong.result;

public class LoopResult {
    private int welfarecount;

    public int getWelfarecount() {
        return welfarecount;
    }
}
