/*
 * Shows a paged, searchable list of goods and lets the user open an item, jump to its category or
 * toggle its collected flag. requestData posts a list request for mCurrentPage with the current
 * search key. success then clears the adapter on page 0, appends the rows, and picks the empty,
 * load-more or no-more state from the server total. Search, refresh, login results and login
 * broadcasts all restart from page 0 through getData or onRefresh. A collect toggle posts to the
 * server, and on success an UPDATE_COLLECT_STATE message carries the good's id, which
 * onStatusChange turns into a local flag flip through updata.
 */
package com.selveno.caiyunlong.ui.welfare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.OnClick;
import butterknife.OnItemClick;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.bean.Goods;
import com.selveno.caiyunlong.broadcast.OperateType;
import com.selveno.caiyunlong.config.ApplicationContext;
import com.selveno.caiyunlong.config.base.ListBaseAdapter;
import com.selveno.caiyunlong.config.base.ListBaseFragment;
import com.selveno.caiyunlong.config.data.Constants;
import com.selveno.caiyunlong.config.data.Params;
import com.selveno.caiyunlong.config.data.UIHelper;
import com.selveno.caiyunlong.net.BaseHandler;
import com.selveno.caiyunlong.net.BaseNetHandler;
import com.selveno.caiyunlong.net.handler.ArrayHandler;
import com.selveno.caiyunlong.result.GoodsResult;
import com.selveno.caiyunlong.ui.welfare.adapter.WelfareAdapter;
import com.selveno.mylibrary.bundle.BundleType;
import com.selveno.mylibrary.bundle.BundleValue;
import com.selveno.mylibrary.utils.HttpUtils;
import com.selveno.mylibrary.utils.KeyBoardUtils;
import com.selveno.mylibrary.utils.LConfigUtils;

import java.util.List;

public class WelfareFragment extends ListBaseFragment {

    /**
     * Good id of the last collect request; success reads it to name the item in the
     * UPDATE_COLLECT_STATE message.
     */
    @BundleValue(type = BundleType.STRING)
    private String id;
    @BundleValue(type = BundleType.LONG)
    private long time; // 请求时间
    /**
     * Search text sent with every list request. It starts empty and is replaced from the search
     * box only on search or refresh, so paging keeps the last submitted query.
     */
    @BundleValue(type = BundleType.STRING)
    private String key = ""; //搜索关键字

    @Override
    protected void initView(ViewGroup viewGroup) {
        mErrorLayout.setNoDataContent(getString(R.string.no_data_welfare));
        super.initView(viewGroup);
        lltWelfare.setVisibility(View.VISIBLE);
        ivShadow.setVisibility(View.VISIBLE);
    }

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new WelfareAdapter(this);
    }

    @Override
    protected void requestData() {
        list(key);
    }

    @Override
    public void onRefresh() {
        // The current box text is taken before the base refresh, so a pull-to-refresh queries with
        // what is typed now, not with the last searched key.
        key = edtSearch.getText().toString();
        super.onRefresh();
    }

    private void list(String key) {
        if (mCurrentPage == 0) {
            time = System.currentTimeMillis();
        }
        // The since-time comes from the msg.time preference and defaults to now when it is unset.
        // success rewrites it after each list load, so later requests send the time of the
        // previous successful load.
        long currtime = LConfigUtils.getLong(ApplicationContext.mContext, "msg.time", System.currentTimeMillis());
        Log.d("------url-------", Constants.LIST);
        Log.d("------Params-------", Params.listParams(mCurrentPage, 20, currtime, key, 2, "").toString());
        BaseHandler parseHandler = new ArrayHandler(GoodsResult.class);
        parseHandler.setHandler(new BaseNetHandler(this, Constants.LIST));
        // Tagging the request with this fragment lets getData cancel it; collect requests are not
        // tagged.
        parseHandler.setTag(this);
        // Page size is fixed at 20 here, and success uses the server total rather than the page
        // length to decide whether more pages remain.
        HttpUtils.post(mContext, Constants.LIST, Params.listParams(mCurrentPage, 20, currtime, key, 2, ""), parseHandler);
    }

    private void collect(String goodid, int collect) {
        Log.d("------url-------", Constants.COLLECT);
        // The request asks for the opposite of the current flag: 0 sends 1, and any other value
        // sends 0.
        Log.d("------Params-------", Params.collectParams(goodid, (collect == 0 ? 1
                : 0)).toString());
        BaseHandler parseHandler = new ArrayHandler(GoodsResult.class);
        parseHandler.setHandler(new BaseNetHandler(this, Constants.COLLECT));
        HttpUtils.post(mContext, Constants.COLLECT,
                Params.collectParams(goodid, (collect == 0 ? 1 : 0)),
                parseHandler);
    }

    @Override
    @OnItemClick({})
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mAdapter != null) {
            List<?> data = mAdapter.getData();
            if (data.size() > 0) {
                // The last adapter row is the list footer, so it is excluded: with 5 goods the
                // count is 6, and only positions 0 to 4 open the web page.
                if (position < mAdapter.getCount() - 1) {
                    Goods goods = (Goods) mAdapter.getData().get(position);
                    String weburl = goods.getWeburl();
                    String goodid = goods.getGoodid();
                    String name = goods.getName();
                    Bundle bundle = new Bundle();
                    bundle.putString("weburl", weburl);
                    bundle.putString("goodid", goodid);
                    bundle.putString("name", name);
                    UIHelper.showWeb(mContext, bundle);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the keyboard 300 ms after resume instead of at once, using a Handler bound to the
        // calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.hideKeyBoard(getActivity());
            }
        }, 300);
    }

    @Override
    public boolean success(String type, Object objects) {

        // Index 1 of the parsed array holds the GoodsResult; the list branch depends on that
        // layout.
        Object[] data = (Object[]) objects;

        if (Constants.LIST.equals(type)) {
            mErrorLayout.setErrorType(4);
            GoodsResult result = (GoodsResult) data[1];
            List<Goods> goods = result.getData();
            int total = result.getTotal();
            // Page 0 is a fresh load, so old rows are cleared before it is added. Other pages
            // append. mState is reset on each resume, so it can't tell.
            if (mCurrentPage == 0) mAdapter.clear();
            mAdapter.addData(goods);
            // 判断等于是因为最后有一条listviewfooter
            if (mAdapter.getCount() == 0 || (mAdapter.getCount() != mAdapter.getDataSize() && mAdapter.getCount() == 1)) {
                // Empty state applies when there are no rows, or when the only row is the footer,
                // meaning getCount differs from getDataSize. STATE_LOAD_MORE means more pages remain, and
                // STATE_NO_MORE means everything is loaded.
                mAdapter.setState(ListBaseAdapter.STATE_EMPTY_ITEM);
                mErrorLayout.setErrorType(3);
            } else if (mAdapter.getDataSize() < total) {
                mAdapter.setState(ListBaseAdapter.STATE_LOAD_MORE);
            } else {
                mAdapter.setState(ListBaseAdapter.STATE_NO_MORE);
            }
            mAdapter.notifyDataSetChanged();
            executeOnLoadFinish();
            // Stamps this load's time as the since-time for the next request, then broadcasts
            // UPDATE_MSG_COUNT.
            LConfigUtils.setLong(ApplicationContext.mContext, "msg.time", System.currentTimeMillis());
            sendReceiverMsg(OperateType.UPDATE_MSG_COUNT, "", false, 0);
        } else if (Constants.COLLECT.equals(type)) {
            // Sends the good id saved in onClick; onStatusChange handles this type by flipping the
            // flag locally in updata.
            sendReceiverMsg(OperateType.UPDATE_COLLECT_STATE, id, false, -1);
        }
        return super.success(type, objects);
    }

    @Override
    @OnClick(R.id.ibtn_welfare_search)
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ibtn_welfare_search:
                KeyBoardUtils.hideKeyBoard(getActivity());
                key = edtSearch.getText().toString();
                getData();
                break;
            case R.id.tx_type:
                // The adapter tags tx_type and igv_love with their row's Goods, so the clicked
                // item comes from the view tag.
                Goods good = (Goods) v.getTag();
                if (good != null) {
                    String cateid = good.getCateid();
                    Bundle bundle = new Bundle();
                    bundle.putString("cateid", cateid);
                    UIHelper.showGoodsList(mContext, bundle);
                }
                break;
            case R.id.igv_love:
                // When not logged in, this opens login with request code 0, which onActivityResult
                // matches to reload the list; when logged in, it sends the toggle for the tagged
                // good.
                boolean loginState = LConfigUtils.getBoolean(ApplicationContext.mContext, "login.state", false);
                if (!loginState) {
                    UIHelper.showLogin(this, null, 0);
                } else {
                    Goods good1 = (Goods) v.getTag();
                    if (good1 != null) {
                        id = good1.getGoodid();
                        int collect = good1.getCollect();
                        collect(id, collect);
                    }
                }
                break;
        }
    }

    public void getData() {
        // Cancels this tab's pending list requests before resetting to page 0. This stops an
        // older page from landing after the reset; other tabs' requests go on.
        HttpUtils.getClient().cancelRequestsByTAG(this, true);
        mCurrentPage = 0;
        mState = STATE_REFRESH;
        requestData();
    }

    /**
     * 刷新 收藏状态
     */
    public void updata(String id) {
        if (mAdapter != null && mAdapter.getData() != null) {
            List<Goods> list = mAdapter.getData();
            // This toggles rather than sets, so every row with that id flips once per call, and a
            // second call for the same id restores it.
            for (Goods info : list) {
                if (info.getGoodid().equals(id)) {
                    info.setCollect(info.getCollect() == 0 ? 1 : 0);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one onClick uses to open the login screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) { // 登录返回
            getData();
        }
    }

    @Override
    public void onStatusChange(OperateType type, String operateId, boolean state,
                               long value) {
        super.onStatusChange(type, operateId, state, value);
        switch (type) {
            // A login change restarts the list from page 0 through getData.
            case UPDTAE_LOGIN_STATE:
                getData();
                break;
            case UPDATE_COLLECT_STATE:
                updata(operateId);
                break;
        }

    }
}
