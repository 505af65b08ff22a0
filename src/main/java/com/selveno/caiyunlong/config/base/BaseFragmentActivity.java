/*
 * Base for fragment-holding screens that also react to app-wide changes: it repeats BaseActivity's
 * setup and state saving, then registers a receiver that turns each broadcast's extras back into a
 * type, id, state and value for onStatusChange. The receiver is active from the end of onCreate
 * until onDestroy, and subclasses override onStatusChange to act on it.
 */
package com.selveno.caiyunlong.config.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.selveno.caiyunlong.broadcast.OperateStatusListener;
import com.selveno.caiyunlong.broadcast.OperateType;

/**
 * Base of the screens that hold fragments. Besides what BaseActivity does in onCreate, it receives
 * the "com.selveno.ssfwplatform.broadcast" broadcast while it exists and hands each one to
 * onStatusChange.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener,
        OperateStatusListener {

    protected Context mContext;

    /**
     * Reads the keys sendReceiverMsg writes; a missing type arrives as null, a missing state as
     * false and a missing value as -1.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The cast works because the sender stores an OperateType enum, which is Serializable.
            onStatusChange((OperateType) intent.getSerializableExtra("type"), intent.getStringExtra("id"),
                    intent.getBooleanExtra("state", false), intent.getLongExtra("value", -1L));
        }
    };

    /**
     * 界面布局
     */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        Bundle values = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (values != null) {
            BundleFields.restore(this, BaseFragmentActivity.class, values);
        }
        initCreateValue();
        // Registered after initCreateValue, so onStatusChange cannot run before the screen's
        // values are in place.
        IntentFilter filter = new IntentFilter("com.selveno.ssfwplatform.broadcast");
        // On API 33 and later the receiver is marked not exported, so other apps' broadcasts with
        // this action are not delivered; older versions have no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The scan stops at BaseFragmentActivity, so only fields declared in subclasses are saved.
        BundleFields.save(this, BaseFragmentActivity.class, outState);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; skipping it would leak the receiver along with
        // this activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 初始化传入的数据，在视图绑定之后调用
     */
    public void initCreateValue() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onStatusChange(OperateType type, String operateId, boolean state, long value) {
    }
}
