/*
 * Builds a cancelable progress dialog with a loading message but does not show it; callers call
 * show().
 */
package com.selveno.caiyunlong.custom;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度条管理器的实现类
 * 
 */
public class ConstantsDialog {

	/**
	 * 显示数据加载中提示dialog
	 * 
	 */
	public static ProgressDialog loadDialog(Context context) {

		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("数据加载中...");
		dialog.setCancelable(true);
		return dialog;
	}
}
