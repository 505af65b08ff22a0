/*
 * Holds the app's fixed names, response keys and server endpoint URLs. The base URL and the
 * recognition URL can be overridden through Java system properties. Every endpoint constant is
 * built from the base URL when the class is initialized.
 */
package com.selveno.caiyunlong.config.data;

public class Constants {
	
	public static final String ROOT_DIRECTORY = "PaiTuZhiGou";
	/** 用户信息文件名称 */
	public static final String USER_INFO_FILE_NAME = "userinfo";
	public static final String DB_NAME ="ptzg" ;
	public static final String REQUEST_DATA_KEY = "data";
	public static final String REQUEST_MSG_KEY = "msg";
	/**
	 * The key "code" and the value 0 are meant to be read together.
	 */
	public static final String SUCCESS_CODE_KEY = "code";
	public static final int SUCCESS_CODE_VALUE = 0;
	public static final String DEFAULT_SERVER_EXCEPTINO_TIP = "服务器错误";
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * Derived paths are relative to ROOT_DIRECTORY. For example, IMAGE_CACHE_DIRECTORY resolves to
	 * "PaiTuZhiGou/ImageCache".
	 */
	public final static String IMAGE_CACHE_DIRECTORY = ROOT_DIRECTORY + "/ImageCache";
	/** 上传图片目录 */
	public final static String UPLOAD_IMAGE_DIRECTORY = ROOT_DIRECTORY + "/Images";

	/**
	 * Read once from the system property caiyunlong.url, with a fallback default. The value must
	 * end in "/" because the endpoint paths are appended directly.
	 */
	public static String URL = System.getProperty("caiyunlong.url", "http://api.example:8080/");

	/**
	 * Each endpoint is concatenated during static initialization. Reassigning URL afterwards does
	 * not change any of these strings.
	 */
	public static String CHECK_VAR = URL+"soft/checkVer.action";
	public static String FEED_BACK = URL+"soft/feedback.action";
	public static String LOOP = URL+"soft/loop.action";
	public static String LOGIN = URL+"user/login.action";
	public static String REGISTER = URL+"user/register.action";
	public static String SEND_CODE = URL+"user/sendCode.action";
	public static String UPDATE_PASS = URL+"user/updatePass.action";
	public static String RESET_PASS = URL+"user/resetPass.action";
	public static String CATEGORY_BIG = URL+"goods/categoryBig.action";
	public static String CATEGORY_SMALL = URL+"goods/categorySmall.action";
	public static String COLLECT = URL+"goods/collect.action";
	public static String USER_HISTORY = URL+"goods/userHistory.action";
	public static String INFO = URL+"goods/info.action";
	public static String ADD_ACTION = URL+"goods/addAction.action";
	public static String COLLECTS = URL+"goods/collects.action";
	public static String LIST = URL+"goods/list.action";
	public static String GET_ATLAS = URL+"soft/getAtlas.action";


	public static String RECOGNIZE = System.getProperty("caiyunlong.recognize", "https://api.hiar.io/v1/reco/recognize");

}
