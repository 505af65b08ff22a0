/*
 * App-wide constants: local folder paths derived from one root name, the HTTP timeout in
 * milliseconds, a result page size, search-related key strings and the JSON success key.
 */
package com.selveno.caiyunlong;

public class AppConfig {
	/**
	 * 本地根目录
	 */
	public static final String ROOT_DERECTORY = "Caiyunlong";

	/**
	 * 图片缓存目录
	 */
	public static final String IMAGE_ACHE_DIRECTORY = ROOT_DERECTORY
			+ "/cache/";

	/**
	 * 升级apk文件保存目录
	 */
	public final static String SOFT_UPDATE_APK_NAME = ROOT_DERECTORY + "/"
			+ "Caiyunlong";

	/**
	 * 网络超时时间
	 */
	public final static int HTTP_UTILS_DEFAULT_TIME_OUT = 8000;

	/**
	 * 搜索结果一页显示的条数
	 */
	public static int PAGESIZE = 2;

	public static final String SEARCH = "search";
	public static final String SEARCH_KEYWORDS = "search.keywords";
	public static final String SEARCH_TYPE = "search.type";

	/**
	 * Name of the boolean field in server replies; FeedBackActivity reads it to decide whether to
	 * clear its form.
	 */
	public static final String JSON_SUCCESS = "success";

}
