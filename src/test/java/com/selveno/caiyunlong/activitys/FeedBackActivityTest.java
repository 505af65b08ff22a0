/*
 * Submits feedback from the screen reached through the More tab and checks what the test server
 * stored, how the screen resets, and the form's checks on contact and content.
 */
package com.selveno.caiyunlong.activitys;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedBackActivityTest extends AppTestBase {

    private FeedBackActivity screen;

    /**
     * Opens the screen only on the first call and reuses it afterwards, so both submissions in a
     * test go to the same form.
     */
    private void submit(String account, String content) {
        if (screen == null) {
            MoreActivity more = MenuActivityTest.startTab(R.id.radio_button4, MoreActivity.class);
            more.findViewById(R.id.xbtn_feedback).performClick();
            screen = launch(FeedBackActivity.class, next());
        }
        ((EditText) screen.findViewById(R.id.edt_account)).setText(account);
        ((EditText) screen.findViewById(R.id.edt_content)).setText(content);
        screen.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void feedbackIsStoredAndTheServersMessageShown() throws Exception {
        // A time-based suffix lets the last stored feedback be told apart from earlier ones.
        String content = "t8 feedback " + System.nanoTime();
        submit("t8@example.com", content);
        waitUntil(() -> "提交成功，感谢您的反馈！".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, String>> stored = SERVER.feedbacks();
        assertEquals(content, stored.get(stored.size() - 1).get("content"));
        assertEquals("t8@example.com", stored.get(stored.size() - 1).get("contact"));
        // After success the content field is emptied while the phone field and feedback button
        // stay hidden.
        assertEquals("", ((EditText) screen.findViewById(R.id.edt_content)).getText().toString());
        for (int id : new int[]{R.id.edt_phone, R.id.btn_feedback}) {
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_submit).getVisibility());
    }

    @Test
    public void contactMustBeMailOrPhoneAndContentNotEmpty() throws Exception {
        int before = SERVER.feedbacks().size();
        // A contact with no at sign that is not a phone number is refused, then content of only
        // blanks is refused; neither reaches the server, so the stored count is unchanged.
        submit("t8example.com", "text");
        assertEquals("输入正确的联系方式", ShadowToast.getTextOfLatestToast());
        submit("13800000001", " ");
        assertEquals("反馈内容不能为空！", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(before, SERVER.feedbacks().size());
    }
}
