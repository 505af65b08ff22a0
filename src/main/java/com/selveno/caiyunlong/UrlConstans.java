/*
 * Server endpoint URLs, each built by appending a path to one base address; the
 * caiyunlong.interface system property replaces the built-in base when set.
 */
package com.selveno.caiyunlong;

public class UrlConstans {

	public static final String INTERFACE = System.getProperty("caiyunlong.interface", "http://203.0.113.10:8080/clouds-web");

	/**
	 * 广告地址
	 */
	public static final String URL_AD = INTERFACE + "/ad/adlist";

	/**
	 * 搜索
	 */
	public static final String URL_SEARCH = INTERFACE + "/search.html";

	/**
	 * 反馈意见
	 */
	public static final String URL_FEEDBACK = INTERFACE + "/feedback";
	
	/**
	 * 升级
	 */
	public static final String URL_APDATE = INTERFACE + "/update";
}
