/*
 * Wires the views of WebActivity's layout into its fields and routes two view events back to it.
 * bind looks up each view by id, casts it into the matching field, and for the back button and the
 * copy area also attaches listeners that call the activity's onClick and onLongClick. unbind
 * clears the same seven fields.
 */
package com.selveno.caiyunlong.ui.user;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selveno.caiyunlong.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout has no view with that id,
    // so every one of these ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.tx_title, "field 'txTitle'");
    target.txTitle = finder.castView(view, R.id.tx_title, "field 'txTitle'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // The click reaches the target through doClick, ButterKnife's debounced click path, so several
    // taps in quick succession are not all delivered.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llt_progress, "field 'lltProgress'");
    target.lltProgress = finder.castView(view, R.id.llt_progress, "field 'lltProgress'");
    view = finder.findRequiredView(source, R.id.lbtn_copy, "field 'lbtnCopy' and method 'onLongClick'");
    target.lbtnCopy = finder.castView(view, R.id.lbtn_copy, "field 'lbtnCopy'");
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(
        View p0
      ) {
        // The activity's return value is passed straight through, so whether the long press is
        // consumed is decided by WebActivity.onLongClick.
        return target.onLongClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tx_wx, "field 'txWx'");
    target.txWx = finder.castView(view, R.id.tx_wx, "field 'txWx'");
  }

  /**
   * Only the fields are cleared, in the order bind set them. The listeners set in bind stay on the
   * views.
   */
  @Override public void unbind(T target) {
    target.txTitle = null;
    target.progressBar = null;
    target.webview = null;
    target.btnBack = null;
    target.lltProgress = null;
    target.lbtnCopy = null;
    target.txWx = null;
  }
}
