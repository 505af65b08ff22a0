/*
 * Validates mainland mobile numbers against a fixed pattern.
 */
package com.selveno.mylibrary.utils;

import java.util.regex.Pattern;

public class StringUtils {
	/** 大陆手机号：1开头，第二位3-9，共11位 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isPhoneNumber(String phone) {
		// Input is not trimmed, so a leading space fails; null throws NullPointerException.
		return PHONE.matcher(phone).matches();
	}
}
