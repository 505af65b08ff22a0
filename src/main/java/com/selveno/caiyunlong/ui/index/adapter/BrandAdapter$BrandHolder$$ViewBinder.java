/*
 * Binds a grid cell's cover image and name text into the holder's fields by id, requiring both
 * views, and unbind clears both fields again.
 */
package com.selveno.caiyunlong.ui.index.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.selveno.caiyunlong.R;

public class BrandAdapter$BrandHolder$$ViewBinder<T extends BrandAdapter.BrandHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_brand_cover, "field 'ivBrandCover'");
    target.ivBrandCover = finder.castView(view, R.id.iv_brand_cover, "field 'ivBrandCover'");
    view = finder.findRequiredView(source, R.id.tv_brand_name, "field 'tvBrandName'");
    target.tvBrandName = finder.castView(view, R.id.tv_brand_name, "field 'tvBrandName'");
  }

  @Override public void unbind(T target) {
    target.ivBrandCover = null;
    target.tvBrandName = null;
  }
}
