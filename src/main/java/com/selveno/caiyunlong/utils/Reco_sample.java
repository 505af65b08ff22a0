/*
 * Builds the pieces a request signature needs: a timestamp in seconds, a random nonce and a
 * Base64-encoded HMAC-SHA1 digest.
 */
package com.selveno.caiyunlong.utils;

import android.util.Base64;

import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 识别接口签名用的时间戳、随机数和 HMAC-SHA1。
 */
public class Reco_sample {

	/**
	 * 当前时间，自 1970 年起的秒数
	 */
	public static String getTimestamp() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/**
	 * 随机正整数
	 */
	public static String getNonce() {
		// nextInt(Integer.MAX_VALUE) yields 0 to 2147483646, so 0 is a possible nonce.
		return String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
	}

	/**
	 * data 用 key 做 HMAC-SHA1，结果 Base64 编码（不换行）
	 */
	public static String HmacSHA1Encrypt(String data, String key) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
		// NO_WRAP keeps the digest on one line with no trailing newline.
		return Base64.encodeToString(mac.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
