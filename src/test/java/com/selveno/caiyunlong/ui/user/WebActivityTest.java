/*
 * Tests the web screen opened two ways: a goods page started through UIHelper.showWeb with a
 * Bundle, and the WeChat page started with type 3. The goods test drives page progress by hand
 * through the shadow WebView's chrome client, then polls the server history for the visit. The
 * WeChat test long-presses copy first with no WeChat installed, then with a package whose launcher
 * activity the screen can start.
 */
package com.selveno.caiyunlong.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.config.data.UIHelper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class WebActivityTest extends AppTestBase {

    /** The goods page as a list row opens it: the page loads, its name becomes the title, the visit is recorded. */
    @Test
    public void goodsPageLoadsTakesItsNameAndRecordsTheVisit() throws Exception {
        String[] user = newUser("secret7");
        logIn(user);
        Bundle goods = new Bundle();
        // weburl, goodid and name are the extras the screen reads; name becomes the title.
        goods.putString("weburl", SERVER.baseUrl() + "page/goods/g2");
        goods.putString("goodid", "g2");
        goods.putString("name", "华为 P60");
        UIHelper.showWeb(launch(Activity.class), goods);
        WebActivity activity = launch(WebActivity.class, next());
        WebView web = activity.findViewById(R.id.webview);
        assertEquals(SERVER.baseUrl() + "page/goods/g2", shadowOf(web).getLastLoadedUrl());
        // Robolectric loads no pages, so progress 100 is reported by hand; at 100 the title takes
        // the name and the progress bar hides.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals("华为 P60", ((TextView) activity.findViewById(R.id.tx_title)).getText().toString());
        assertFalse(activity.findViewById(R.id.llt_progress).isShown());
        // The visit is recorded asynchronously, so the user's history on the server is polled
        // until it lists g2.
        waitUntil(() -> post("goods/userHistory.action", "userid=" + user[1]).contains("\"goodid\":\"g2\""));
    }

    /** The WeChat page as the result panel's WeChat button opens it (type 3, weburl = the WeChat id). */
    @Test
    public void weChatPageCopiesTheIdAndOpensWeChatWhenInstalled() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("weburl", "huawei_mall").putExtra("name", "华为 Mate 60 Pro").putExtra("goodid", "g1").putExtra("type", 3);
        WebActivity activity = launch(WebActivity.class, open);
        assertEquals("微信号:huawei_mall", ((TextView) activity.findViewById(R.id.tx_wx)).getText().toString());

        activity.findViewById(R.id.lbtn_copy).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("huawei_mall", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The copy happens on the long press; the WeChat check comes after a delay that 600 ms of
        // looper time covers.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals("用户未安装微信,请到应用商店下载!", ShadowToast.getTextOfLatestToast());
        // Without the app only a toast results and nothing starts.
        assertNull(next());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        // Installing the package is not enough on its own: its launcher activity also needs a
        // MAIN/LAUNCHER filter for a launch-intent lookup to find it.
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        activity.findViewById(R.id.lbtn_copy).performLongClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(launcher, next().getComponent());
    }
}
