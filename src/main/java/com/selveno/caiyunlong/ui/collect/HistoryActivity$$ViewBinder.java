/*
 * Adds no bindings of its own; bind and unbind only delegate to the ListBaseActivity binder, so
 * HistoryActivity gets exactly its parent's bindings.
 */
package com.selveno.caiyunlong.ui.collect;

import butterknife.ButterKnife;

import com.selveno.caiyunlong.config.base.ListBaseActivity$$ViewBinder;

public class HistoryActivity$$ViewBinder<T extends com.selveno.caiyunlong.ui.collect.HistoryActivity> extends ListBaseActivity$$ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
  }

  @Override public void unbind(T target) {
    super.unbind(target);
  }
}
