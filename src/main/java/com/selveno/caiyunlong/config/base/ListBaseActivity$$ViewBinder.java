/*
 * Connects ListBaseActivity's view fields to a layout's views: bind looks up each id in the source
 * through the finder, casts the view to the field's type and stores it on the target, and unbind
 * clears the same fields again.
 */
package com.selveno.caiyunlong.config.base;

import android.view.View;

import butterknife.ButterKnife;

import com.selveno.caiyunlong.R;

/**
 * Binds the 9 views of ListBaseActivity. findRequiredView throws if an id is missing, so the
 * layout (activity_list_base: the header plus base_list_view) must contain all nine ids.
 */
public class ListBaseActivity$$ViewBinder<T extends com.selveno.caiyunlong.config.base.ListBaseActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // One local reused for every lookup; the string in each call names the field for the error
        // message.
        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        // Fields are written directly, so ListBaseActivity must declare them with at least package
        // access in this same package.
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.refresh, "field 'mRefresh'");
        target.mRefresh = finder.castView(view, R.id.refresh, "field 'mRefresh'");
        view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
        target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
        target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
        view = finder.findRequiredView(source, R.id.tx_title, "field 'txTitle'");
        target.txTitle = finder.castView(view, R.id.tx_title, "field 'txTitle'");
        view = finder.findRequiredView(source, R.id.iv_title, "field 'ivTitle'");
        target.ivTitle = finder.castView(view, R.id.iv_title, "field 'ivTitle'");
        view = finder.findRequiredView(source, R.id.llt_welfare, "field 'lltWelfare'");
        target.lltWelfare = finder.castView(view, R.id.llt_welfare, "field 'lltWelfare'");
        view = finder.findRequiredView(source, R.id.iv_shadow, "field 'ivShadow'");
        target.ivShadow = finder.castView(view, R.id.iv_shadow, "field 'ivShadow'");
        view = finder.findRequiredView(source, R.id.edt_search, "field 'edtSearch'");
        target.edtSearch = finder.castView(view, R.id.edt_search, "field 'edtSearch'");
    }

    /**
     * Sets every bound field to null.
     */
    @Override
    public void unbind(T target) {
        // Clearing the references lets the views be collected while the target lives on; code
        // touching these fields afterwards must expect null.
        target.mList = null;
        target.mRefresh = null;
        target.mErrorLayout = null;
        target.btnBack = null;
        target.txTitle = null;
        target.ivTitle = null;
        target.lltWelfare = null;
        target.ivShadow = null;
        target.edtSearch = null;
    }
}
