/*
 * Binds a top-level category row's name text and its container layout into the holder's fields by
 * id, requiring both, and unbind nulls them again.
 */
package com.selveno.caiyunlong.ui.index.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.selveno.caiyunlong.R;

public class IndexLeftAdapter$GroupHolder$$ViewBinder<T extends IndexLeftAdapter.GroupHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.check_index, "field 'checkIndex'");
    target.checkIndex = finder.castView(view, R.id.check_index, "field 'checkIndex'");
    view = finder.findRequiredView(source, R.id.llt_content, "field 'llt_content'");
    target.llt_content = finder.castView(view, R.id.llt_content, "field 'llt_content'");
  }

  @Override public void unbind(T target) {
    target.checkIndex = null;
    target.llt_content = null;
  }
}
