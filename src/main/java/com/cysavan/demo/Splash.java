package com.cysavan.demo;

/**
 * AR SDK credentials handed to CysaVanOauth by IntroduceActivity. Placeholders: fill in your own.
 */
public class Splash {
	public static String appKey = "YOUR_APP_KEY";
	public static String appSecret = "YOUR_APP_SECRET";
	public static String collectionID = "YOUR_COLLECTION_ID";
}
