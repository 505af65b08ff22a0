/*
 * Gives each screen a static launcher that hands the target Activity class to
 * IntentUtils.launcher. Some launchers pass nothing extra, some pass a Bundle, and some pass a
 * Bundle plus an int type. Callers pick the variant by the data the target screen reads.
 */
package com.selveno.caiyunlong.config.data;

import android.content.Context;
import android.os.Bundle;

import com.selveno.caiyunlong.config.base.BaseFragment;
import com.selveno.caiyunlong.config.base.PhotoSelectActivity;
import com.selveno.caiyunlong.ui.collect.FeedbackActivity;
import com.selveno.caiyunlong.ui.collect.ForgetActivity;
import com.selveno.caiyunlong.ui.collect.HistoryActivity;
import com.selveno.caiyunlong.ui.collect.UpdatePassActivity;
import com.selveno.caiyunlong.ui.index.GoodsListActivity;
import com.selveno.caiyunlong.ui.main.MainActivity;
import com.selveno.caiyunlong.ui.take.CameraActivity;
import com.selveno.caiyunlong.ui.take.EventActivity;
import com.selveno.caiyunlong.ui.take.GoodsMenuActivity;
import com.selveno.caiyunlong.ui.take.MapActivity;
import com.selveno.caiyunlong.ui.user.GuideActivity;
import com.selveno.caiyunlong.ui.user.LoginActivity;
import com.selveno.caiyunlong.ui.user.RegisterActivity;
import com.selveno.caiyunlong.ui.user.WebActivity;
import com.selveno.caiyunlong.utils.IntentUtils;

public class UIHelper {

    /*==================================== 选择照片 Begin ===============================**/

    /**
     * 显示选择照片窗体
     *
     * @param data 数据集
     */
    public static void showPhotoSelect(Context context, Bundle data, int type) {
        // The data bundle and the type are passed through to IntentUtils.launcher unchanged.
        IntentUtils.launcher(context, PhotoSelectActivity.class, data, type);
    }
    /*==================================== 选择照片 End =================================**/

    public static void showMain(Context context) {
        // No bundle is passed, so MainActivity starts with no extras from here.
        IntentUtils.launcher(context, MainActivity.class);
    }

    public static void showGoodsList(Context context, Bundle bundle) {
        // The bundle is forwarded as-is. Its keys must match what GoodsListActivity reads.
        IntentUtils.launcher(context, GoodsListActivity.class, bundle);
    }

    public static void showLogin(Context context, Bundle data, int type) {
        // Same target and arguments as the fragment overload below, but launched from a Context.
        IntentUtils.launcher(context, LoginActivity.class, data, type);
    }

    public static void showLogin(BaseFragment fragment, Bundle data, int type) {
        // Passes the fragment itself to IntentUtils.launcher instead of a Context, for calls made
        // from inside a BaseFragment.
        IntentUtils.launcher(fragment, LoginActivity.class, data, type);
    }

    public static void showRegister(Context context, Bundle data, int type) {
        // Takes the same three arguments as showLogin and forwards them unchanged.
        IntentUtils.launcher(context, RegisterActivity.class, data,type);
    }

    public static void showGuide(Context context) {
        // Guide, history, forget, update-password, feedback, goods-menu and camera screens are all
        // opened without extras.
        IntentUtils.launcher(context, GuideActivity.class);
    }

    public static void showHistory(Context context) {
        IntentUtils.launcher(context, HistoryActivity.class);
    }

    public static void showForget(Context context) {
        IntentUtils.launcher(context, ForgetActivity.class);
    }

    public static void showUpdatePass(Context context) {
        IntentUtils.launcher(context, UpdatePassActivity.class);
    }

    public static void showFeedBack(Context context) {
        IntentUtils.launcher(context, FeedbackActivity.class);
    }

    public static void showGoodsMenu(Context context) {
        IntentUtils.launcher(context, GoodsMenuActivity.class);
    }

    public static void showCamera(Context context) {
        IntentUtils.launcher(context, CameraActivity.class);
    }

    public static void showWeb(Context context, Bundle bundle) {
        // Web, event and map screens each take only a Bundle, which is forwarded unchanged.
        IntentUtils.launcher(context, WebActivity.class,bundle);
    }

    public static void showEvent(Context context, Bundle bundle) {
        IntentUtils.launcher(context, EventActivity.class,bundle);
    }

    public static void showMap(Context context, Bundle bundle) {
        IntentUtils.launcher(context, MapActivity.class,bundle);
    }

}
