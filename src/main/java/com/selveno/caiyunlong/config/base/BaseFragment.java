/*
 * Gives each tab fragment the same wiring as BaseActivity, with three differences: the context
 * comes from onAttach, the annotated fields are restored only from a saved state and never from
 * arguments, and views are bound against the inflated root rather than the activity.
 * sendReceiverMsg sends its broadcast through that stored context. onClick and every network
 * callback do nothing by default.
 */
package com.selveno.caiyunlong.config.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.selveno.caiyunlong.broadcast.OperateType;
import com.selveno.caiyunlong.net.INetListener;

/**
 * Base of the tab fragments. onCreateView inflates getViewLayout(), binds the views and calls
 * initView. The @BundleValue fields are kept across a saved instance state.
 */
public abstract class BaseFragment extends Fragment implements INetListener, View.OnClickListener {

    protected Context mContext;

    /**
     * 界面布局
     */
    public abstract int getViewLayout();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set here so sendReceiverMsg can broadcast; before onAttach the field is null.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh fragment has no saved state, so its annotated fields keep their declared
        // defaults.
        if (savedInstanceState != null) {
            // Restored in onCreate, before onCreateView, so initView already sees the saved
            // values.
            BundleFields.restore(this, BaseFragment.class, savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false leaves adding the view to the fragment machinery; with true, inflate would return
        // the container instead of the new view.
        View view = inflater.inflate(getViewLayout(), container, false);
        ButterKnife.bind(this, view);
        // The cast holds only when the layout's root is a ViewGroup; a plain View root throws
        // ClassCastException here.
        initView((ViewGroup) view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The scan stops at BaseFragment, so only fields declared in subclasses are saved.
        BundleFields.save(this, BaseFragment.class, outState);
    }

    /**
     * 视图已加载并绑定
     */
    protected void initView(ViewGroup view) {
    }

    @Override
    public void onClick(View v) {
    }

    // 发送广播
    public void sendReceiverMsg(OperateType type, String operateId, boolean state, long value) {
        Intent intent = new Intent("com.selveno.ssfwplatform.broadcast");
        intent.putExtra("type", type);
        intent.putExtra("id", operateId);
        intent.putExtra("state", state);
        intent.putExtra("value", value);
        // Needs onAttach to have run, since mContext comes from there.
        mContext.sendBroadcast(intent);
    }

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
