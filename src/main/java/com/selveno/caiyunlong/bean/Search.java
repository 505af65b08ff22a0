package com.selveno.caiyunlong.bean;

/**
 * 搜索结果，由搜索 JSON 手工填充；_id 到 url 与 SQLiteUtils 的表列对应。
 */
public class Search {

	public String _id;// 序号
	public String id;// 商品ID
	public String title;// 商品名字
	public String type;// 商品类型
	public String source;// 作者
	public String image;// 封面
	public String url;
	public String company;
	public String phone;
	public int total;// 搜索结果总数
	public String key;// 搜索关键字

	public String getKey() {
		return key;
	}
}
