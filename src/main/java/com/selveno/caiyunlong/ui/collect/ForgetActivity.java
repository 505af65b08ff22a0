/*
 * Runs the forgotten-password flow: the user asks for a verification code by phone, then submits
 * the code with a new password entered twice. sendCode and resetPass each validate their inputs
 * and post to their own endpoint. success tells the two apart by the type string. A code success
 * starts a 60-second TimeCount that greys out the send button and counts down on it; a reset
 * success toasts and closes the screen. The timer is created in onCreate and cancelled in
 * onDestroy, so it lives exactly as long as the activity.
 */
package com.selveno.caiyunlong.ui.collect;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.config.base.BaseActivity;
import com.selveno.caiyunlong.config.data.Constants;
import com.selveno.caiyunlong.config.data.Params;
import com.selveno.caiyunlong.net.BaseHandler;
import com.selveno.caiyunlong.net.BaseNetHandler;
import com.selveno.caiyunlong.net.INetProxy;
import com.selveno.caiyunlong.net.handler.BoolHandler;
import com.selveno.mylibrary.utils.HttpUtils;
import com.selveno.mylibrary.utils.KeyBoardUtils;
import com.selveno.mylibrary.utils.StringUtils;
import com.selveno.mylibrary.utils.ToastUtils;

/**
 * 忘记密码
 */
public class ForgetActivity extends BaseActivity  {

    @Bind(R.id.edt_phone)
    EditText edtPhone;
    @Bind(R.id.btn_send)
    Button btnSend;
    @Bind(R.id.edt_code)
    EditText edtCode;
    @Bind(R.id.edt_pass)
    EditText edtPass;
    @Bind(R.id.edt_sure_pass)
    EditText edtSurePass;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 60000 ms total with a 1000 ms tick gives a 60-second countdown. It must exist before
        // success handles SEND_CODE and before onDestroy cancels it.
        timeCount = new TimeCount(60000, 1000);
    }

    @Override
    public void initCreateValue() {
        super.initCreateValue();
    }

    /**
     * 重置密码
     */
    private void resetPass(){
        
        String phone = edtPhone.getText().toString();
        String pass = edtPass.getText().toString();
        String surePass = edtSurePass.getText().toString();
        String code = edtCode.getText().toString();
       
        // Checks run in this order and the first failure shows its toast and stops. For example, a
        // valid phone and code with a 5-character password stop at the length check; lengths 6 to
        // 15 inclusive pass.
        if(TextUtils.isEmpty(phone)){
            ToastUtils.showToast(mContext,"手机号码不能为空！");
        }else if(!StringUtils.isPhoneNumber(phone)){
            ToastUtils.showToast(mContext,"请输入正确的手机号码！");
        }else if(TextUtils.isEmpty(code)){
            ToastUtils.showToast(mContext,"验证码不能为空！");
        }else if(TextUtils.isEmpty(pass)){
            ToastUtils.showToast(mContext,"密码不能为空！");
        }else if(pass.length() < 6 || pass.length() > 15){
            ToastUtils.showToast(mContext, R.string.edt_user_pass_length);
        }else if(TextUtils.isEmpty(surePass)){
            ToastUtils.showToast(mContext,"确认密码不能为空！");
        }else if(!surePass.equals(pass)){
            ToastUtils.showToast(mContext,"请确认两次密码输入一致！");
            // Only the confirmation field is cleared on a mismatch; the first password is kept for
            // the retry.
            edtSurePass.setText("");
        }else{
            Log.d("------url-------",Constants.RESET_PASS);
            BaseHandler parseHandler = new BoolHandler();
            parseHandler.setHandler(new BaseNetHandler(new INetProxy(mContext,this),Constants.RESET_PASS));
            HttpUtils.post(mContext,Constants.RESET_PASS,Params.resetPassParams(phone,pass,code), parseHandler);
        }
        
    }

    //获取验证码
    private TimeCount timeCount;

    /**
     * 发送验证码
     */
    private void sendCode(){

        // Only the phone is validated before asking for a code; the other fields may still be
        // empty.
        String phone = edtPhone.getText().toString();
        if(TextUtils.isEmpty(phone)){
            ToastUtils.showToast(mContext,"手机号码不能为空！");
        }else if(!StringUtils.isPhoneNumber(phone)){
            ToastUtils.showToast(mContext,"请输入正确的手机号码！");
        }else{
            Log.d("------url-------",Constants.SEND_CODE);
            Log.d("------Params-------",Params.sendCodeParams(phone, 1).toString());
            BaseHandler parseHandler = new BoolHandler();
            parseHandler.setHandler(new BaseNetHandler(new INetProxy(mContext,this),Constants.SEND_CODE));
            HttpUtils.post(mContext,Constants.SEND_CODE,Params.sendCodeParams(phone,1), parseHandler);
        }

    }

    @Override
    public boolean success(String type, Object objects) {
        // type is compared against the URL constants to tell which of the two posted requests
        // succeeded.
        if(Constants.RESET_PASS.equals(type)){
            ToastUtils.showToast(mContext,"重置密码成功！");
            finish();
        }else if(Constants.SEND_CODE.equals(type)){
            // The button is disabled by the timer's onTick, not here; this step only changes its
            // look to grey.
            timeCount.start();
            btnSend.setBackgroundResource(R.drawable.btn_code_gray);
            btnSend.setTextColor(getResources().getColor(R.color.gray));
        }
        return super.success(type, objects);
    }

    @OnClick({R.id.btn_back,R.id.btn_send,R.id.btn_sure})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                KeyBoardUtils.hideKeyBoard(ForgetActivity.this);
                finish();
                break;
            case R.id.btn_send:
               sendCode();
                break;
            case R.id.btn_sure:
                resetPass();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching btnSend after the activity is gone.
        timeCount.cancel();
        timeCount = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        KeyBoardUtils.hideKeyBoard(ForgetActivity.this);
    }

    /**
     * Inner, non-static class, so its callbacks can reach the activity's btnSend directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() { // 计时完毕时触发
            // When the countdown ends, the button gets its theme look back and reads as a resend
            // prompt.
            btnSend.setBackgroundResource(R.drawable.btn_theme);
            btnSend.setTextColor(Color.WHITE);
            btnSend.setText("重新发送");
            // Restores the clickability that each tick turned off, allowing another code request.
            btnSend.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) { // 计时过程显示
            btnSend.setClickable(false);
            // Integer division truncates: 59999 ms left shows "59s", and 999 ms shows "0s".
            btnSend.setText(millisUntilFinished / 1000 + "s");
        }

    }
}
