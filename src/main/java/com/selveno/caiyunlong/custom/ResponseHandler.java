/*
 * Wraps JSON HTTP callbacks with a loading dialog that appears on start and is dismissed on
 * finish. Cancelling the dialog sets isCancel, forgets the dialog and cancels the requests
 * HttpUtils.getClient() holds for this context. The success, failure and finish callbacks then
 * return early until the next onStart clears the flag.
 */
package com.selveno.caiyunlong.custom;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.selveno.caiyunlong.utils.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

/**
 * 
 * 网络请求的回调处理
 * 
 */
public class ResponseHandler extends JsonHttpResponseHandler {

	// 定义一个旋转的进度条
	public ProgressDialog progressDialog = null;
	/**
	 * Set once the user cancels the dialog. Until the next onStart the callbacks return early and
	 * never touch the dialog again.
	 */
	private boolean isCancel = false;// 默认不取消请求
	public Context context;

	public ResponseHandler(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onStart() {
		super.onStart();
		isCancel = false;
		// A dialog is only built when none is held, so a second start on this same handler reuses
		// the current one.
		if (progressDialog == null) {
			progressDialog = ConstantsDialog.loadDialog(context);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					isCancel = true;// 取消后设置取消后次请求
					progressDialog = null;
					HttpUtils.getClient().cancelRequests(context, true);

				}
			});
			progressDialog.show();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		if (isCancel)
			return;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);

		if (isCancel)
			return;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		if (isCancel)
			return;
		// 隐藏进度框
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Cleared so the next onStart builds a fresh dialog.
		progressDialog = null;
	}

}
