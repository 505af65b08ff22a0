/*
 * Sends clicks on the welfare screen's search button to WelfareFragment.onClick through a
 * debouncing listener, after the base binder has bound its shared views; unbinding is left to the
 * base binder.
 */
package com.selveno.caiyunlong.ui.welfare;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.config.base.ListBaseFragment$$ViewBinder;

public class WelfareFragment$$ViewBinder<T extends WelfareFragment> extends ListBaseFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // This fails during binding if the layout has no search button, and the description names
        // the handler in that error.
        view = finder.findRequiredView(source, R.id.ibtn_welfare_search, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
    }
    @Override
    public void unbind(T target) {
        super.unbind(target);
    }
}
