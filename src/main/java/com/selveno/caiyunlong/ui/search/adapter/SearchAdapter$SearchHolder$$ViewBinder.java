/*
 * Connects a SearchHolder's txKey field to the TextView with id tx_key inside a search row, and
 * sets the field back to null on unbind.
 */
package com.selveno.caiyunlong.ui.search.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selveno.caiyunlong.R;

public class SearchAdapter$SearchHolder$$ViewBinder<T extends SearchAdapter.SearchHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, so every search row layout must contain
    // tx_key.
    view = finder.findRequiredView(source, R.id.tx_key, "field 'txKey'");
    target.txKey = finder.castView(view, R.id.tx_key, "field 'txKey'");
  }

  @Override public void unbind(T target) {
    target.txKey = null;
  }
}
