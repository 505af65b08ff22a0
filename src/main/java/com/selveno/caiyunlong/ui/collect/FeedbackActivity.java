/*
 * Runs the feedback screen: the user's phone number and free-text content are posted to the
 * feedback endpoint, and the screen closes once the request reports success. onCreate sets the
 * title and icon, shows the back button, phone field and submit button, and pre-fills the phone
 * from stored config. Pressing submit goes through onClick to feedback(). feedback() checks the
 * content and posts through a BoolHandler wrapped in a BaseNetHandler that holds this activity.
 * success, overridden here, shows a toast and finishes.
 */
package com.selveno.caiyunlong.ui.collect;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.config.ApplicationContext;
import com.selveno.caiyunlong.config.base.BaseActivity;
import com.selveno.caiyunlong.config.data.Constants;
import com.selveno.caiyunlong.config.data.Params;
import com.selveno.caiyunlong.net.BaseHandler;
import com.selveno.caiyunlong.net.BaseNetHandler;
import com.selveno.caiyunlong.net.INetProxy;
import com.selveno.caiyunlong.net.handler.BoolHandler;
import com.selveno.mylibrary.utils.HttpUtils;
import com.selveno.mylibrary.utils.LConfigUtils;
import com.selveno.mylibrary.utils.ToastUtils;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    @Bind(R.id.iv_title)
    ImageView ivTitle;
    @Bind(R.id.tx_title)
    TextView txTitle;
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.xbtn_right)
    TextView xbtnRight;
    @Bind(R.id.edt_phone)
    EditText edtPhone;
    @Bind(R.id.edt_content)
    EditText edtContent;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound fields are used right after super.onCreate, so they must already be bound by
        // the time it returns, or these calls throw.
        txTitle.setText(R.string.activity_feedback_title);
        ivTitle.setImageResource(R.mipmap.ic_feedback);
        btnBack.setVisibility(View.VISIBLE);
        edtPhone.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_feedback).setVisibility(View.VISIBLE);
        
        // The empty default leaves the phone field blank when no "user.phone" value has been
        // stored; the user can still edit it.
        String phone = LConfigUtils.getString(ApplicationContext.mContext,"user.phone", "");
        edtPhone.setText(phone);
    }

    @Override
    public void initCreateValue() {
        super.initCreateValue();
    }
    
    /**
     * 意见反馈
     */
    private void feedback(){
        
        String phone = edtPhone.getText().toString();
        String  content = edtContent.getText().toString();
        // Only content is checked; the phone may be empty. TextUtils.isEmpty tests for null or
        // zero length, so content made only of spaces still passes and is sent.
        if(TextUtils.isEmpty(content)){
            ToastUtils.showToast(mContext,"反馈内容不能为空！");
        }else{
            Log.d("------url-------",Constants.FEED_BACK);
            Log.d("------Params-------",Params.feedbackParams(phone,content).toString());
            BaseHandler parseHandler = new BoolHandler();
            // The network handler gets this activity through INetProxy together with the feedback
            // URL constant, and the parsed result is handled by BoolHandler.
            parseHandler.setHandler(new BaseNetHandler(new INetProxy(mContext,this),Constants.FEED_BACK));
            HttpUtils.post(mContext,Constants.FEED_BACK,Params.feedbackParams(phone,content), parseHandler);
        }
        
    }
   
    /**
     * No check is made on type here, so any successful response shows the toast and closes the
     * screen.
     */
    @Override
    public boolean success(String type, Object objects) {
        ToastUtils.showToast(mContext,"意见反馈成功！");
        finish();
        return super.success(type, objects);
    }

    @OnClick({R.id.btn_back, R.id.btn_feedback})
    @Override
    public void onClick(View v) {
        // The base class sees every click first, before the id is matched below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_feedback:
                feedback();
                break;
            default:
                break;
        }
    }
}
