/*
 * Adapts a two-level category list for an ExpandableListView: each Classification is a group, and
 * its getChild list supplies that group's children. Three indices drive the highlighting. position
 * marks the group drawn as selected while it is expanded, and checkPosition together with
 * cPosition mark the single selected child across all groups. The setters only store values, so
 * the hosting code calls notifyDataSetChanged itself to redraw.
 */
package com.selveno.caiyunlong.ui.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.bean.Classification;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类左侧一级二级分类
 */
public class IndexLeftAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<Classification> classifications;
    /**
     * All three start at 0, so before any tap, group 0 and its first child count as selected.
     */
    private int position = 0;
    private int cPosition = 0;
    private int checkPosition = 0;

    public IndexLeftAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<Classification> classification) {
        // A null list is replaced with an empty one, so a later addData has a list to append to.
        classifications = classification == null ? new ArrayList<Classification>() : classification;
        notifyDataSetChanged();
    }

    public void addData(List<Classification> classification) {
        classification = classification == null ? new ArrayList<Classification>() : classification;
        // This appends to the current list, so setData must have run first, since classifications
        // starts out null.
        classifications.addAll(classification);
        notifyDataSetChanged();
    }

    public List<Classification> getData() {
        return classifications;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public int getcPosition() {
        return cPosition;
    }

    public void setcPosition(int cPosition) {
        this.cPosition = cPosition;
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
    }

    @Override
    public int getGroupCount() {
        return classifications != null ? classifications.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group or a null child list counts as zero children.
        return (classifications.get(groupPosition) != null && classifications.get(groupPosition).getChild() != null) ?
                classifications.get(groupPosition).getChild().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return classifications.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return classifications.get(groupPosition).getChild().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are simply their positions; with hasStableIds returning false, the
        // list does not rely on them staying fixed across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // A recycled row already carries its holder in its tag; only new rows are inflated and
        // bound.
        if (convertView == null) {
            holder = new GroupHolder();
            // Inflating with a null parent means the layout params on the row's root element are
            // not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_index_left_item, null);
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        Classification classification = classifications.get(groupPosition);

        // A group is drawn selected only when it is both the recorded position and currently
        // expanded; with position 1, collapsing group 1 draws it unselected.
        if (position == groupPosition && isExpanded) {
            holder.llt_content.setBackgroundResource(android.R.color.white);
            holder.checkIndex.setSelected(true);
        } else {
            holder.llt_content.setBackgroundResource(R.color.hot_from_color);
            holder.checkIndex.setSelected(false);
        }

        holder.checkIndex.setText(classification.getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_left_small_menu_item, null);
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        Classification bean = classifications.get(groupPosition).getChild().get(childPosition);
        // Only the first child of each group shows the shadow image.
        if (childPosition == 0) {
            holder.ivShadow.setVisibility(View.VISIBLE);
        } else {
            holder.ivShadow.setVisibility(View.GONE);
        }

        // A child is marked only when both its group index and child index match, so child 0 of
        // group 2 stays unmarked while child 0 of group 0 is selected.
        if (checkPosition == groupPosition && cPosition == childPosition) {
            holder.ivIndicator.setSelected(true);
        } else {
            holder.ivIndicator.setSelected(false);
        }

        holder.txName.setText(bean.getName());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupHolder {
        @Bind(R.id.check_index)
        TextView checkIndex;
        @Bind(R.id.llt_content)
        LinearLayout llt_content;
    }

    class ChildHolder {
        @Bind(R.id.iv_shadow)
        ImageView ivShadow;
        @Bind(R.id.tx_name)
        TextView txName;
        @Bind(R.id.iv_indicator)
        ImageView ivIndicator;
    }

}
