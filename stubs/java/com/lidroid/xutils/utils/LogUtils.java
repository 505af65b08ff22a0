// Stand-in for xUtils' LogUtils (not served by any registry): the error log line service.MsgService
// writes, sent to android.util.Log with the calling class as its tag.
package com.lidroid.xutils.utils;

import android.util.Log;

public class LogUtils {

	public static void e(String content) {
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		String className = caller.getClassName();
		String tag = className.substring(className.lastIndexOf('.') + 1) + "." + caller.getMethodName();
		Log.e(tag, content);
	}
}
