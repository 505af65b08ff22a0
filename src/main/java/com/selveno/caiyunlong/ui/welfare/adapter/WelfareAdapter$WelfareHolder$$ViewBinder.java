/*
 * Binds the five views of a welfare list row into WelfareHolder's fields by id, casting each view
 * to its field's type, and nulls all five fields on unbind. Each lookup uses findRequiredView, so
 * a row layout missing any of these ids fails during binding, with the field name in the message.
 */
package com.selveno.caiyunlong.ui.welfare.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selveno.caiyunlong.R;

public class WelfareAdapter$WelfareHolder$$ViewBinder<T extends com.selveno.caiyunlong.ui.welfare.adapter.WelfareAdapter.WelfareHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.igv_cover, "field 'igvCover'");
        target.igvCover = finder.castView(view, R.id.igv_cover, "field 'igvCover'");
        view = finder.findRequiredView(source, R.id.tx_name, "field 'txName'");
        target.txName = finder.castView(view, R.id.tx_name, "field 'txName'");
        view = finder.findRequiredView(source, R.id.igv_love, "field 'igvLove'");
        target.igvLove = finder.castView(view, R.id.igv_love, "field 'igvLove'");
        view = finder.findRequiredView(source, R.id.tx_tag, "field 'txTag'");
        target.txTag = finder.castView(view, R.id.tx_tag, "field 'txTag'");
        view = finder.findRequiredView(source, R.id.tx_type, "field 'txType'");
        target.txType = finder.castView(view, R.id.tx_type, "field 'txType'");
    }
    @Override
    public void unbind(T target) {
        // Clearing the fields drops the holder's references to the row views.
        target.igvCover = null;
        target.txName = null;
        target.igvLove = null;
        target.txTag = null;
        target.txType = null;
    }
}
