/*
 * Holds update-check data: version strings, download path and a force-update flag.
 */
package com.selveno.caiyunlong.bean;

public class VersionInfo {

	public String ver;// 版本号
	public String minVersion;
	public String localVersion;
	public String path;// 下载地址
	public boolean forceup;// 强制更新
}
