/*
 * Binds a subcategory row's shadow image, name text and selection indicator into the holder's
 * fields by id. Each view is required, so an item layout that lacks any of the three ids fails at
 * bind time. unbind nulls the same three fields.
 */
package com.selveno.caiyunlong.ui.index.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.selveno.caiyunlong.R;

public class IndexLeftAdapter$ChildHolder$$ViewBinder<T extends IndexLeftAdapter.ChildHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_shadow, "field 'ivShadow'");
    target.ivShadow = finder.castView(view, R.id.iv_shadow, "field 'ivShadow'");
    view = finder.findRequiredView(source, R.id.tx_name, "field 'txName'");
    target.txName = finder.castView(view, R.id.tx_name, "field 'txName'");
    view = finder.findRequiredView(source, R.id.iv_indicator, "field 'ivIndicator'");
    target.ivIndicator = finder.castView(view, R.id.iv_indicator, "field 'ivIndicator'");
  }

  @Override public void unbind(T target) {
    target.ivShadow = null;
    target.txName = null;
    target.ivIndicator = null;
  }
}
