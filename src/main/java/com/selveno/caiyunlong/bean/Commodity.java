package com.selveno.caiyunlong.bean;

/**
 * 商品类
 * 
 */
public class Commodity {

	/**
	 * All fields are public and have no defaults, so unset ones stay null.
	 */
	public String _id;// 序号
	public String id;// 商品ID
	public String title;// 商品名字
	public String type;// 商品类型
	public String source;// 作者
	public String image;// 封面
	public String url;// 声音URL地址
}
