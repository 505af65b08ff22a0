/*
 * Tests registration. open reaches the screen through the login screen's register button; newPhone
 * gives an unused number and SERVER.code the code the test server issued for it. Sending a code
 * starts a countdown on the send button, the right code registers, logs in and broadcasts the
 * login state, bad input stops with a toast, and the server refuses a registered phone and a wrong
 * code.
 */
package com.selveno.caiyunlong.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.broadcast.OperateType;
import com.selveno.mylibrary.utils.LConfigUtils;
import com.selveno.mylibrary.utils.MD5Utils;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends AppTestBase {

    private RegisterActivity open() {
        LoginActivity login = launch(LoginActivity.class);
        tap(login.findViewById(R.id.btn_register));
        return launch(RegisterActivity.class, next());
    }

    @Test
    public void sentCodeRegistersAndLogsIn() throws Exception {
        RegisterActivity register = open();
        String phone = newPhone();
        Button send = register.findViewById(R.id.btn_send);
        type(register, R.id.edt_phone, phone);
        tap(send);
        // While counting, the button shows seconds such as 59s and is unclickable; sixty seconds
        // of looper time runs it out.
        waitUntil(() -> send.getText().toString().matches("\\d+s"));
        assertFalse(send.isClickable());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("重新发送", send.getText().toString());
        assertTrue(send.isClickable());

        type(register, R.id.edt_pass, "secret7");
        type(register, R.id.edt_code, SERVER.code(phone));
        tap(register.findViewById(R.id.btn_register));
        waitUntil(register::isFinishing);
        String userid = LConfigUtils.getString(register, "user.id", "");
        assertTrue(LConfigUtils.getBoolean(register, "login.state", false));
        assertEquals(phone, LConfigUtils.getString(register, "user.phone", ""));
        // The first broadcast carries the login-state update type with state true.
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(OperateType.UPDTAE_LOGIN_STATE, broadcast.getSerializableExtra("type"));
        assertTrue(broadcast.getBooleanExtra("state", false));
        // Logging in through the server with the same password, sent as its MD5 hash, returns the
        // stored id, showing the account was created.
        assertTrue(post("user/login.action", "phone=" + phone + "&password=" + MD5Utils.getMD5Str("secret7"))
                .contains("\"userid\":\"" + userid + "\""));
    }

    @Test
    public void formChecksSendNothing() throws Exception {
        RegisterActivity register = open();
        String phone = newPhone();
        // Each case is phone, password, code and expected toast; passwords of 5 and 16 characters
        // fall just outside the 6 to 15 range.
        String[][] cases = {{"", "", "", "手机号码不能为空！"}, {"12345", "", "", "请输入正确的手机号码！"},
                {phone, "", "", "密码不能为空！"}, {phone, "12345", "", "密码长度为6到15位！"},
                {phone, "1234567890123456", "", "密码长度为6到15位！"}, {phone, "123456", "", "验证码不能为空！"}};
        for (String[] c : cases) {
            type(register, R.id.edt_phone, c[0]);
            type(register, R.id.edt_pass, c[1]);
            type(register, R.id.edt_code, c[2]);
            tap(register.findViewById(R.id.btn_register));
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // When the phone is the problem, send must give the same toast; resetting toasts first
            // stops the earlier one from passing the check.
            if (!c[0].equals(phone)) {
                ShadowToast.reset();
                tap(register.findViewById(R.id.btn_send));
                assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            }
        }
        // No dialog after all cases is taken to mean no request was sent.
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void serverRefusesRegisteredPhoneAndWrongCode() throws Exception {
        RegisterActivity register = open();
        type(register, R.id.edt_phone, "13800000001");
        tap(register.findViewById(R.id.btn_send));
        assertEquals("该手机号已注册", alert());
        // The refused send leaves the button on its initial label, with no countdown.
        assertEquals("获取验证码", ((Button) register.findViewById(R.id.btn_send)).getText().toString());

        String phone = newPhone();
        type(register, R.id.edt_phone, phone);
        tap(register.findViewById(R.id.btn_send));
        waitUntil(() -> SERVER.code(phone) != null);
        type(register, R.id.edt_pass, "secret7");
        // Whichever of 000000 and 111111 differs from the issued code is typed, so the code is
        // wrong in every case.
        type(register, R.id.edt_code, SERVER.code(phone).equals("000000") ? "111111" : "000000");
        tap(register.findViewById(R.id.btn_register));
        assertEquals("验证码错误", alert());
        assertFalse(register.isFinishing());
        assertFalse(LConfigUtils.getBoolean(register, "login.state", false));
    }
}
