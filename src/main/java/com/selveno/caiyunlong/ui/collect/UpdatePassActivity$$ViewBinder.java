/*
 * Wires UpdatePassActivity's three password fields and its two buttons to the inflated views. bind
 * looks up each id, failing on any missing view, and casts the three EditText fields. Clicks on
 * btn_back and btn_sure go to the activity's single onClick through a debouncing listener, and
 * unbind clears only the three fields.
 */
package com.selveno.caiyunlong.ui.collect;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selveno.caiyunlong.R;

public class UpdatePassActivity$$ViewBinder<T extends com.selveno.caiyunlong.ui.collect.UpdatePassActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_pass, "field 'edtPass'");
    target.edtPass = finder.castView(view, R.id.edt_pass, "field 'edtPass'");
    view = finder.findRequiredView(source, R.id.edt_new_pass, "field 'edtNewPass'");
    target.edtNewPass = finder.castView(view, R.id.edt_new_pass, "field 'edtNewPass'");
    view = finder.findRequiredView(source, R.id.edt_sure_pass, "field 'edtSurePass'");
    target.edtSurePass = finder.castView(view, R.id.edt_sure_pass, "field 'edtSurePass'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    // Both buttons share one onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_sure, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The click listeners stay attached to the views; only the field references are nulled.
   */
  @Override public void unbind(T target) {
    target.edtPass = null;
    target.edtNewPass = null;
    target.edtSurePass = null;
  }
}
