/*
 * Lets a user change a password. The submit button runs a chain of checks on the current, new and
 * confirmation inputs, shows the first failing rule as a toast, and posts the request through
 * HttpUtils only when every check passes. A BoolHandler parses the reply and hands it, through
 * BaseNetHandler and INetProxy, to success, which reports the change and closes the screen.
 */
package com.selveno.caiyunlong.ui.collect;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.selveno.mylibrary.utils.ToastUtils;

public class UpdatePassActivity extends BaseActivity  {

    @Bind(R.id.edt_pass) EditText edtPass;
    @Bind(R.id.edt_new_pass)EditText edtNewPass;
    @Bind(R.id.edt_sure_pass)EditText edtSurePass;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_pass;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initCreateValue() {
        super.initCreateValue();
    }
    /**
     * The checks run in order and stop at the first failure, so one tap shows at most one toast.
     */
    private void updatePass(){
        String pass=edtPass.getText().toString();
        String newpass=edtNewPass.getText().toString();
        String surepass=edtSurePass.getText().toString();
        if (TextUtils.isEmpty(pass)){
            ToastUtils.showToast(mContext,"密码不能为空！");
        }else if (TextUtils.isEmpty(newpass)){
            ToastUtils.showToast(mContext,"新密码不能为空！");
        }else if (newpass.length()<6 || newpass.length()>15) {
            ToastUtils.showToast(mContext,R.string.edt_user_pass_length);
        }else if (TextUtils.isEmpty(surepass)){
            ToastUtils.showToast(mContext,"确认密码不能为空！");
        }else if (!surepass.equals(newpass)){
            ToastUtils.showToast(mContext,"请确认两次密码输入一致！");
            // On a mismatch only the confirmation box is cleared; the new password the user typed
            // is kept.
            edtSurePass.setText("");
        }else{
            Log.d("------url-------", Constants.UPDATE_PASS);
            BaseHandler parseHandler = new BoolHandler();
            parseHandler.setHandler(new BaseNetHandler(new INetProxy(mContext, this), Constants.UPDATE_PASS));
            // surepass is sent as the new password; at this point it is equal to newpass.
            HttpUtils.post(mContext, Constants.UPDATE_PASS, Params.updatePassParams(pass, surepass), parseHandler);
        }
    }

    @Override
    public boolean success(String type, Object objects) {
        // Any reply that reaches success closes the screen, whatever type it carries.
        ToastUtils.showToast(mContext,"密码修改成功！");
        finish();
        return super.success(type, objects);
    }

    @Override
    @OnClick({R.id.btn_back,R.id.btn_sure})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_back:
                // Back closes the screen without validating or sending anything.
                finish();
                KeyBoardUtils.hideKeyBoard(this);
                break;
            case R.id.btn_sure:
                updatePass();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        KeyBoardUtils.hideKeyBoard(this);
    }

}
