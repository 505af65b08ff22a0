/*
 * Binds the password-reset screen's views to ForgetActivity's fields through ButterKnife's Finder,
 * and sends clicks to the activity's onClick. bind looks up each required view by id and casts it
 * into its field. Three ids get a DebouncingOnClickListener: the send-code, back and confirm
 * buttons. unbind nulls only the stored fields.
 */
package com.selveno.caiyunlong.ui.collect;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selveno.caiyunlong.R;

public class ForgetActivity$$ViewBinder<T extends com.selveno.caiyunlong.ui.collect.ForgetActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_phone, "field 'edtPhone'");
    target.edtPhone = finder.castView(view, R.id.edt_phone, "field 'edtPhone'");
    // btn_send is the only clickable view kept as a field, because the activity changes its text,
    // colour and clickability during the code countdown.
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
    target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_code, "field 'edtCode'");
    target.edtCode = finder.castView(view, R.id.edt_code, "field 'edtCode'");
    view = finder.findRequiredView(source, R.id.edt_pass, "field 'edtPass'");
    target.edtPass = finder.castView(view, R.id.edt_pass, "field 'edtPass'");
    view = finder.findRequiredView(source, R.id.edt_sure_pass, "field 'edtSurePass'");
    target.edtSurePass = finder.castView(view, R.id.edt_sure_pass, "field 'edtSurePass'");
    // btn_back and btn_sure need only a listener, so they are looked up without being stored.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_sure, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The five fields set in bind are cleared; listeners on the views are left in place.
   */
  @Override public void unbind(T target) {
    target.edtPhone = null;
    target.btnSend = null;
    target.edtCode = null;
    target.edtPass = null;
    target.edtSurePass = null;
  }
}
