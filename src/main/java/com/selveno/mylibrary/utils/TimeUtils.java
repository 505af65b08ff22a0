package com.selveno.mylibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	/**
	 * 毫秒转日期 "yyyy-MM-dd" in the device's time zone.
	 */
	public static String formatMillisToDate(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}
}
