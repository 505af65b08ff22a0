/*
 * Wires CameraActivity's views and clicks to its layout through ButterKnife. bind looks up each id
 * in source with the Finder, casts the view to the type of the matching field and stores it on the
 * target. For clickable ids it attaches a DebouncingOnClickListener that forwards to the one
 * target.onClick method, which switches on the view id. unbind clears the stored view fields so
 * the activity no longer holds them after teardown.
 */
package com.selveno.caiyunlong.ui.take;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selveno.caiyunlong.R;

public class CameraActivity$$ViewBinder<T extends CameraActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a missing id makes ButterKnife throw, and the quoted
   * description, which names the field or method, appears in that error. Binding stops at the
   * first failure, so any fields after it stay unset. The lookup order has no other effect.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cameraView, "field 'mCameraView'");
    // castView turns the plain View into the field's declared type, here CameraView; if the layout
    // holds a different view type under this id, the cast fails with the same description.
    target.mCameraView = finder.castView(view, R.id.cameraView, "field 'mCameraView'");
    view = finder.findRequiredView(source, R.id.seekbar, "field 'seekbar'");
    target.seekbar = finder.castView(view, R.id.seekbar, "field 'seekbar'");
    view = finder.findRequiredView(source, R.id.splash, "field 'splash'");
    // splash is declared as a plain View, so the found view is stored without a cast.
    target.splash = view;
    view = finder.findRequiredView(source, R.id.focus_img, "field 'focusImg'");
    target.focusImg = finder.castView(view, R.id.focus_img, "field 'focusImg'");
    view = finder.findRequiredView(source, R.id.state, "field 'state'");
    target.state = finder.castView(view, R.id.state, "field 'state'");
    // The description names both the field and onClick because this view is stored on the target
    // and also forwards its clicks.
    view = finder.findRequiredView(source, R.id.reco, "field 'reco' and method 'onClick'");
    target.reco = finder.castView(view, R.id.reco, "field 'reco'");
    // The debouncing listener suppresses quick repeat clicks before they reach onClick, which
    // matters for reco because each click starts a capture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_lay1, "field 'bottomLay1'");
    target.bottomLay1 = finder.castView(view, R.id.bottom_lay1, "field 'bottomLay1'");
    view = finder.findRequiredView(source, R.id.bottom_lay2, "field 'bottomLay2'");
    target.bottomLay2 = finder.castView(view, R.id.bottom_lay2, "field 'bottomLay2'");
    view = finder.findRequiredView(source, R.id.propress_img, "field 'propressImgView'");
    target.propressImgView = finder.castView(view, R.id.propress_img, "field 'propressImgView'");
    view = finder.findRequiredView(source, R.id.cloud_loading_view, "field 'progressTextView'");
    target.progressTextView = finder.castView(view, R.id.cloud_loading_view, "field 'progressTextView'");
    view = finder.findRequiredView(source, R.id.v_pull_door, "field 'vPullDoor'");
    target.vPullDoor = finder.castView(view, R.id.v_pull_door, "field 'vPullDoor'");
    view = finder.findRequiredView(source, R.id.xbtn_home, "field 'xbtnHome' and method 'onClick'");
    target.xbtnHome = finder.castView(view, R.id.xbtn_home, "field 'xbtnHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.xbtn_wb, "field 'xbtnWb' and method 'onClick'");
    target.xbtnWb = finder.castView(view, R.id.xbtn_wb, "field 'xbtnWb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.xbtn_video, "field 'xbtnVideo' and method 'onClick'");
    target.xbtnVideo = finder.castView(view, R.id.xbtn_video, "field 'xbtnVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.xbtn_addr, "field 'xbtnAddr' and method 'onClick'");
    target.xbtnAddr = finder.castView(view, R.id.xbtn_addr, "field 'xbtnAddr'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.xbtn_wx, "field 'xbtnWx' and method 'onClick'");
    target.xbtnWx = finder.castView(view, R.id.xbtn_wx, "field 'xbtnWx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.xbtn_activity, "field 'xbtnActivity' and method 'onClick'");
    target.xbtnActivity = finder.castView(view, R.id.xbtn_activity, "field 'xbtnActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // back, back2, clear_cache, clear_cache2 and xbtn_close get a listener but no field, so
    // onClick handles them while the activity keeps no reference to those views.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.clear_cache, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.clear_cache2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.xbtn_close, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the same seventeen fields that bind set, and only those. The click listeners stay on the
   * views, so the target must not read these fields after unbinding.
   */
  @Override public void unbind(T target) {
    target.mCameraView = null;
    target.seekbar = null;
    target.splash = null;
    target.focusImg = null;
    target.state = null;
    target.reco = null;
    target.bottomLay1 = null;
    target.bottomLay2 = null;
    target.propressImgView = null;
    target.progressTextView = null;
    target.vPullDoor = null;
    target.xbtnHome = null;
    target.xbtnWb = null;
    target.xbtnVideo = null;
    target.xbtnAddr = null;
    target.xbtnWx = null;
    target.xbtnActivity = null;
  }
}
