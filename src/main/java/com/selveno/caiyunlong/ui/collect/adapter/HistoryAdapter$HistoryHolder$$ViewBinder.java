/*
 * Binds HistoryHolder's eight row views from a list item view. bind fetches each id with
 * findRequiredView, which fails on an absent view, and casts the view to the field's declared
 * type. unbind nulls all eight fields, so the holder keeps no view references.
 */
package com.selveno.caiyunlong.ui.collect.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.selveno.caiyunlong.R;

/**
 * Every id must exist in list_history_item. vLine is a plain View and needs no cast. lltLine is
 * bound to llt_line.
 */
public class HistoryAdapter$HistoryHolder$$ViewBinder<T extends com.selveno.caiyunlong.ui.collect.adapter.HistoryAdapter.HistoryHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field names are only the descriptions passed to findRequiredView and castView for
   * their error messages; they do not decide which field is assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tx_time, "field 'txTime'");
    target.txTime = finder.castView(view, R.id.tx_time, "field 'txTime'");
    view = finder.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.vLine = view;
    view = finder.findRequiredView(source, R.id.llt_line, "field 'lltLine'");
    target.lltLine = finder.castView(view, R.id.llt_line, "field 'lltLine'");
    view = finder.findRequiredView(source, R.id.llt_time, "field 'lltTime'");
    target.lltTime = finder.castView(view, R.id.llt_time, "field 'lltTime'");
    view = finder.findRequiredView(source, R.id.tx_name, "field 'txName'");
    target.txName = finder.castView(view, R.id.tx_name, "field 'txName'");
    view = finder.findRequiredView(source, R.id.tx_type, "field 'txType'");
    target.txType = finder.castView(view, R.id.tx_type, "field 'txType'");
    view = finder.findRequiredView(source, R.id.tag, "field 'tag'");
    target.tag = finder.castView(view, R.id.tag, "field 'tag'");
    view = finder.findRequiredView(source, R.id.llt_goods, "field 'lltGoods'");
    target.lltGoods = finder.castView(view, R.id.llt_goods, "field 'lltGoods'");
  }

  /**
   * Every field set in bind is nulled here, including vLine.
   */
  @Override public void unbind(T target) {
    target.txTime = null;
    target.vLine = null;
    target.lltLine = null;
    target.lltTime = null;
    target.txName = null;
    target.txType = null;
    target.tag = null;
    target.lltGoods = null;
  }
}
