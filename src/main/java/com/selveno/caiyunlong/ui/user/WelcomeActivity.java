/*
 * Splash screen that leaves for the main screen while checking the app version against the server.
 * onCreate schedules START_APP for 3 seconds later and posts CHECK_VAR. A version reply either
 * hands control to VersionManager, cancelling the pending start, or restarts the 3-second timer,
 * and a failed reply restarts the timer too. handler and hasLeft are the shared state: the first
 * START_APP that runs with hasLeft false opens the main screen and finishes. The VersionManager
 * callbacks then either continue to the main screen or end the process.
 */
package com.selveno.caiyunlong.ui.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.config.base.BaseActivity;
import com.selveno.caiyunlong.config.data.Constants;
import com.selveno.caiyunlong.config.data.Params;
import com.selveno.caiyunlong.config.data.UIHelper;
import com.selveno.caiyunlong.net.BaseHandler;
import com.selveno.caiyunlong.net.BaseNetHandler;
import com.selveno.caiyunlong.net.handler.NormalHandler;
import com.selveno.mylibrary.model.VersionInfo;
import com.selveno.mylibrary.utils.AppUtils;
import com.selveno.mylibrary.utils.HttpUtils;
import com.selveno.mylibrary.utils.LConfigUtils;
import com.selveno.mylibrary.utils.StorageUtils;
import com.selveno.mylibrary.utils.VersionManager;

/**
 * 启动界面
 */
public class WelcomeActivity extends BaseActivity implements VersionManager.VersionUpdateListener {
    /**
     * Message id for leaving the welcome screen. hasLeft makes sure only the first START_APP
     * navigates, and that none does after the user backed out.
     */
    public final int START_APP = 0;
    public boolean hasLeft = false;
    /**
     * This Handler is created with the activity, so it runs messages on the thread that built it,
     * here the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_APP:
                    if (!hasLeft) {
                        hasLeft = true;
                        LConfigUtils.getBoolean(mContext, "config.first_guide", false);
                        // 读取的引导状态不生效，始终进入主页
                        boolean isGuide = true;
                        LConfigUtils.getBoolean(mContext, "login.state", false);
                        if (isGuide) {
                            UIHelper.showMain(mContext);
                        } else {
                            UIHelper.showGuide(mContext);
                        }
                        // The splash is finished right after navigating, so back from the main
                        // screen does not return here.
                        finish();
                    } else {
                        handler.sendEmptyMessageDelayed(START_APP, 0);
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fallback leaves the screen even if the version reply is slow. success and
        // dataFailure cancel it and schedule a new one.
        handler.sendEmptyMessageDelayed(START_APP, 3000);
        checkVar();
    }

    private void checkVar() {
        Log.d("------url-------", Constants.CHECK_VAR);
        Log.d("------Params-------", Params.getBaseParams().toString());
        BaseHandler parseHandler = new NormalHandler(VersionInfo.class);
        parseHandler.setHandler(new BaseNetHandler(this, Constants.CHECK_VAR));
        HttpUtils.post(mContext, Constants.CHECK_VAR, Params.getBaseParams(), parseHandler);
    }

    @Override
    public boolean success(String type, Object objects) {
        // The reply is expected as an Object[] with the VersionInfo at index 1.
        Object[] data = (Object[]) objects;
        if (Constants.CHECK_VAR.equals(type)) {
            // Once the screen was left (navigated or backed out of), a late version reply is ignored.
            if (hasLeft) {
                return super.success(type, objects);
            }
            VersionInfo versionInfo = (VersionInfo) data[1];

            // Versions split on dots are compared only when all three have exactly three parts.
            // For example, "1.2" gives two parts, so the comparison is skipped and the timer is
            // restarted.
            final String[] newVar = versionInfo.getNewver().split("\\.");
            String[] curVar = AppUtils.getVersionName(mContext).split("\\.");
            String[] minVar = versionInfo.getMin().split("\\.");
            if (newVar.length == 3 && curVar.length == 3 && minVar.length == 3) {

                // This tests that current >= minimum, one part at a time. Example: current 1.2.3
                // against minimum 1.3.0 has equal majors but minor 2 < 3, so the test fails and
                // fupdate becomes 3. A part that is not numeric makes parseInt throw.
                if (Integer.parseInt(curVar[0]) >= Integer.parseInt(minVar[0])
                        && !(Integer.parseInt(curVar[0]) == Integer.parseInt(minVar[0]) && Integer.parseInt(curVar[1]) < Integer.parseInt(minVar[1]))
                        && !(Integer.parseInt(curVar[0]) == Integer.parseInt(minVar[0]) && Integer.parseInt(curVar[1]) == Integer.parseInt(minVar[1]) && Integer.parseInt(curVar[2]) < Integer.parseInt(minVar[2]))) {

                    // The same test against the newest version: current 1.2.3 against new 1.2.5 is
                    // lower in the patch, so fupdate is 2. An equal or newer current version gives
                    // 0.
                    if (Integer.parseInt(curVar[0]) >= Integer.parseInt(newVar[0])
                            && !(Integer.parseInt(curVar[0]) == Integer.parseInt(newVar[0]) && Integer.parseInt(curVar[1]) < Integer.parseInt(newVar[1]))
                            && !(Integer.parseInt(curVar[0]) == Integer.parseInt(newVar[0]) && Integer.parseInt(curVar[1]) == Integer.parseInt(newVar[1]) && Integer.parseInt(curVar[2]) < Integer.parseInt(newVar[2]))) {
                        versionInfo.setFupdate(0);
                    } else {
                        versionInfo.setFupdate(2);
                    }
                } else {
                    versionInfo.setFupdate(3);
                }
                // Only fupdate 3, meaning below the minimum, makes the update forced.
                versionInfo.setForce(versionInfo.getFupdate() == 3);
                versionInfo.setCurVersion(AppUtils.getVersionName(mContext));
                // Downloads go to a folder on external storage when it is mounted, and otherwise
                // to the app cache directory.
                versionInfo.setDirPath(StorageUtils.isMount() ? StorageUtils.getStorageDirectory() + "/PaiTuZhiGou" : getCacheDir().getAbsolutePath());
                // The updater starts only when an update is due and the url is not empty. The
                // pending start is removed so that its callbacks decide what happens next.
                if (versionInfo.getFupdate() > 0 && !versionInfo.getUrl().equals("")) {
                    handler.removeMessages(START_APP);
                    VersionManager manager = new VersionManager(mContext, versionInfo);
                    manager.setOnVersionUpdateListener(this);
                    manager.updateVersion();
                } else {
                    // With no update due, the timer restarts for a full 3 seconds from this reply.
                    handler.removeMessages(START_APP);
                    handler.sendEmptyMessageDelayed(START_APP, 3000);
                }
            } else {
                handler.removeMessages(START_APP);
                handler.sendEmptyMessageDelayed(START_APP, 3000);
            }
        }
        return super.success(type, objects);
    }

    @Override
    public boolean dataFailure(String type, Object objects) {
        // A failed version check still leads to the main screen after 3 seconds, unless the
        // screen was already left.
        if (hasLeft) {
            return super.dataFailure(type, objects);
        }
        handler.removeMessages(START_APP);
        handler.sendEmptyMessageDelayed(START_APP, 3000);
        return super.dataFailure(type, objects);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels the pending start, and marks the screen left so a late version reply does not
        // start it again: the main screen does not open after the user backs out.
        hasLeft = true;
        handler.removeMessages(START_APP);
        finish();
    }

    @Override
    public void updateCancel(boolean isForce) {
        // Cancelling a forced update ends the app. Cancelling an optional one continues to the
        // main screen at once through START_APP.
        if (isForce) {
            exit();
        } else {
            handler.sendEmptyMessage(START_APP);
        }
    }

    @Override
    public void updateFinish(boolean isForce) {
        // After an update finishes, the app ends whether or not the update was forced.
        exit();
    }

    private void exit() {
        finish();
        // The activity finishes first, and the process is killed one second later through the same
        // handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        }, 1000);
    }
}
