package com.selveno.caiyunlong.bean;

/**
 * 广告，由广告列表的 JSON 手工填充
 */
public class AD {

	public String id;
	public String imgsrc;// 图片地址
	public String name;
	public String url;// 点击打开的地址
}
