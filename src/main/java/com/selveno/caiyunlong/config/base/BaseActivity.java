/*
 * Gives every plain screen the same lifecycle and do-nothing defaults: a subclass supplies the
 * layout id and may override initCreateValue, onClick and the network callbacks. State survives
 * recreation through BundleFields, which saves the annotated fields in onSaveInstanceState and
 * restores them in onCreate. sendReceiverMsg sends a change with the action BaseFragmentActivity
 * listens for.
 */
package com.selveno.caiyunlong.config.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.selveno.caiyunlong.broadcast.OperateType;
import com.selveno.caiyunlong.net.INetListener;

/**
 * Base of the screens. onCreate sets the layout, binds the views, fills the @BundleValue fields
 * (from the saved state, else from the intent's extras) and then calls initCreateValue(), so a
 * subclass's onCreate can use all of them right after super.onCreate.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener, INetListener {

    protected Context mContext;

    /**
     * 界面布局
     */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity itself, kept for subclasses that want a Context field.
        mContext = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // A saved state wins over the intent, so values changed before recreation are not replaced
        // by the original extras.
        Bundle values = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (values != null) {
            // The scan stops at BaseActivity, so only fields declared in subclasses are filled.
            BundleFields.restore(this, BaseActivity.class, values);
        }
        initCreateValue();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Mirrors the restore in onCreate; fields saved here come back under the same names.
        BundleFields.save(this, BaseActivity.class, outState);
    }

    /**
     * 初始化传入的数据，在视图绑定之后调用
     */
    public void initCreateValue() {
    }

    @Override
    public void onClick(View v) {
    }

    // 发送广播
    public void sendReceiverMsg(OperateType type, String operateId, boolean state, long value) {
        // Same action string BaseFragmentActivity registers for; the enum goes in as a
        // Serializable and is read back with getSerializableExtra.
        Intent intent = new Intent("com.selveno.ssfwplatform.broadcast");
        intent.putExtra("type", type);
        intent.putExtra("id", operateId);
        intent.putExtra("state", state);
        intent.putExtra("value", value);
        sendBroadcast(intent);
    }

    /**
     * All seven INetListener callbacks are empty and return false; a screen overrides the ones it
     * needs.
     */
    @Override
    public boolean success(String type, Object data) {
        return false;
    }

    @Override
    public boolean failure(String type, Object data) {
        return false;
    }

    @Override
    public boolean dataFailure(String type, Object data) {
        return false;
    }

    @Override
    public boolean start(String type, Object data) {
        return false;
    }

    @Override
    public boolean cancel(String type, Object data) {
        return false;
    }

    @Override
    public boolean progress(String type, Object data) {
        return false;
    }

    @Override
    public boolean finish(String type, Object data) {
        return false;
    }
}
