/*
 * Hosts five tab fragments in one container and swaps between them when a bottom button is clicked
 * or a status event arrives, adjusting the header, divider line, tag group and title for each tab.
 * onCreate builds the fragment list and adapter, starts the message service, configures the AMap
 * location client and then asks the permission dispatcher to start locating. The first successful
 * fix is written to both the fields and the static Data holder, and that fix stops further
 * updates. Status events are forwarded to the added fragments before the activity reacts to login
 * changes, message counts and jump-to-index requests. On destroy the service is sent its stop
 * status and the location client is released, and back must be pressed twice within 2.5 seconds to
 * finish.
 */
package com.selveno.caiyunlong.ui.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.bean.UserInfo;
import com.selveno.caiyunlong.broadcast.OperateType;
import com.selveno.caiyunlong.config.ApplicationContext;
import com.selveno.caiyunlong.config.base.BaseFragment;
import com.selveno.caiyunlong.config.base.BaseFragmentActivity;
import com.selveno.caiyunlong.config.base.MainFragmentAdapter;
import com.selveno.caiyunlong.config.data.Data;
import com.selveno.caiyunlong.config.data.UIHelper;
import com.selveno.caiyunlong.service.MsgService;
import com.selveno.caiyunlong.ui.collect.CollectFragment;
import com.selveno.caiyunlong.ui.index.IndexFragment;
import com.selveno.caiyunlong.ui.search.SearchFragment;
import com.selveno.caiyunlong.ui.take.TakeFragment;
import com.selveno.caiyunlong.ui.welfare.WelfareFragment;
import com.selveno.mylibrary.bundle.BundleType;
import com.selveno.mylibrary.bundle.BundleValue;
import com.selveno.mylibrary.utils.LConfigUtils;
import com.selveno.mylibrary.utils.ToastUtils;
import com.selveno.mylibrary.view.BadgeView;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MainActivity extends BaseFragmentActivity implements AMapLocationListener {

    @Bind(R.id.rlt_head)RelativeLayout rltHead;

    @Bind(R.id.llt_content) LinearLayout lltContent;
    @Bind(R.id.iv_title) ImageView ivTitle;
    @Bind(R.id.tx_title) TextView txTitle;
    @Bind(R.id.rb_01) RadioButton rb01;
    @Bind(R.id.rb_02) RadioButton rb02;
    @Bind(R.id.rb_03) RadioButton rb03;
    @Bind(R.id.rb_04) RadioButton rb04;
    @Bind(R.id.rb_05) RadioButton rb05;
    @Bind(R.id.v_line) View vLine;
    @Bind(R.id.rg_tag) RadioGroup rgTag;
    @Bind(R.id.bv_count) BadgeView bvCount;

    private IndexFragment iFragment;
    private WelfareFragment wFragment;
    private TakeFragment tFragment;
    private SearchFragment sFragment;
    private CollectFragment cFragment;
    @BundleValue(type = BundleType.INTEGER) private int lltHeight = 0;
    @BundleValue(type = BundleType.SERIALIZABLE) private UserInfo userInfo;
    /**
     * lat and lon start at 0.0; initCreateValue mirrors whatever they hold into Data, and
     * onLocationChanged overwrites both on the first successful fix.
     */
    @BundleValue(type = BundleType.DOUBLE) private double lat = 0.0;
    @BundleValue(type = BundleType.DOUBLE) private double lon = 0.0;

    private MainFragmentAdapter adapter = null;

    /**
     * True only during the 2.5-second window after a first back press.
     */
    private boolean isExit = false;
    public AMapLocationClient mLocationClient = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are used right after super.onCreate, so they must be bound by then; header,
        // line and tag group start hidden, and the badge stays hidden until a message count
        // arrives.
        rltHead.setVisibility(View.GONE);
        vLine.setVisibility(View.GONE);
        rgTag.setVisibility(View.GONE);
        bvCount.hide();
        initData();
        startLoopService();
        // initLocation must come before the permission check, because the dispatcher may call
        // startLocation straight away when permissions are already held, and startLocation uses
        // mLocationClient.
        initLocation();
        MainActivityPermissionsDispatcher.startLocationWithCheck(MainActivity.this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initCreateValue() {
        super.initCreateValue();
        Data.lat = lat;
        Data.lon = lon;
    }

    /**
     * Only configures the client; no fix is requested until startLocation runs after the
     * permission check, and with a 2000 ms interval and onceLocation false the client keeps
     * reporting until onLocationChanged stops it.
     */
    private void initLocation(){
        //初始化client
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
        //设置定位监听
        mLocationClient.setLocationListener(this);
        // 初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        // 设置是否只定位一次
        mLocationOption.setOnceLocation(false);
        // 设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        // 设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * The list order fixes the positions later passed to adapter.onRadioBtnChecked: 0 index, 1
     * welfare, 2 take, 3 search, 4 collect, so reordering it changes which fragment each position
     * refers to.
     */
    private void initData() {
        List<BaseFragment> fragments = new ArrayList<>();
        iFragment = new IndexFragment();
        wFragment = new WelfareFragment();
        tFragment = new TakeFragment();
        sFragment = new SearchFragment();
        cFragment = new CollectFragment();
        fragments.add(iFragment);
        fragments.add(wFragment);
        fragments.add(tFragment);
        fragments.add(sFragment);
        fragments.add(cFragment);

        // The null check keeps the first adapter if initData runs again, while the fragment fields
        // are still reassigned to new instances.
        if (adapter == null) {
            adapter = new MainFragmentAdapter(this, R.id.fragment_container, fragments);
        }
    }

    @Override
    @OnClick({R.id.lbtn_index, R.id.lbtn_welfare, R.id.lbtn_take, R.id.lbtn_search, R.id.lbtn_collect})
    public void onClick(View v) {
        // Each branch selects the matching fragment position, checks its radio button and sets the
        // bars: take hides header, line and tags; search shows line and tags without the header;
        // index shows header and line but no tags.
        switch (v.getId()) {
            case R.id.lbtn_index:
                adapter.onRadioBtnChecked(0);
                rb01.setChecked(true);
                vLine.setVisibility(View.VISIBLE);
                rltHead.setVisibility(View.VISIBLE);
                rgTag.setVisibility(View.GONE);
                txTitle.setText(R.string.main_tab_index);
                ivTitle.setBackgroundResource(R.mipmap.ic_index);
                break;
            case R.id.lbtn_welfare:
                adapter.onRadioBtnChecked(1);
                rb02.setChecked(true);
                vLine.setVisibility(View.VISIBLE);
                rltHead.setVisibility(View.VISIBLE);
                rgTag.setVisibility(View.VISIBLE);
                txTitle.setText(R.string.main_tab_welfare);
                ivTitle.setBackgroundResource(R.mipmap.ic_discount_benefit);
                break;
            case R.id.lbtn_take:
                adapter.onRadioBtnChecked(2);
                rb03.setChecked(true);
                vLine.setVisibility(View.GONE);
                rltHead.setVisibility(View.GONE);
                rgTag.setVisibility(View.GONE);
                break;
            case R.id.lbtn_search:
                adapter.onRadioBtnChecked(3);
                rb04.setChecked(true);
                vLine.setVisibility(View.VISIBLE);
                rltHead.setVisibility(View.GONE);
                rgTag.setVisibility(View.VISIBLE);
                break;
            case R.id.lbtn_collect:
                // Collect needs a login; the flag is read from stored config under "login.state"
                // and is false when the key has never been written.
                boolean isLogin = LConfigUtils.getBoolean(ApplicationContext.mContext, "login.state", false);
                if (isLogin) {
                    adapter.onRadioBtnChecked(4);
                    rb05.setChecked(true);
                    vLine.setVisibility(View.VISIBLE);
                    rltHead.setVisibility(View.VISIBLE);
                    rgTag.setVisibility(View.VISIBLE);
                    txTitle.setText(R.string.main_tab_collect);
                    ivTitle.setBackgroundResource(R.mipmap.ic_collection);
                } else {
                    // The tab is not switched here; once a UPDTAE_LOGIN_STATE event with state
                    // true arrives, onStatusChange opens the collect tab.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isResult", false);
                    UIHelper.showLogin(mContext, bundle, -1);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelService();
        if (null != mLocationClient) {
            // Updates are stopped here as well, since they keep running when no successful fix
            // ever arrived; then the client and its service are released.
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 s shows the tip and sets isExit; a second press at 1.8 s finishes
        // the activity, while one at 3 s only shows the tip again because the posted Runnable
        // reset the flag at 2.5 s.
        if (isExit) {
            this.finish();
        } else {
            ToastUtils.showToast(mContext, R.string.exit_tip);
            isExit = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2500);
        }
    }

    /**
     * Created while the activity is constructed, so it posts to that thread's looper and the reset
     * Runnable runs there.
     */
    Handler handler = new Handler();

    private void startLoopService() {
        // Starting and stopping both go through startService with the same intent; only the status
        // extra differs, 1 here and 2 in cancelService.
        Intent intent = new Intent(mContext, MsgService.class);
        intent.putExtra("status", 1);
        startService(intent);
    }

    private void cancelService() {
        Intent intent = new Intent(mContext, MsgService.class);
        intent.putExtra("status", 2);
        startService(intent);
    }

    @Override
    public void onStatusChange(OperateType type, String operateId, boolean state, long value) {
        super.onStatusChange(type, operateId, state, value);
        // Only fragments that are currently added receive the event, so one never shown is
        // skipped; the index and take fragments are not notified here.
        if (wFragment.isAdded()) {
            wFragment.onStatusChange(type, operateId, state, value);
        }
        if (sFragment.isAdded()) {
            sFragment.onStatusChange(type, operateId, state, value);
        }
        if (cFragment.isAdded()) {
            cFragment.onStatusChange(type, operateId, state, value);
        }

        switch (type) {
            // A login switches to the collect tab with all bars shown, and a logout returns to
            // index; unlike a click on index, that path hides the divider line.
            case UPDTAE_LOGIN_STATE:
                if (state) {
                    adapter.onRadioBtnChecked(4);
                    rb05.setChecked(true);
                    vLine.setVisibility(View.VISIBLE);
                    rltHead.setVisibility(View.VISIBLE);
                    rgTag.setVisibility(View.VISIBLE);
                    txTitle.setText(R.string.main_tab_collect);
                    ivTitle.setBackgroundResource(R.mipmap.ic_collection);
                } else {
                    adapter.onRadioBtnChecked(0);
                    rb01.setChecked(true);
                    vLine.setVisibility(View.GONE);
                    rltHead.setVisibility(View.VISIBLE);
                    rgTag.setVisibility(View.GONE);
                    txTitle.setText(R.string.main_tab_index);
                    ivTitle.setBackgroundResource(R.mipmap.ic_index);
                }
                break;
            case UPDATE_MSG_COUNT:
                // Worked values: 0 or a negative count hides the badge, 42 shows "42", 150 shows
                // "99+".
                if (value < 1) {
                    bvCount.setVisibility(View.GONE);
                } else if (value > 99) {
                    bvCount.setVisibility(View.VISIBLE);
                    bvCount.setText("99+");
                } else {
                    bvCount.setVisibility(View.VISIBLE);
                    bvCount.setText(value + "");
                }
                break;
            // Same end state as a logout: index tab, header shown, line and tags hidden.
            case JUMP_INDEX:
                adapter.onRadioBtnChecked(0);
                rb01.setChecked(true);
                vLine.setVisibility(View.GONE);
                rltHead.setVisibility(View.VISIBLE);
                rgTag.setVisibility(View.GONE);
                txTitle.setText(R.string.main_tab_index);
                ivTitle.setBackgroundResource(R.mipmap.ic_index);
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 marks a usable fix; anything else is only logged and the client keeps
        // trying at its interval.
        if (null != aMapLocation) {
            //解析定位结果
            if (aMapLocation.getErrorCode() == 0) {
                lat = aMapLocation.getLatitude();
                lon = aMapLocation.getLongitude();
                Log.e("aMapLocation", lat + "``" + lon);
                Data.lat = lat;
                Data.lon = lon;
                // Stopping after the first fix means lat and lon hold that one position for the
                // rest of the session, despite the repeating client setting.
                mLocationClient.stopLocation();
            } else {
                Log.e("AmapError","location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }


    /**
     * Reached through the dispatcher once all four permissions, storage included, are held or just
     * granted; it relies on initLocation having built the client.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void startLocation() {
        mLocationClient.startLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The dispatcher matches the request code and starts location when every requested
        // permission was granted; other codes are ignored.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * No explanation is shown: proceed immediately asks for the same permissions again.
     */
    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationale(PermissionRequest request) {
        request.proceed();
    }

}
