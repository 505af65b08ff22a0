/*
 * Extends the list screen's base binding with one extra click: the search button is sent to
 * GoodsListActivity.onClick through a debouncing listener. The parent binder binds the base views
 * first, and unbind only delegates because no fields are added here.
 */
package com.selveno.caiyunlong.ui.index;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.config.base.ListBaseActivity$$ViewBinder;

public class GoodsListActivity$$ViewBinder<T extends com.selveno.caiyunlong.ui.index.GoodsListActivity> extends ListBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.ibtn_welfare_search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
  }
}
