/*
 * Handles sign-in with a phone number and password. The phone box is prefilled from the stored
 * "user.phone" value. Pressing login checks the inputs and posts them to the login endpoint
 * through a handler chain that calls back into success(). After a successful login the user id,
 * phone and a logged-in flag are saved. The screen then either returns RESULT_OK or broadcasts a
 * login-state update, depending on isResult, and closes.
 */
package com.selveno.caiyunlong.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.broadcast.OperateType;
import com.selveno.caiyunlong.config.ApplicationContext;
import com.selveno.caiyunlong.config.base.BaseActivity;
import com.selveno.caiyunlong.config.data.Constants;
import com.selveno.caiyunlong.config.data.Params;
import com.selveno.caiyunlong.config.data.UIHelper;
import com.selveno.caiyunlong.net.BaseHandler;
import com.selveno.caiyunlong.net.BaseNetHandler;
import com.selveno.caiyunlong.net.INetProxy;
import com.selveno.caiyunlong.net.handler.NormalHandler;
import com.selveno.caiyunlong.result.LogOrRegResult;
import com.selveno.mylibrary.bundle.BundleType;
import com.selveno.mylibrary.bundle.BundleValue;
import com.selveno.mylibrary.utils.HttpUtils;
import com.selveno.mylibrary.utils.KeyBoardUtils;
import com.selveno.mylibrary.utils.LConfigUtils;
import com.selveno.mylibrary.utils.StringUtils;
import com.selveno.mylibrary.utils.ToastUtils;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
    @Bind(R.id.edt_phone)
    EditText edtPhone;

    @Bind(R.id.edt_pass)
    EditText edtPass;

    //是否返回结果----true为返回结果，false为登录成功后发送登录状态更新广播
    @BundleValue(type = BundleType.BOOLEAN)
    private boolean isResult = true;

    /**
     * Request code passed when opening the register screen; onActivityResult only accepts results
     * that carry this code.
     */
    public static final int START_REQUEST_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // edtPhone is used right after super.onCreate, so the views must already be bound by then.
        // An empty string is shown when no phone was saved.
        edtPhone.setText(LConfigUtils.getString(ApplicationContext.mContext, "user.phone", ""));
    }

    @Override
    public void initCreateValue() {
        super.initCreateValue();
        //读取是否返回结果
        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("isResult")){
            // The default of true is kept when no extras are passed or the "isResult" key is
            // absent.
            isResult = getIntent().getExtras().getBoolean("isResult");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acrivity_login;
    }

    /**
     * 发送登录请求
     */
    private void login() {
        String phone = edtPhone.getText().toString();
        String pass = edtPass.getText().toString();

        // Checks run in order and only the first failure is shown. For example, an empty phone
        // with an empty password reports only the phone.
        if(TextUtils.isEmpty(phone)){
            ToastUtils.showToast(mContext, "手机号码不能为空！");
        }else if(!StringUtils.isPhoneNumber(phone)){
            ToastUtils.showToast(mContext, "请输入正确的手机号码！");
        }else if(TextUtils.isEmpty(pass)){
            ToastUtils.showToast(mContext, "密码不能为空！");
        }else{
            Log.d("------url-------", Constants.LOGIN);
            //参数是返回的数据结构类的字节码对象
            BaseHandler normalHandler = new NormalHandler(LogOrRegResult.class);
            // Constants.LOGIN serves as both the request URL and the command tag given to
            // BaseNetHandler; success() compares against that same value to recognise the login
            // reply.
            normalHandler.setHandler(new BaseNetHandler(new INetProxy(mContext, this), Constants.LOGIN));
            HttpUtils.post(mContext, Constants.LOGIN, Params.loginParams(phone, pass), normalHandler);
        }
    }

    /**
     * 登录数据请求成功回调
     */
    @Override
    public boolean success(String cmd, Object object) {
        // The reply arrives as an Object array whose second element holds the parsed
        // LogOrRegResult, matching the class given to NormalHandler in login().
        Object[] data = (Object[]) object;
        if(Constants.LOGIN.equals(cmd)){
            LogOrRegResult result = (LogOrRegResult) (data[1]);

            String userid = result.getUserid();
            //登录成功把数据存到本地
            LConfigUtils.setBoolean(ApplicationContext.mContext, "login.state", true);
            LConfigUtils.setString(ApplicationContext.mContext, "user.id", userid);
            // The phone is read from the input box again when the reply arrives, not carried over
            // from the request.
            String phone = edtPhone.getText().toString();
            LConfigUtils.setString(ApplicationContext.mContext, "user.phone", phone);

            // When false, the new login state is broadcast to listeners; when true, RESULT_OK is
            // set for the calling activity.
            if(!isResult){
                sendReceiverMsg(OperateType.UPDTAE_LOGIN_STATE, "", true, -1L);
            }else{
                setResult(RESULT_OK);
            }
            finish();
        }
        // Every command, login or not, is passed on to the base class, and its return value is
        // used.
        return super.success(cmd, object);
    }

    @OnClick({R.id.btn_back, R.id.btn_register, R.id.btn_login, R.id.ibtn_forget_pass})
    @Override
    public void onClick(View view) {
        // The base class handles the click first; ids not listed below get no further action.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_back:
                KeyBoardUtils.hideKeyBoard(this);
                finish();
                break;
            case R.id.ibtn_forget_pass:
                UIHelper.showForget(mContext);
                break;
            case R.id.btn_login:
                KeyBoardUtils.hideKeyBoard(this);
                login();
                break;
            case R.id.btn_register:
                UIHelper.showRegister(mContext, null, START_REQUEST_CODE);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         得到注册界面返回的手机号，并赋值给手机号输入框
         */
        if(resultCode == RESULT_OK && requestCode == START_REQUEST_CODE && data != null){
            String phone = data.getStringExtra("phone");
            if(phone != null){
                edtPhone.setText(phone);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        KeyBoardUtils.hideKeyBoard(this);
    }
}
