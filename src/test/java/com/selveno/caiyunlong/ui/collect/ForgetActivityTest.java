/*
 * Exercises password reset, reached from the login screen. A code that the server issues for a
 * registered phone replaces the password. Form checks stop both the send-code and confirm buttons
 * with a toast before any request. The server's refusals for an unknown phone or a wrong code show
 * as alerts, and the old password keeps working. Results are judged by logging in over the server
 * API with MD5-hashed passwords and reading the JSON code field, where these tests expect 0 for an
 * accepted password and 1 for a refused one.
 */
package com.selveno.caiyunlong.ui.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.ui.user.LoginActivity;
import com.selveno.mylibrary.utils.MD5Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ForgetActivityTest extends AppTestBase {

    /**
     * Reaches the screen as a user does: the forget button on the login screen must start
     * ForgetActivity, and the intent it started is then launched.
     */
    private ForgetActivity open() {
        LoginActivity login = launch(LoginActivity.class);
        tap(login.findViewById(R.id.ibtn_forget_pass));
        return launch(ForgetActivity.class, next());
    }

    /**
     * Types all four fields on every call, with empty strings included, so each case overwrites
     * what the previous case left.
     */
    private static void fill(ForgetActivity forget, String phone, String code, String pass, String sure) {
        type(forget, R.id.edt_phone, phone);
        type(forget, R.id.edt_code, code);
        type(forget, R.id.edt_pass, pass);
        type(forget, R.id.edt_sure_pass, sure);
    }

    /**
     * Posts the MD5 of the password to the login endpoint and returns the raw response body for a
     * substring check on its code field.
     */
    private static String login(String phone, String pass) throws Exception {
        return post("user/login.action", "phone=" + phone + "&password=" + MD5Utils.getMD5Str(pass));
    }

    @Test
    public void codeResetsThePassword() throws Exception {
        String phone = newUser("oldpass1")[0];
        ForgetActivity forget = open();
        type(forget, R.id.edt_phone, phone);
        tap(forget.findViewById(R.id.btn_send));
        // The code is requested asynchronously, so the test polls the server's record of issued
        // codes instead of reading it right away.
        waitUntil(() -> SERVER.code(phone) != null);
        String code = SERVER.code(phone);
        fill(forget, phone, code, "newpass1", "newpass1");
        tap(forget.findViewById(R.id.btn_sure));
        waitUntil(forget::isFinishing);
        assertEquals("重置密码成功！", ShadowToast.getTextOfLatestToast());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) // the new password and the code stay out of the log
            assertFalse(item.msg, item.msg.contains(MD5Utils.getMD5Str("newpass1")) || item.msg.contains("code=" + code));
        // After the reset the old password must be refused with code 1 and the new one accepted
        // with code 0.
        assertTrue(login(phone, "oldpass1").contains("\"code\":1"));
        assertTrue(login(phone, "newpass1").contains("\"code\":0"));
    }

    @Test
    public void formChecksSendNothing() throws Exception {
        ForgetActivity forget = open();
        String phone = newPhone();
        // Each row holds phone, code, password, confirmation and the expected toast. The rows
        // follow the check order, so each row passes every earlier check and fails the next one.
        // For example, a 5-character password and a 16-character one both fall outside the 6-to-15
        // rule.
        String[][] cases = {{"", "", "", "", "手机号码不能为空！"}, {"12345", "", "", "", "请输入正确的手机号码！"},
                {phone, "", "", "", "验证码不能为空！"}, {phone, "123456", "", "", "密码不能为空！"},
                {phone, "123456", "12345", "", "密码长度为6到15位！"},
                {phone, "123456", "1234567890123456", "", "密码长度为6到15位！"},
                {phone, "123456", "newpass1", "", "确认密码不能为空！"},
                {phone, "123456", "newpass1", "newpass2", "请确认两次密码输入一致！"}};
        for (String[] c : cases) {
            fill(forget, c[0], c[1], c[2], c[3]);
            tap(forget.findViewById(R.id.btn_sure));
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
            // Rows with an empty or malformed phone must also stop the send-code button with the
            // same toast. Resetting first keeps a stale toast from satisfying the second
            // assertion.
            if (!c[0].equals(phone)) {
                ShadowToast.reset();
                tap(forget.findViewById(R.id.btn_send));
                assertEquals(c[4], ShadowToast.getTextOfLatestToast());
            }
        }
        // newpass2 was typed into the confirmation field in the last case, but after the mismatch
        // that field is expected to be empty.
        assertEquals("", ((EditText) forget.findViewById(R.id.edt_sure_pass)).getText().toString());
        settle();
        // No dialog was ever shown, so none of the cases got as far as a server answer.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void serverRefusesUnknownPhoneAndWrongCode() throws Exception {
        ForgetActivity forget = open();
        type(forget, R.id.edt_phone, newPhone());
        tap(forget.findViewById(R.id.btn_send));
        assertEquals("该手机号未注册", alert());

        String phone = newUser("oldpass1")[0];
        type(forget, R.id.edt_phone, phone);
        tap(forget.findViewById(R.id.btn_send));
        waitUntil(() -> SERVER.code(phone) != null);
        // Picks a code that is sure to differ from the issued one: 111111 if the server issued
        // 000000, otherwise 000000.
        fill(forget, phone, SERVER.code(phone).equals("000000") ? "111111" : "000000", "newpass1", "newpass1");
        tap(forget.findViewById(R.id.btn_sure));
        assertEquals("验证码错误", alert());
        assertFalse(forget.isFinishing());
        // The refused reset must leave the old password accepted with code 0.
        assertTrue(login(phone, "oldpass1").contains("\"code\":0"));
    }
}
