/*
 * Binds SearchFragment's click handlers on top of the base list bindings. The search button calls
 * target.onClick through a debouncing listener, and an item click in list_cover passes only the
 * position to target.onKeyClick. Both views are looked up as required, so the bind fails if either
 * is missing from the layout.
 */
package com.selveno.caiyunlong.ui.search;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.config.base.ListBaseFragment$$ViewBinder;

/**
 * Adds the search button's click and the kept keys' item click on top of the base bindings.
 */
public class SearchFragment$$ViewBinder<T extends SearchFragment> extends ListBaseFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.ibtn_search, "method 'onClick'");
        // DebouncingOnClickListener drops clicks that arrive right after one it has just handled.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.list_cover, "method 'onKeyClick'");
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override public void onItemClick(
                            AdapterView<?> p0, View p1, int p2, long p3
                    ) {
                        target.onKeyClick(p2);
                    }
                });
    }
}
