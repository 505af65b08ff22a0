/*
 * Connects an EventHolder's txName field to the tx_name TextView of an event row, and sets the
 * field back to null on unbind.
 */
package com.selveno.caiyunlong.ui.take.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selveno.caiyunlong.R;

public class EventAdapter$EventHolder$$ViewBinder<T extends EventAdapter.EventHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The row layout must contain tx_name, because findRequiredView throws when that view is
    // missing.
    view = finder.findRequiredView(source, R.id.tx_name, "field 'txName'");
    target.txName = finder.castView(view, R.id.tx_name, "field 'txName'");
  }

  @Override public void unbind(T target) {
    target.txName = null;
  }
}
