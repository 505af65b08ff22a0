package com.selveno.caiyunlong.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.ui.user.LoginActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    @Test
    public void showsCategoriesAndSwitchesTabs() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView groups = activity.findViewById(R.id.list_index);
        GridView grid = activity.findViewById(R.id.gv_right);
        waitUntil(() -> groups.getExpandableListAdapter() != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        assertTrue(groups.getExpandableListAdapter().getGroupCount() > 1);
        assertTrue(groups.isGroupExpanded(0));

        TextView title = activity.findViewById(R.id.tx_title);
        click(activity, R.id.lbtn_welfare);
        assertEquals(activity.getString(R.string.main_tab_welfare), title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlt_head).getVisibility());
        click(activity, R.id.lbtn_index);
        assertEquals(activity.getString(R.string.main_tab_index), title.getText().toString());
        click(activity, R.id.lbtn_search);
        assertEquals(View.GONE, activity.findViewById(R.id.rlt_head).getVisibility());

        click(activity, R.id.lbtn_collect);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Butterknife's click listener takes one click a frame, so the looper runs between clicks. */
    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void backTwiceWithinTheTipLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(2600, TimeUnit.MILLISECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
