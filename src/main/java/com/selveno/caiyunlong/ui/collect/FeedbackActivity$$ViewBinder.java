/*
 * Binds the feedback screen's views to FeedbackActivity's fields through ButterKnife's Finder, and
 * sends clicks on the back and submit buttons to the activity's onClick. bind looks up each id as
 * a required view, casts it to the field's type and stores it on the target. For the two clickable
 * ids it also attaches a DebouncingOnClickListener. unbind clears the stored fields.
 */
package com.selveno.caiyunlong.ui.collect;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selveno.caiyunlong.R;

public class FeedbackActivity$$ViewBinder<T extends com.selveno.caiyunlong.ui.collect.FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_title, "field 'ivTitle'");
    target.ivTitle = finder.castView(view, R.id.iv_title, "field 'ivTitle'");
    view = finder.findRequiredView(source, R.id.tx_title, "field 'txTitle'");
    target.txTitle = finder.castView(view, R.id.tx_title, "field 'txTitle'");
    // btn_back is both stored in a field and given a click listener, so the same looked-up view
    // serves both.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.xbtn_right, "field 'xbtnRight'");
    target.xbtnRight = finder.castView(view, R.id.xbtn_right, "field 'xbtnRight'");
    view = finder.findRequiredView(source, R.id.edt_phone, "field 'edtPhone'");
    target.edtPhone = finder.castView(view, R.id.edt_phone, "field 'edtPhone'");
    view = finder.findRequiredView(source, R.id.edt_content, "field 'edtContent'");
    target.edtContent = finder.castView(view, R.id.edt_content, "field 'edtContent'");
    // btn_feedback gets only a listener and no field, which is why unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.btn_feedback, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the six fields set in bind are nulled; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.ivTitle = null;
    target.txTitle = null;
    target.btnBack = null;
    target.xbtnRight = null;
    target.edtPhone = null;
    target.edtContent = null;
  }
}
