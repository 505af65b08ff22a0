/*
 * Binds twelve views from the list layout onto a ListBaseFragment's protected fields by resource
 * id, and clears those same twelve fields again. bind runs once the layout exists, and unbind runs
 * when the view is torn down, so the fragment holds no views after that.
 */
package com.selveno.caiyunlong.config.base;

import android.view.View;

import butterknife.ButterKnife;

import com.selveno.caiyunlong.R;

public class ListBaseFragment$$ViewBinder<T extends com.selveno.caiyunlong.config.base.ListBaseFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.refresh, "field 'mRefresh'");
        target.mRefresh = finder.castView(view, R.id.refresh, "field 'mRefresh'");
        view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
        target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
        view = finder.findRequiredView(source, R.id.edt_search, "field 'edtSearch'");
        target.edtSearch = finder.castView(view, R.id.edt_search, "field 'edtSearch'");
        view = finder.findRequiredView(source, R.id.iv_shadow, "field 'ivShadow'");
        target.ivShadow = finder.castView(view, R.id.iv_shadow, "field 'ivShadow'");
        view = finder.findRequiredView(source, R.id.llt_hot_search, "field 'lltHotSearch'");
        target.lltHotSearch = finder.castView(view, R.id.llt_hot_search, "field 'lltHotSearch'");
        view = finder.findRequiredView(source, R.id.edt_tag, "field 'edtTag'");
        target.edtTag = finder.castView(view, R.id.edt_tag, "field 'edtTag'");
        view = finder.findRequiredView(source, R.id.ibtn_search, "field 'ibtnSearch'");
        target.ibtnSearch = finder.castView(view, R.id.ibtn_search, "field 'ibtnSearch'");
        view = finder.findRequiredView(source, R.id.ibtn_welfare_search, "field 'ibtnWelfareSearch'");
        target.ibtnWelfareSearch = finder.castView(view, R.id.ibtn_welfare_search, "field 'ibtnWelfareSearch'");
        view = finder.findRequiredView(source, R.id.llt_welfare, "field 'lltWelfare'");
        target.lltWelfare = finder.castView(view, R.id.llt_welfare, "field 'lltWelfare'");
        view = finder.findRequiredView(source, R.id.tv_no_data, "field 'noData'");
        target.noData = finder.castView(view, R.id.tv_no_data, "field 'noData'");
        view = finder.findRequiredView(source, R.id.list_cover, "field 'vCover'");
        target.vCover = finder.castView(view, R.id.list_cover, "field 'vCover'");
    }

    @Override
    public void unbind(T target) {
        target.mList = null;
        target.mRefresh = null;
        target.mErrorLayout = null;
        target.edtSearch = null;
        target.ivShadow = null;
        target.lltHotSearch = null;
        target.edtTag = null;
        target.ibtnSearch = null;
        target.ibtnWelfareSearch = null;
        target.lltWelfare = null;
        target.noData = null;
        target.vCover = null;
    }
}
