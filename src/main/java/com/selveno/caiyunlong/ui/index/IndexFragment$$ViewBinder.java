/*
 * Binds the fragment's five views by resource id and attaches its two listeners. Each view is
 * looked up as required and cast into the matching field of the target. The grid forwards item
 * clicks to the target's onItemClick, and the retry layout forwards clicks to its onClick. unbind
 * nulls those same fields, so the fragment keeps no references to a torn-down view.
 */
package com.selveno.caiyunlong.ui.index;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selveno.caiyunlong.R;

public class IndexFragment$$ViewBinder<T extends IndexFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_index, "field 'listIndex'");
    target.listIndex = finder.castView(view, R.id.list_index, "field 'listIndex'");
    view = finder.findRequiredView(source, R.id.gv_right, "field 'gvRight' and method 'onItemClick'");
    target.gvRight = finder.castView(view, R.id.gv_right, "field 'gvRight'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
    view = finder.findRequiredView(source, R.id.llt_data_fail, "field 'lltDataFail' and method 'onClick'");
    target.lltDataFail = finder.castView(view, R.id.llt_data_fail, "field 'lltDataFail'");
    // DebouncingOnClickListener drops a click that arrives right after another, so a fast double
    // tap on the retry area reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.listIndex = null;
    target.gvRight = null;
    target.noData = null;
    target.mErrorLayout = null;
    target.lltDataFail = null;
  }
}
