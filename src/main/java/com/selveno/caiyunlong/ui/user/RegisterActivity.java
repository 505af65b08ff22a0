/*
 * Handles registration with a phone, password and verification code. Pressing send checks the
 * phone and requests a code. When that request succeeds, a 60-second TimeCount greys the send
 * button and counts down on it. Pressing register checks the inputs and posts them. A successful
 * reply cancels the countdown, stores the user id, phone and logged-in flag, broadcasts a
 * login-state update and closes the screen. Leaving by back opens the login screen.
 */
package com.selveno.caiyunlong.ui.user;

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
import com.selveno.caiyunlong.broadcast.OperateType;
import com.selveno.caiyunlong.config.ApplicationContext;
import com.selveno.caiyunlong.config.base.BaseActivity;
import com.selveno.caiyunlong.config.data.Constants;
import com.selveno.caiyunlong.config.data.Params;
import com.selveno.caiyunlong.config.data.UIHelper;
import com.selveno.caiyunlong.net.BaseHandler;
import com.selveno.caiyunlong.net.BaseNetHandler;
import com.selveno.caiyunlong.net.INetProxy;
import com.selveno.caiyunlong.net.handler.BoolHandler;
import com.selveno.caiyunlong.net.handler.NormalHandler;
import com.selveno.caiyunlong.result.LogOrRegResult;
import com.selveno.mylibrary.utils.HttpUtils;
import com.selveno.mylibrary.utils.KeyBoardUtils;
import com.selveno.mylibrary.utils.LConfigUtils;
import com.selveno.mylibrary.utils.StringUtils;
import com.selveno.mylibrary.utils.ToastUtils;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {
    @Bind(R.id.edt_phone)
    EditText edtPhone;
    @Bind(R.id.edt_pass)
    EditText edtPass;
    @Bind(R.id.edt_code)
    EditText edtCode;
    @Bind(R.id.btn_send)
    Button btnSend;

    /**
     * Created in onCreate and cancelled and cleared in onDestroy; success() uses it for both kinds
     * of reply.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 60000 ms in 1000 ms steps gives roughly sixty updates on the send button.
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initCreateValue() {
        super.initCreateValue();
    }

    /**
     * 获取验证码
     */
    private void sendCode() {
        String phone = edtPhone.getText().toString();
        // Only the first failing check is shown, using string resources.
        if(TextUtils.isEmpty(phone)){
            ToastUtils.showToast(mContext, R.string.edt_user_phone_null);
        }else if(!StringUtils.isPhoneNumber(phone)){
            ToastUtils.showToast(mContext, R.string.edt_user_phone_error);
        }else{
            Log.d("------url-------", Constants.SEND_CODE);
            Log.d("------Params-------", Params.sendCodeParams(phone, 0).toString());
            //发送验证码
            BaseHandler boolHandler = new BoolHandler();
            // Constants.SEND_CODE is both the URL and the command tag that success() compares to
            // tell this reply apart from the register reply.
            boolHandler.setHandler(new BaseNetHandler(new INetProxy(mContext, this), Constants.SEND_CODE));
            HttpUtils.post(mContext, Constants.SEND_CODE, Params.sendCodeParams(phone, 0), boolHandler);
        }
    }

    /**
     * 注册
     */
    private void register() {
        String phone = edtPhone.getText().toString();
        String pass = edtPass.getText().toString();
        String code = edtCode.getText().toString();

        // Checks run in this order. The password must be 6 to 15 characters inclusive, so 5 or 16
        // characters are rejected while 6 and 15 pass.
        if(TextUtils.isEmpty(phone)){
            ToastUtils.showToast(mContext, R.string.edt_user_phone_null);
        }else if(!StringUtils.isPhoneNumber(phone)){
            ToastUtils.showToast(mContext, R.string.edt_user_phone_error);
        }else if(TextUtils.isEmpty(pass)){
            ToastUtils.showToast(mContext, R.string.edt_user_pass_null);
        }else if(pass.length()<6 || pass.length()>15){
            ToastUtils.showToast(mContext, R.string.edt_user_pass_length);
        }else if(TextUtils.isEmpty(code)){
            ToastUtils.showToast(mContext, R.string.edt_user_code_null);
        }else{
            Log.d("------url-------", Constants.REGISTER);
            //注册
            BaseHandler normalHandler = new NormalHandler(LogOrRegResult.class);
            normalHandler.setHandler(new BaseNetHandler(new INetProxy(mContext, this), Constants.REGISTER));
            HttpUtils.post(mContext, Constants.REGISTER, Params.registerParams(phone, pass, code), normalHandler);
        }
    }

    @Override
    public boolean success(String cmd, Object object) {
        Object[] data = (Object[]) object;
        if(Constants.REGISTER.equals(cmd)){
            // Stops the countdown so it does not keep updating the button of a screen that is
            // closing.
            time.cancel();
            // The second array element holds the LogOrRegResult parsed by the NormalHandler built
            // in register().
            LogOrRegResult result = (LogOrRegResult) (data[1]);

            String userid = result.getUserid();
            //注册成功把数据存到本地
            LConfigUtils.setBoolean(ApplicationContext.mContext, "login.state", true);
            LConfigUtils.setString(ApplicationContext.mContext, "user.id", userid);
            String phone = edtPhone.getText().toString();
            LConfigUtils.setString(ApplicationContext.mContext, "user.phone", phone);

            // Unlike the login screen, registration always broadcasts and never returns a result.
            sendReceiverMsg(OperateType.UPDTAE_LOGIN_STATE, "", true, -1L);
            finish();
        }else if(Constants.SEND_CODE.equals(cmd)){
            //获取验证码，倒计时1分钟
            time.start();
            // The grey style is applied once here; onFinish restores the theme background and
            // white text.
            btnSend.setBackgroundResource(R.drawable.btn_code_gray);
            btnSend.setTextColor(getResources().getColor(R.color.gray));
        }
        // Every command, including ones not matched above, is still passed to the base class.
        return super.success(cmd, object);
    }

    @OnClick({R.id.btn_register, R.id.btn_send, R.id.btn_back})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_register:
                register();
                break;
            case R.id.btn_send:
                sendCode();
                break;
            case R.id.btn_back:
                KeyBoardUtils.hideKeyBoard(this);
                UIHelper.showLogin(mContext, null, -1);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks that would otherwise change btnSend after the screen is
        // gone.
        time.cancel();
        time = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        KeyBoardUtils.hideKeyBoard(this);
        // The system back key acts like btn_back: after the base handling it opens the login
        // screen and finishes.
        UIHelper.showLogin(mContext, null, -1);
        finish();
    }

    /**
     * 内部类，验证按钮倒计时
     * 表示间隔 1s,时间60s
     */
    class TimeCount extends CountDownTimer {
        /**
         * As an inner class it reaches the activity's btnSend directly.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            // 参数依次为总时长,和计时的时间间隔
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // 计时完毕时触发
            btnSend.setBackgroundResource(R.drawable.btn_theme);
            btnSend.setTextColor(Color.WHITE);
            btnSend.setText("重新发送");
            // Re-enables the button that onTick disabled, so the user can ask for a new code.
            btnSend.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 计时过程显示
            btnSend.setClickable(false);
            // Integer division drops the remainder, so 45300 ms left shows "45s". Clicking is
            // turned off on every tick, which keeps the button locked for the whole countdown.
            btnSend.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
