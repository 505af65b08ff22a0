/*
 * Drives the feedback screen against SERVER. A launch from the menu must prefill the phone, hide
 * the account field and the other submit button, and store the typed content with the user's
 * contact and id. Empty content must raise a toast and store nothing. Both tests read the server's
 * whole feedback list, so they compare only its last entry or its size.
 */
package com.selveno.caiyunlong.ui.collect;

import static com.selveno.caiyunlong.ui.collect.CollectFragmentTest.fromMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedbackActivityTest extends AppTestBase {

    @Test
    public void menuFeedbackIsStored() throws Exception {
        // The assertions expect user[0] to be the phone that the form prefills and the server
        // stores as contact, and user[1] to be the stored userid.
        String[] user = newUser("secret7");
        FeedbackActivity feedback = launch(FeedbackActivity.class, fromMenu(user, R.id.ibtn_feedback));
        assertEquals(user[0], ((EditText) feedback.findViewById(R.id.edt_phone)).getText().toString());
        for (int id : new int[]{R.id.edt_account, R.id.btn_submit}) {
            assertEquals(View.GONE, feedback.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.btn_feedback).getVisibility());
        // Appending user[1] makes the content unique to this user, so the stored record can be
        // matched to it.
        type(feedback, R.id.edt_content, "拍照识别很快 " + user[1]);
        tap(feedback.findViewById(R.id.btn_feedback));
        // The screen closes on success, so finishing marks the point where the toast and the
        // stored record can be checked.
        waitUntil(feedback::isFinishing);
        assertEquals("意见反馈成功！", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> stored = SERVER.feedbacks();
        // Only the newest record is checked because other tests may already have stored feedback.
        Map<String, String> last = stored.get(stored.size() - 1);
        assertEquals("拍照识别很快 " + user[1], last.get("content"));
        assertEquals(user[0], last.get("contact"));
        assertEquals(user[1], last.get("userid"));
    }

    @Test
    public void emptyContentSendsNothing() throws Exception {
        // The count is taken before the tap so the test shows that nothing was added, however many
        // records earlier tests left.
        int before = SERVER.feedbacks().size();
        FeedbackActivity feedback = launch(FeedbackActivity.class, new Intent());
        tap(feedback.findViewById(R.id.btn_feedback));
        assertEquals("反馈内容不能为空！", ShadowToast.getTextOfLatestToast());
        // Settling gives any request that slipped past the empty check time to reach the server
        // before the count is compared.
        settle();
        assertEquals(before, SERVER.feedbacks().size());
        assertFalse(feedback.isFinishing());
    }
}
