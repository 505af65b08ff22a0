package com.selveno.mylibrary.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtils {
	/**
	 * 获取本机电话号码
	 */
	public static String getPhoneNumber(Context mContext) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getLine1Number can return null, so callers get "" instead.
		String tel = mTelephonyMgr.getLine1Number();
		if (tel == null)
			tel = "";
		return tel;
	}

	public static String getIMEI(Context mContext) {
		TelephonyManager telephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A null device id is returned as "".
		String imei = telephonyManager.getDeviceId();
		if (imei == null || imei.equals(""))
			imei = "";
		return imei;
	}
}
