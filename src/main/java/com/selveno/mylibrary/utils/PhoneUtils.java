/*
 * Reads the device's line number and device id from TelephonyManager, turning a null result into
 * an empty string so callers never receive null.
 */
package com.selveno.mylibrary.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtils {
	/**
	 * 获取本机电话号码
	 */
	public static String getPhoneNumber(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String tel = telephonyManager.getLine1Number();
		if (tel == null)
			tel = "";
		return tel;
	}

	public static String getIMEI(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		if (imei == null || imei.equals(""))
			imei = "";
		return imei;
	}
}
