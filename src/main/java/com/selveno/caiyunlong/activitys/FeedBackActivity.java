/*
 * Feedback form: the user enters a contact and a message, which are checked on the device and then
 * posted to the feedback endpoint. onClick requires the contact to pass the email check or the
 * phone-number check, and the content to be non-empty, before calling submitFeedback. The reply's
 * success flag decides whether both fields are cleared; either way, the reply's message is shown
 * in a toast.
 */
package com.selveno.caiyunlong.activitys;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selveno.caiyunlong.AppConfig;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.UrlConstans;
import com.selveno.caiyunlong.custom.ResponseHandler;
import com.selveno.caiyunlong.utils.HttpUtils;
import com.selveno.caiyunlong.utils.StringUtil;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton ibtnHeadLeft;
	private TextView txTitle;
	private Button btnSubmit;

	private EditText edtAccount;
	private EditText edtContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		init();
		setListener();
		initValue();
	}

	@Override
	protected void init() {
		txTitle = (TextView) this.findViewById(R.id.tx_title);
		ibtnHeadLeft = (ImageButton) this.findViewById(R.id.ibtn_head_left);
		btnSubmit = (Button) this.findViewById(R.id.btn_submit);

		edtAccount = (EditText) this.findViewById(R.id.edt_account);
		edtContent = (EditText) this.findViewById(R.id.edt_content);
	}

	@Override
	protected void setListener() {
		ibtnHeadLeft.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	protected void initValue() {
		txTitle.setText(R.string.feet_back_title);
		ibtnHeadLeft.setVisibility(View.VISIBLE);
		edtAccount.setVisibility(View.VISIBLE);
		btnSubmit.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends account and content as form parameters through the HttpUtils.post overload that takes
	 * no context.
	 */
	public void submitFeedback(String account, String content) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("account", account);
		requestParams.put("content", content);
		// ResponseHandler is given this activity, and both overrides call super before their own
		// work.
		ResponseHandler requestHandler = new ResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.i("onsuccess---submitFeedback------->", response.toString());
				try {
					// A reply without success or message throws JSONException, which is only
					// printed, so no toast appears.
					if (response.getBoolean(AppConfig.JSON_SUCCESS)) {
						Toast.makeText(FeedBackActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
						// Fields are cleared only on success, so a rejected submission keeps the
						// user's text for editing.
						edtAccount.setText("");
						edtContent.setText("");
					}else {
						Toast.makeText(FeedBackActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Log.i("responseString----submitFeedback---->", responseString);
			}
		};
		HttpUtils.post(UrlConstans.URL_FEEDBACK, requestParams, requestHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_head_left:
			finish();
			break;
		case R.id.btn_submit:
			String account = edtAccount.getText().toString();
			String content = edtContent.getText().toString();
			// The contact is rejected only when it is neither an email nor a phone number; an
			// address that passes isEmail is accepted even though isPhoneNumber fails.
			if (!StringUtil.isEmail(account)
					&& !StringUtil.isPhoneNumber(account)) {
				Toast.makeText(this, "输入正确的联系方式", Toast.LENGTH_SHORT).show();
			} else {
				// Content is checked only after the contact passes, so a bad contact is reported
				// before empty content.
				if (!StringUtil.isEmpty(content)) {					
					submitFeedback(account, content);
				} else {
					Toast.makeText(this, "反馈内容不能为空！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}
}
