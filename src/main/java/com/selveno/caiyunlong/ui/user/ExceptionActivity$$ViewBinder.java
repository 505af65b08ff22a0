/*
 * Connects ExceptionActivity's txContent field to the tx_content TextView and clears the field on
 * unbind. findRequiredView throws if the layout lacks that id.
 */
package com.selveno.caiyunlong.ui.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selveno.caiyunlong.R;

public class ExceptionActivity$$ViewBinder<T extends ExceptionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tx_content, "field 'txContent'");
    target.txContent = finder.castView(view, R.id.tx_content, "field 'txContent'");
  }

  @Override public void unbind(T target) {
    target.txContent = null;
  }
}
