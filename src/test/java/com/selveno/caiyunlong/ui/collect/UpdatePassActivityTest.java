/*
 * Covers changing the password. With a correct old password and matching new ones, the screen
 * closes and the new password is accepted at login. The server refuses a wrong old password with
 * an alert and the screen stays open. Local form checks block submission with a toast before any
 * request is made.
 */
package com.selveno.caiyunlong.ui.collect;

import static com.selveno.caiyunlong.ui.collect.CollectFragmentTest.fromMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;
import com.selveno.mylibrary.utils.MD5Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UpdatePassActivityTest extends AppTestBase {

    /**
     * Launches a new activity on each call and fills all three fields before tapping confirm, so
     * each case starts from a fresh screen.
     */
    private static UpdatePassActivity submit(Intent intent, String old, String pass, String sure) {
        UpdatePassActivity update = launch(UpdatePassActivity.class, intent);
        type(update, R.id.edt_pass, old);
        type(update, R.id.edt_new_pass, pass);
        type(update, R.id.edt_sure_pass, sure);
        tap(update.findViewById(R.id.btn_sure));
        return update;
    }

    @Test
    public void menuChangesThePassword() throws Exception {
        String[] user = newUser("oldpass1");
        UpdatePassActivity update = submit(fromMenu(user, R.id.ibtn_personal), "oldpass1", "newpass1", "newpass1");
        waitUntil(update::isFinishing);
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
        // Logging in with the MD5 of the new password must return code 0.
        assertTrue(post("user/login.action", "phone=" + user[0] + "&password=" + MD5Utils.getMD5Str("newpass1"))
                .contains("\"code\":0"));
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        String[] user = newUser("oldpass1");
        UpdatePassActivity update = submit(fromMenu(user, R.id.ibtn_personal), "wrongpass", "newpass1", "newpass1");
        assertEquals("原密码错误", alert());
        assertFalse(update.isFinishing());
    }

    @Test
    public void formChecksSendNothing() throws Exception {
        // Each row holds the old password, the new one, the confirmation and the expected toast.
        // The rows are ordered so that each one fails only the next check, and 5 and 16 characters
        // lie just outside the 6-to-15 range.
        String[][] cases = {{"", "", "", "密码不能为空！"}, {"oldpass1", "", "", "新密码不能为空！"},
                {"oldpass1", "12345", "", "密码长度为6到15位！"}, {"oldpass1", "1234567890123456", "", "密码长度为6到15位！"},
                {"oldpass1", "newpass1", "", "确认密码不能为空！"}, {"oldpass1", "newpass1", "newpass2", "请确认两次密码输入一致！"}};
        UpdatePassActivity update = null;
        for (String[] c : cases) {
            update = submit(new Intent(), c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // newpass2 was typed into the confirmation field in the last case, but after the mismatch
        // that field is expected to be empty.
        assertEquals("", ((EditText) update.findViewById(R.id.edt_sure_pass)).getText().toString());
        settle();
        // No dialog means no server answer was ever shown, so none of the cases sent a request.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
