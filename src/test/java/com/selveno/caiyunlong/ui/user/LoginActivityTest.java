/*
 * Tests the login screen against the test server. login launches the screen with the given intent,
 * types phone and password and taps login; tests then wait for the screen to finish or check the
 * toast or alert that followed. Covered are login from the collect tab, a direct login with its
 * result and saved phone, form checks, and a wrong password.
 */
package com.selveno.caiyunlong.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.ui.collect.ForgetActivity;
import com.selveno.caiyunlong.ui.main.MainActivity;
import com.selveno.mylibrary.utils.LConfigUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    /** Types into the login screen started by intent and taps login. */
    private static LoginActivity login(Intent intent, String phone, String pass) {
        LoginActivity login = launch(LoginActivity.class, intent);
        type(login, R.id.edt_phone, phone);
        type(login, R.id.edt_pass, pass);
        tap(login.findViewById(R.id.btn_login));
        return login;
    }

    @Test
    public void collectButtonLogsInAndOpensCollectTab() throws Exception {
        MainActivity main = launch(MainActivity.class);
        tap(main.findViewById(R.id.lbtn_collect));
        // next() is the login screen the collect tap started; the account 13800000001 is expected
        // to have id 10001.
        LoginActivity login = login(next(), "13800000001", "123456");
        waitUntil(login::isFinishing);
        assertEquals("10001", LConfigUtils.getString(main, "user.id", ""));
        // The title and the more button show the main screen switched to the collect tab.
        assertEquals(main.getString(R.string.main_tab_collect), ((TextView) main.findViewById(R.id.tx_title)).getText().toString());
        assertTrue(main.findViewById(R.id.ibtn_more).isShown());
    }

    @Test
    public void listLoginReturnsOkAndPrefillsPhone() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        LoginActivity login = login(intent, "13800000001", "123456");
        waitUntil(login::isFinishing);
        // Launched by a plain intent, the screen sets RESULT_OK and stores the login flag.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(LConfigUtils.getBoolean(login, "login.state", false));
        // Relaunching with the same intent shows the phone saved by that login.
        login = launch(LoginActivity.class, intent);
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.edt_phone)).getText().toString());
        tap(login.findViewById(R.id.ibtn_forget_pass));
        opens(ForgetActivity.class, next());
        tap(login.findViewById(R.id.btn_register));
        opens(RegisterActivity.class, next());
    }

    @Test
    public void formChecksSendNothing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        // Each case is phone, password and expected toast; no dialog afterwards is taken to mean
        // no request was sent.
        String[][] cases = {{"", "123456", "手机号码不能为空！"}, {"12345", "123456", "请输入正确的手机号码！"},
                {"13800000001", "", "密码不能为空！"}};
        for (String[] c : cases) {
            login(intent, c[0], c[1]);
            settle();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        LoginActivity login = login(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), "13800000001", "654321");
        // alert() gives the message shown; the screen stays open and the login flag stays false.
        assertEquals("手机号或密码错误", alert());
        assertFalse(login.isFinishing());
        assertFalse(LConfigUtils.getBoolean(login, "login.state", false));
    }
}
