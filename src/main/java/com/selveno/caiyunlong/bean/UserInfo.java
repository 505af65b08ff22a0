package com.selveno.caiyunlong.bean;

import java.io.Serializable;

/**
 * 登录的用户；kept in a Bundle, so it is Serializable.
 */
public class UserInfo implements Serializable {

    private String userid;
    private String phone;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
