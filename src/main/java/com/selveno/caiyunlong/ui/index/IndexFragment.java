/*
 * Shows a two-pane category browser: an expandable list of top-level categories and their
 * subcategories on the left, and a grid of the chosen subcategory's items on the right. initView
 * sets up both adapters and starts the top-level request. When that request succeeds, success
 * fills the left adapter and expands group 0; the expand listener then picks the group's first
 * child and requests its items, which success puts into the grid. cateid keeps the last requested
 * subcategory so that the retry area can resend it. failure shows the error layout for the
 * top-level request and the retry area for the item request.
 */
package com.selveno.caiyunlong.ui.index;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.bean.Category;
import com.selveno.caiyunlong.bean.Classification;
import com.selveno.caiyunlong.config.base.BaseFragment;
import com.selveno.caiyunlong.config.data.Constants;
import com.selveno.caiyunlong.config.data.Params;
import com.selveno.caiyunlong.config.data.UIHelper;
import com.selveno.caiyunlong.net.BaseHandler;
import com.selveno.caiyunlong.net.BaseNetHandler;
import com.selveno.caiyunlong.net.handler.ArrayHandler;
import com.selveno.caiyunlong.result.CategorysResult;
import com.selveno.caiyunlong.result.ClassificationResult;
import com.selveno.caiyunlong.ui.index.adapter.BrandAdapter;
import com.selveno.caiyunlong.ui.index.adapter.IndexLeftAdapter;
import com.selveno.mylibrary.bundle.BundleType;
import com.selveno.mylibrary.bundle.BundleValue;
import com.selveno.mylibrary.utils.HttpUtils;
import com.selveno.mylibrary.view.EmptyLayout;

import java.util.List;

/**
 * 分类fragment
 */
public class IndexFragment extends BaseFragment {

    @Bind(R.id.list_index)
    ExpandableListView listIndex;
    @Bind(R.id.gv_right)
    GridView gvRight;
    @Bind(R.id.no_data)
    TextView noData;
    @Bind(R.id.error_layout)
    EmptyLayout mErrorLayout;
    @Bind(R.id.llt_data_fail)
    LinearLayout lltDataFail;

    /**
     * Created once and kept while the fragment instance lives; a later initView only re-attaches
     * it to the new list view.
     */
    private IndexLeftAdapter indexLeftAdapter = null;
    private BrandAdapter brandAdapter = null;
    @BundleValue(type = BundleType.BOOLEAN)
    protected boolean errorShow = true;
    /**
     * Subcategory id of the last item request. It starts empty, and onClick resends only when it
     * is non-empty, so a retry before any subcategory has been chosen does nothing.
     */
    @BundleValue(type = BundleType.STRING)
    String cateid = "";

    /**
     * Wires the left-list listeners, creates both adapters only once and sets them on each new
     * view, then requests the top-level list.
     */
    @Override
    protected void initView(ViewGroup view) {
        super.initView(view);
        noData.setText(R.string.no_data_welfare);
        if (indexLeftAdapter == null) {
            indexLeftAdapter = new IndexLeftAdapter(mContext);
        }
        listIndex.setAdapter(indexLeftAdapter);

        listIndex.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Records the tapped group for the highlight drawn in getGroupView and redraws the
                // list; returning false lets the list go on to expand or collapse the group as
                // usual.
                IndexFragment.this.indexLeftAdapter.setPosition(groupPosition);
                IndexFragment.this.indexLeftAdapter.notifyDataSetChanged();
                return false;
            }
        });

        listIndex.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {

                // Collapses every other group, so only the group just expanded stays open.
                int groupCount = indexLeftAdapter.getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    if (groupPosition != i) {
                        listIndex.collapseGroup(i);
                    }
                }

                // Opening a group clears the grid, then selects its first child and loads that
                // child's items. A group with no children shows the no-data text.
                if (indexLeftAdapter != null && indexLeftAdapter.getData() != null
                        && indexLeftAdapter.getData().get(groupPosition) != null
                        && indexLeftAdapter.getData().get(groupPosition).getChild() != null
                        && indexLeftAdapter.getData().get(groupPosition).getChild().size() > 0) {

                    cateid = indexLeftAdapter.getData().get(groupPosition).getChild().get(0).getCateId();
                    brandAdapter.getData().clear();
                    brandAdapter.notifyDataSetChanged();

                    categorySmall(cateid);
                } else {
                    brandAdapter.getData().clear();
                    brandAdapter.notifyDataSetChanged();
                    noData.setVisibility(View.VISIBLE);
                }
                // Resets the child selection to index 0 of this group, which matches the cateid
                // picked above, so getChildView marks that group's first child.
                indexLeftAdapter.setcPosition(0);
                indexLeftAdapter.setCheckPosition(groupPosition);

            }
        });
        listIndex.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                    long id) {
                if (indexLeftAdapter != null && indexLeftAdapter.getData() != null
                        && indexLeftAdapter.getData().get(groupPosition) != null
                        && indexLeftAdapter.getData().get(groupPosition).getChild() != null) {
                    // Skips the reload when the tapped child is already the selected one; for
                    // example, tapping child 2 of group 1 twice sends a single request.
                    if (indexLeftAdapter.getCheckPosition() != groupPosition ||  indexLeftAdapter.getcPosition() != childPosition) {

                        cateid = indexLeftAdapter.getData().get(groupPosition).getChild().get(childPosition)
                                .getCateId();
                        indexLeftAdapter.setcPosition(childPosition);
                        indexLeftAdapter.setCheckPosition(groupPosition);
                        brandAdapter.getData().clear();
                        brandAdapter.notifyDataSetChanged();
                        indexLeftAdapter.notifyDataSetChanged();

                        categorySmall(cateid);
                    }

                }
                return false;
            }
        });

        // Tapping the error layout restarts the whole load from the top-level request.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mErrorLayout.setErrorType(2);
                categoryBig();
            }
        });
        // The error layout is set to type 2 only on the first initView, when the grid adapter is
        // created; on later calls the newly bound layout is left as it is.
        if (brandAdapter == null) {
            brandAdapter = new BrandAdapter();
            mErrorLayout.setErrorType(2);

        }
        gvRight.setAdapter(brandAdapter);
        // Each initView call requests the top-level list again, even when the kept adapter already
        // holds data.
        categoryBig();
    }

    /**
     * Posts the base params to the top-level endpoint. ArrayHandler parses the reply as
     * ClassificationResult, and BaseNetHandler is given the endpoint constant, which is the type
     * string that success and failure compare against to tell the two requests apart.
     */
    private void categoryBig() {
        Log.d("------url-------", Constants.CATEGORY_BIG);
        Log.d("------Params-------", Params.getBaseParams().toString());
        BaseHandler parseHandler = new ArrayHandler(ClassificationResult.class);
        parseHandler.setHandler(new BaseNetHandler(this, Constants.CATEGORY_BIG));
        HttpUtils.post(mContext, Constants.CATEGORY_BIG, Params.getBaseParams(), parseHandler);
    }

    /**
     * Follows the same flow as categoryBig for one subcategory, with cateid in the params and the
     * reply parsed as CategorysResult.
     */
    private void categorySmall(String cateid) {
        Log.d("------url-------", Constants.CATEGORY_SMALL);
        Log.d("------Params-------", Params.categorySmallParams(cateid).toString());
        BaseHandler parseHandler = new ArrayHandler(CategorysResult.class);
        parseHandler.setHandler(new BaseNetHandler(this, Constants.CATEGORY_SMALL));
        HttpUtils.post(mContext, Constants.CATEGORY_SMALL, Params.categorySmallParams(cateid), parseHandler);
    }

    /**
     * Opens the goods list for the tapped grid item, passing its cateid under the key "cateid";
     * the size check ignores taps while the grid is empty.
     */
    @OnItemClick(R.id.gv_right)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (brandAdapter != null && brandAdapter.getData().size() > 0) {

            String cateid = ((Category) brandAdapter.getData().get(position)).getCateid();
            Bundle bundle = new Bundle();
            bundle.putString("cateid", cateid);
            UIHelper.showGoodsList(mContext, bundle);
        }
    }

    @Override
    public boolean success(String type, Object objects) {
        // For both request types, index 1 of the result array holds the parsed result object.
        Object[] objs = (Object[]) objects;
        if (Constants.CATEGORY_BIG.equals(type)) {
            mErrorLayout.setErrorType(4);
            ClassificationResult classificationResult = (ClassificationResult) objs[1];
            List<Classification> classification = classificationResult.getData();
            indexLeftAdapter.setData(classification);
            if (indexLeftAdapter.getGroupCount() > 0) {
                // Expanding group 0 fires the expand listener set in initView, which chains into
                // the request for that group's first subcategory.
                listIndex.expandGroup(0);
            }

        } else if (Constants.CATEGORY_SMALL.equals(type)) {

            CategorysResult categoryResult = (CategorysResult) objs[1];
            List<Category> categories = categoryResult.getData();
            // A null or empty item list shows the no-data text instead of items. In both branches
            // the retry area is hidden.
            if (categories != null && categories.size() > 0) {
                noData.setVisibility(View.GONE);
                lltDataFail.setVisibility(View.GONE);
                brandAdapter.setData(categories);
            } else {
                noData.setVisibility(View.VISIBLE);
                lltDataFail.setVisibility(View.GONE);
            }

        }
        return super.success(type, objects);
    }

    @Override
    public boolean failure(String type, Object objects) {
        // A top-level failure shows the error layout, whose tap handler reloads everything. An
        // item failure swaps the no-data text for the retry area.
        if (Constants.CATEGORY_BIG.equals(type)) {
            if (mErrorLayout != null) {
                 mErrorLayout.setErrorType(1);
            }
        } else if (Constants.CATEGORY_SMALL.equals(type)) {
            noData.setVisibility(View.GONE);
            lltDataFail.setVisibility(View.VISIBLE);
        }
        return super.failure(type, objects);
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_index;
    }

    @OnClick(R.id.llt_data_fail)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llt_data_fail:
                // Both messages are hidden before the current cateid is requested again; the
                // response then decides which one to show.
                noData.setVisibility(View.GONE);
                lltDataFail.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(cateid)) {
                    categorySmall(cateid);
                }

                break;

            default:
                break;
        }
    }
}
