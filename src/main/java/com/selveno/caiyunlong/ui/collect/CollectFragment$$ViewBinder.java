/*
 * Looks up each view the fragment needs by id in the source, casts it into the matching field of
 * the target, and routes five buttons to the target's single onClick. bind must run after the
 * fragment's layout exists, because every lookup is a required one and the description strings
 * name the field or method in any missing-view error. unbind clears the seven view fields again.
 * Each click listener is a DebouncingOnClickListener, which ignores further clicks until its
 * posted reset runs, so a fast double tap reaches onClick once.
 */
package com.selveno.caiyunlong.ui.collect;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selveno.caiyunlong.R;
import com.selveno.mylibrary.view.EmptyLayout;

public class CollectFragment$$ViewBinder<T extends CollectFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'mRefresh'");
    target.mRefresh = finder.castView(view, R.id.refresh, "field 'mRefresh'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
    // ibtn_more is both kept in a field and clicked, so one lookup serves both the cast and the
    // listener.
    view = finder.findRequiredView(source, R.id.ibtn_more, "field 'ibtnMore' and method 'onClick'");
    target.ibtnMore = finder.castView(view, R.id.ibtn_more, "field 'ibtnMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_sure, "field 'ibtnSure' and method 'onClick'");
    target.ibtnSure = finder.castView(view, R.id.ibtn_sure, "field 'ibtnSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment, "field 'fragment'");
    target.fragment = finder.castView(view, R.id.fragment, "field 'fragment'");
    view = finder.findRequiredView(source, R.id.llt_menu_name, "field 'lltMenuName'");
    target.lltMenuName = finder.castView(view, R.id.llt_menu_name, "field 'lltMenuName'");
    // ibtn_personal, ibtn_feedback and ibtn_logout only get listeners; no field holds them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ibtn_personal, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_feedback, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_logout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the seven fields are nulled; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mList = null;
    target.mRefresh = null;
    target.mErrorLayout = null;
    target.ibtnMore = null;
    target.ibtnSure = null;
    target.fragment = null;
    target.lltMenuName = null;
  }
}
