/*
 * Binds EventActivity's title image, title text, back button and event list to their views and
 * attaches listeners, so that clicks reach the activity's onClick and row taps reach its
 * onItemClick. unbind only resets the four fields to null and leaves the listeners on the views.
 */
package com.selveno.caiyunlong.ui.take;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selveno.caiyunlong.R;

public class EventActivity$$ViewBinder<T extends EventActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_title, "field 'ivTitle'");
    target.ivTitle = finder.castView(view, R.id.iv_title, "field 'ivTitle'");
    view = finder.findRequiredView(source, R.id.tx_title, "field 'txTitle'");
    target.txTitle = finder.castView(view, R.id.tx_title, "field 'txTitle'");
    // A debouncing listener is used for the back button, so a second tap that arrives right after
    // the first is dropped and does not call onClick again.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.list_event, "field 'listEvent' and method 'onItemClick'");
    target.listEvent = finder.castView(view, R.id.list_event, "field 'listEvent'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
  }

  @Override public void unbind(T target) {
    target.ivTitle = null;
    target.txTitle = null;
    target.btnBack = null;
    target.listEvent = null;
  }
}
