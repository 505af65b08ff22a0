/*
 * Holds one browsing-history entry; the server fields have getters only, and the two boolean flags
 * are the only part that can change.
 */
package com.selveno.caiyunlong.bean;

/**
 * 浏览记录；data 是浏览时间（毫秒）。timeShow 和 end 由列表分组时设置，不来自服务器。
 */
public class History {

    private String goodid;
    private String name;
    private String weburl;
    private String catename;
    private String cateid;
    private String office;
    private String price;
    /**
     * Milliseconds, so it can go straight into java.util.Date or be compared with
     * System.currentTimeMillis().
     */
    private long data;
    /**
     * Both flags start false, so an entry that no grouping pass has touched counts as neither
     * showing a time nor ending a group.
     */
    private boolean timeShow;
    private boolean end;

    public String getGoodid() {
        return goodid;
    }

    public String getName() {
        return name;
    }

    public String getWeburl() {
        return weburl;
    }

    public String getCatename() {
        return catename;
    }

    public String getCateid() {
        return cateid;
    }

    public String getOffice() {
        return office;
    }

    public String getPrice() {
        return price;
    }

    public long getData() {
        return data;
    }

    public boolean isTimeShow() {
        return timeShow;
    }

    public void setTimeShow(boolean timeShow) {
        this.timeShow = timeShow;
    }

    public boolean isEnd() {
        return end;
    }

    public void setIsEnd(boolean end) {
        this.end = end;
    }
}
