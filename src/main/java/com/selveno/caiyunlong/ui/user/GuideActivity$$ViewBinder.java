/*
 * Binds GuideActivity's pager field to the viewPager view and lltPoints to the llt_points layout,
 * and resets both fields to null on unbind. Both views are required, so findRequiredView throws if
 * either id is absent.
 */
package com.selveno.caiyunlong.ui.user;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.selveno.caiyunlong.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'pager'");
    // The field named pager is bound to the id viewPager, so the field name and the id differ
    // here.
    target.pager = finder.castView(view, R.id.viewPager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.llt_points, "field 'lltPoints'");
    target.lltPoints = finder.castView(view, R.id.llt_points, "field 'lltPoints'");
  }

  @Override public void unbind(T target) {
    target.pager = null;
    target.lltPoints = null;
  }
}
