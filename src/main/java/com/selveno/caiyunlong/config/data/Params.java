/*
 * Builds the loopj RequestParams for each server call. Most builders start from getBaseParams,
 * which adds device, app-version and stored user-id fields, and then append call-specific fields.
 * Password arguments are replaced by their MD5Utils.getMD5Str result before being put. recoParams
 * is separate: it skips the base fields and sends a Base64-encoded key/value string plus an image
 * file.
 */
package com.selveno.caiyunlong.config.data;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.selveno.caiyunlong.config.ApplicationContext;
import com.selveno.mylibrary.utils.AppUtils;
import com.selveno.mylibrary.utils.LConfigUtils;
import com.selveno.mylibrary.utils.MD5Utils;
import com.selveno.mylibrary.utils.WindowUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class Params {

	/**
	 * Reads ApplicationContext.mContext, so that context must already be set before any builder
	 * runs. ostype is always 0. userid falls back to "" when no "user.id" entry is stored.
	 */
	public static RequestParams getBaseParams() {
		RequestParams params = new RequestParams();
		params.put("ostype", 0);
		params.put("osver", Build.VERSION.RELEASE);
		params.put("dheight", WindowUtils.getHeight(ApplicationContext.mContext));
		params.put("dwidth", WindowUtils.getWidth(ApplicationContext.mContext));
		params.put("cver", AppUtils.getVersionName(ApplicationContext.mContext));
		params.put("userid", LConfigUtils.getString(ApplicationContext.mContext, "user.id", ""));
		return params;
	}

	/**
	 * 意见反馈参数
	 */
	public static RequestParams feedbackParams(String contact, String content) {
		RequestParams params = getBaseParams();
		params.put("content", content);
		params.put("contact", contact);
		return params;
	}

	public static RequestParams loopParams(long time) {
		RequestParams params = getBaseParams();
		params.put("time", time);
		return params;
	}

	/**
	 * 登录参数
	 */
	public static RequestParams loginParams(String phone, String password) {
		RequestParams params = getBaseParams();
		params.put("phone", phone);
		// The server receives the MD5Utils.getMD5Str digest, not the password as typed.
		params.put("password", MD5Utils.getMD5Str(password));
		return params;
	}

	/**
	 * 注册参数
	 */
	public static RequestParams registerParams(String phone, String password, String code) {
		RequestParams params = getBaseParams();
		params.put("phone", phone);
		params.put("password", MD5Utils.getMD5Str(password));
		params.put("code", code);
		return params;
	}

	/**
	 * 发送验证码参数
	 */
	public static RequestParams sendCodeParams(String phone, int type) {
		RequestParams params = getBaseParams();
		params.put("phone", phone);
		params.put("type", type);
		return params;
	}

	/**
	 * 修改密码参数
	 */
	public static RequestParams updatePassParams(String oldPass, String newPass) {
		RequestParams params = getBaseParams();
		// Both passwords are hashed the same way, so the server compares hashes with hashes.
		params.put("oldpass", MD5Utils.getMD5Str(oldPass));
		params.put("newpass", MD5Utils.getMD5Str(newPass));
		return params;
	}

	/**
	 * 重置密码参数
	 */
	public static RequestParams resetPassParams(String phone, String password, String code) {
		RequestParams params = getBaseParams();
		params.put("phone", phone);
		// Hashed just as in registerParams, so a reset password matches what loginParams later
		// sends.
		params.put("password", MD5Utils.getMD5Str(password));
		params.put("code", code);
		return params;
	}

	/**
	 * 小类别参数
	 */
	public static RequestParams categorySmallParams(String cateId) {
		RequestParams params = getBaseParams();
		params.put("cateid", cateId);
		return params;
	}

	/**
	 * 收藏参数
	 */
	public static RequestParams collectParams(String goodId, int type) {
		RequestParams params = getBaseParams();
		params.put("goodid", goodId);
		params.put("type", type);
		return params;
	}

	/**
	 * 历史参数
	 */
	public static RequestParams userHistoryParams(int index, int length, long time) {
		RequestParams params = getBaseParams();
		params.put("index", index);
		params.put("length", length);
		params.put("time", time);
		return params;
	}

	/**
	 * 详情参数
	 */
	public static RequestParams infoParams(String goodId) {
		RequestParams params = getBaseParams();
		params.put("goodid", goodId);
		// The coordinates are read at call time. Unless code elsewhere updates Data.lat and
		// Data.lon, the defaults in Data are sent.
		params.put("lat", Data.lat);
		params.put("lon", Data.lon);
		return params;
	}

	public static RequestParams addActionParams(String goodId, int type) {
		RequestParams params = getBaseParams();
		params.put("goodid", goodId);
		params.put("type", type);
		return params;
	}

	/**
	 * 收藏列表参数
	 */
	public static RequestParams collectsParams(int index, int length, long time) {
		RequestParams params = getBaseParams();
		params.put("index", index);
		params.put("length", length);
		params.put("time", time);
		return params;
	}

	/**
	 * Combines paging fields (index, length, time) with the filters keys, type and cateid in one
	 * request.
	 */
	public static RequestParams listParams(int index, int length, long time, String keys, int type, String cateId) {
		RequestParams params = getBaseParams();
		params.put("index", index);
		params.put("length", length);
		params.put("time", time);
		params.put("keys", keys);
		params.put("type", type);
		params.put("cateid", cateId);
		return params;
	}

	public static RequestParams recoParams(String path, String nonce, String timestamp, String[] atlas) {
		// Starts from an empty RequestParams, so none of the getBaseParams fields are sent with
		// this call.
		RequestParams params = new RequestParams();
		// Example: atlas {"a","b"} gives "[a, b]", which the block below turns into "a,b". A null
		// atlas gives "", and an empty array gives "[]" (length 2); in both cases collectIds stays
		// "".
		String atlasString=atlas==null?"":Arrays.toString(atlas);
		String collectIds="";
		// strip the surrounding brackets and spaces of the array text
		if(!TextUtils.isEmpty(atlasString)&&atlasString.length()>2) {
			collectIds = atlasString.substring(1, atlasString.length() - 1).replace(" ", "");
		}
		// The timestamp, nonce and collectIds are joined as key=value pairs and sent only in the
		// Base64-encoded form below.
		String dataString="appKey=YOUR_APP_KEY&timestamp="+timestamp+"&nonce="+nonce+"&collectionIds="+collectIds;
		Log.e("--------------","timestamp="+timestamp+"&nonce="+nonce+"&collectionIds="+collectIds);
		try {
			// If the UTF-8 conversion throws, the "data" field is left out and the params are
			// still returned.
			params.put("data", new String(Base64.encode(dataString.getBytes(),Base64.DEFAULT),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			// If no file exists at path, the put throws FileNotFoundException. The "image" field
			// is then omitted, but the params are still returned.
			params.put("image",new File(path));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return params;
	}
}
