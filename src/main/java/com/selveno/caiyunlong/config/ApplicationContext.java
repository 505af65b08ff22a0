package com.selveno.caiyunlong.config;

import android.content.Context;
import android.text.TextUtils;

import com.selveno.caiyunlong.bean.UserInfo;
import com.selveno.mylibrary.utils.LConfigUtils;

/**
 * The application class. Image loading, location and the static mContext/options come from the
 * older com.selveno.caiyunlong.ApplicationContext.
 */
public class ApplicationContext extends com.selveno.caiyunlong.ApplicationContext {

    /**
     * 空值显示为空字符串
     */
    public static String isNull(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * 本地保存的登录用户，未登录时为 null
     */
    public static UserInfo getUserInfo(Context context) {
        return LConfigUtils.getBoolean(context, "login.state", false) ? new UserInfo() : null;
    }
}
