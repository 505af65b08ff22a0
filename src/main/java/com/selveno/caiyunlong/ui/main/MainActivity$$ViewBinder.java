/*
 * Connects MainActivity's annotated fields and its onClick handler to the views of a layout. bind
 * looks up each id through the Finder, casts the view to the field's type and stores it on the
 * target. It then wires five click ids to target.onClick through debouncing listeners. unbind
 * undoes only the field half by nulling the twelve view fields, and the click listeners stay
 * attached to their views. bind must therefore run after the layout holding these ids exists and
 * before the target touches any of these fields.
 */
package com.selveno.caiyunlong.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selveno.caiyunlong.R;
import com.selveno.mylibrary.view.BadgeView;

public class MainActivity$$ViewBinder<T extends com.selveno.caiyunlong.ui.main.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field in that error; castView then turns the plain View into the field's declared type.
    view = finder.findRequiredView(source, R.id.rlt_head, "field 'rltHead'");
    target.rltHead = finder.castView(view, R.id.rlt_head, "field 'rltHead'");
    view = finder.findRequiredView(source, R.id.llt_content, "field 'lltContent'");
    target.lltContent = finder.castView(view, R.id.llt_content, "field 'lltContent'");
    view = finder.findRequiredView(source, R.id.iv_title, "field 'ivTitle'");
    target.ivTitle = finder.castView(view, R.id.iv_title, "field 'ivTitle'");
    view = finder.findRequiredView(source, R.id.tx_title, "field 'txTitle'");
    target.txTitle = finder.castView(view, R.id.tx_title, "field 'txTitle'");
    view = finder.findRequiredView(source, R.id.rb_01, "field 'rb01'");
    target.rb01 = finder.castView(view, R.id.rb_01, "field 'rb01'");
    view = finder.findRequiredView(source, R.id.rb_02, "field 'rb02'");
    target.rb02 = finder.castView(view, R.id.rb_02, "field 'rb02'");
    view = finder.findRequiredView(source, R.id.rb_03, "field 'rb03'");
    target.rb03 = finder.castView(view, R.id.rb_03, "field 'rb03'");
    view = finder.findRequiredView(source, R.id.rb_04, "field 'rb04'");
    target.rb04 = finder.castView(view, R.id.rb_04, "field 'rb04'");
    view = finder.findRequiredView(source, R.id.rb_05, "field 'rb05'");
    target.rb05 = finder.castView(view, R.id.rb_05, "field 'rb05'");
    // vLine is declared as a plain View, so it is stored without a cast step.
    target.vLine = finder.findRequiredView(source, R.id.v_line, "field 'vLine'");
    view = finder.findRequiredView(source, R.id.rg_tag, "field 'rgTag'");
    target.rgTag = finder.castView(view, R.id.rg_tag, "field 'rgTag'");
    view = finder.findRequiredView(source, R.id.bv_count, "field 'bvCount'");
    target.bvCount = finder.castView(view, R.id.bv_count, "field 'bvCount'");
    // The clickable views are only looked up to attach listeners and are not kept on the target,
    // which is why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.lbtn_index, "method 'onClick'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a fast double tap reaches onClick once; all five buttons share one onClick,
    // which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lbtn_welfare, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lbtn_take, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lbtn_search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lbtn_collect, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clearing the fields lets the views be collected with their layout; after this the target must
   * not touch these fields or it will hit null.
   */
  @Override public void unbind(T target) {
    target.rltHead = null;
    target.lltContent = null;
    target.ivTitle = null;
    target.txTitle = null;
    target.rb01 = null;
    target.rb02 = null;
    target.rb03 = null;
    target.rb04 = null;
    target.rb05 = null;
    target.vLine = null;
    target.rgTag = null;
    target.bvCount = null;
  }
}
