package com.selveno.caiyunlong.bean;

import java.io.Serializable;

/**
 * 登录的用户；kept in a Bundle, so it is Serializable.
 */
public class UserInfo implements Serializable {
}
