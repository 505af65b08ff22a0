/*
 * Checks strings for blankness, email shape and an 11-digit phone number, trimming them first.
 */
package com.selveno.caiyunlong.utils;

import java.util.regex.Pattern;

public class StringUtil {
	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/**
	 * 13812345678 matches; a 12-digit number or one starting with 2 does not.
	 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	public static boolean isEmpty(String str) {
		// A null str throws NullPointerException, and a whitespace-only string counts as empty.
		return str.trim().length() == 0;
	}

	public static boolean isEmail(String str) {
		return EMAIL.matcher(str.trim()).matches();
	}

	/**
	 * 手机号：11位，以1开头
	 */
	public static boolean isPhoneNumber(String str) {
		return PHONE.matcher(str.trim()).matches();
	}
}
