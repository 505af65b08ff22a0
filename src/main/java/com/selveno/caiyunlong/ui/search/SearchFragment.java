/*
 * Searches goods by a typed or kept key and lists the results with the welfare adapter. search
 * saves a non-empty key through KeyHelper and calls getData, which cancels this fragment's tagged
 * requests and asks list for the first page; success fills the adapter and picks its footer state.
 * Before any search the kept keys show in list_cover through searchAdapter, newest first. Tapping
 * a goods' love button sends a collect request, and the collect broadcast flips that goods' flag
 * in the shown rows; a login result or login broadcast lists the key again.
 */
package com.selveno.caiyunlong.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.OnClick;
import butterknife.OnItemClick;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.bean.Goods;
import com.selveno.caiyunlong.bean.Search;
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
import com.selveno.caiyunlong.ui.search.adapter.SearchAdapter;
import com.selveno.caiyunlong.ui.welfare.adapter.WelfareAdapter;
import com.selveno.mylibrary.bundle.BundleType;
import com.selveno.mylibrary.bundle.BundleValue;
import com.selveno.mylibrary.utils.HttpUtils;
import com.selveno.mylibrary.utils.KeyBoardUtils;
import com.selveno.mylibrary.utils.LConfigUtils;
import com.selveno.mylibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索fragment: lists the goods matching the typed key (type 0) with the welfare rows. The keys
 * searched are kept in the database Constants.DB_NAME and shown in list_cover while no result list
 * is shown; tapping one searches it again.
 */
public class SearchFragment extends ListBaseFragment {

    /**
     * Goods id of the last collect request; success sends it with the collect broadcast.
     */
    @BundleValue(type = BundleType.STRING)
    private String id;
    /**
     * Set when the first page is requested and sent unchanged with later pages, so paging keeps
     * the same request time.
     */
    @BundleValue(type = BundleType.LONG)
    private long time; // 请求时间
    /**
     * Empty until the first search; while empty, initView shows the kept keys instead of results.
     */
    @BundleValue(type = BundleType.STRING)
    private String key = ""; //搜索关键字

    private SearchAdapter searchAdapter = null;
    private KeyHelper keyHelper = null;

    @Override
    protected void initView(ViewGroup viewGroup) {
        mErrorLayout.setNoDataContent(getString(R.string.no_data_welfare));
        super.initView(viewGroup);
        lltWelfare.setVisibility(View.VISIBLE);
        ibtnWelfareSearch.setVisibility(View.GONE);
        ibtnSearch.setVisibility(View.VISIBLE);
        ivShadow.setVisibility(View.VISIBLE);
        // The key helper and key adapter are made once and kept if initView runs again for the
        // same fragment.
        if (keyHelper == null) {
            keyHelper = new KeyHelper(mContext);
            searchAdapter = new SearchAdapter();
        }
        vCover.setAdapter(searchAdapter);
        if (TextUtils.isEmpty(key)) {
            showKeys();
        }
    }

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new WelfareAdapter(this);
    }

    /**
     * Nothing is listed until a key is searched.
     */
    @Override
    protected boolean requestDataIfViewCreated() {
        return false;
    }

    @Override
    protected void requestData() {
        list(key);
    }

    private void list(String key) {
        // A page of 0 marks a new list, so only then is the request time renewed.
        if (mCurrentPage == 0) {
            time = System.currentTimeMillis();
        }
        Log.d("------url-------", Constants.LIST);
        Log.d("------Params-------", Params.listParams(mCurrentPage, 20, time, key, 0, "").toString());
        BaseHandler parseHandler = new ArrayHandler(GoodsResult.class);
        parseHandler.setHandler(new BaseNetHandler(this, Constants.LIST));
        // Tagging the request with this fragment is what lets getData cancel it.
        parseHandler.setTag(this);
        HttpUtils.post(mContext, Constants.LIST, Params.listParams(mCurrentPage, 20, time, key, 0, ""), parseHandler);
    }

    private void collect(String goodid, int collect) {
        Log.d("------url-------", Constants.COLLECT);
        // The collect value sent is flipped: 0 becomes 1, any other value becomes 0.
        Log.d("------Params-------", Params.collectParams(goodid, (collect == 0 ? 1 : 0)).toString());
        BaseHandler parseHandler = new ArrayHandler(GoodsResult.class);
        parseHandler.setHandler(new BaseNetHandler(this, Constants.COLLECT));
        // This request has no tag, so getData does not cancel it.
        HttpUtils.post(mContext, Constants.COLLECT, Params.collectParams(goodid, (collect == 0 ? 1 : 0)), parseHandler);
    }

    /**
     * 搜索关键字：an empty key asks for one and shows the kept keys; otherwise the key is kept and
     * the result list replaces the kept keys.
     */
    private void search(String key) {
        // An empty key, including a box of spaces trimmed by onClick, stops here and the kept keys
        // return.
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showToast(mContext, "搜索关键字不能为空！");
            showKeys();
            return;
        }
        this.key = key;
        // Saving first means the key is already at the front of the kept keys when they are shown
        // again.
        keyHelper.save(key);
        // Hides the kept keys panel while results are shown.
        lltHotSearch.setVisibility(View.GONE);
        getData();
    }

    /**
     * 显示保存的搜索关键字，最新的在前
     */
    private void showKeys() {
        searchAdapter.setData(keyHelper.keys());
        // The no-data view shows only when no key has been kept.
        noData.setVisibility(searchAdapter.getDataSize() == 0 ? View.VISIBLE : View.GONE);
        mErrorLayout.setErrorType(4);
        lltHotSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last adapter position is the footer row and opens nothing.
        if (mAdapter != null && mAdapter.getData().size() > 0 && position < mAdapter.getCount() - 1) {
            // Only rows in the data reach here; their url, id and name go to the web screen.
            Goods goods = (Goods) mAdapter.getData().get(position);
            Bundle bundle = new Bundle();
            bundle.putString("weburl", goods.getWeburl());
            bundle.putString("goodid", goods.getGoodid());
            bundle.putString("name", goods.getName());
            UIHelper.showWeb(mContext, bundle);
        }
    }

    @OnItemClick(R.id.list_cover)
    void onKeyClick(int position) {
        // list_cover positions match searchAdapter's data, which holds Search rows from
        // KeyHelper.keys(); the box is filled so it shows the key being searched.
        String key = ((Search) searchAdapter.getData().get(position)).getKey();
        edtSearch.setText(key);
        search(key);
    }

    @Override
    public boolean success(String type, Object objects) {
        Object[] data = (Object[]) objects;
        if (Constants.LIST.equals(type)) {
            mErrorLayout.setErrorType(4);
            GoodsResult result = (GoodsResult) data[1];
            List<Goods> goods = result.getData();
            int total = result.getTotal();
            // Page 0 replaces the rows, later pages append.
            if (mCurrentPage == 0) mAdapter.clear();
            // getCount counts the footer once a footer state is set, so an empty result is a count
            // of 0 with no footer yet, or 1 with a footer. Example with total 45: after 20 rows,
            // 20 < 45 gives STATE_LOAD_MORE; once 45 rows are loaded the state becomes
            // STATE_NO_MORE.
            mAdapter.addData(goods);
            // 判断等于是因为最后有一条listviewfooter
            if (mAdapter.getCount() == 0 || (mAdapter.getCount() != mAdapter.getDataSize() && mAdapter.getCount() == 1)) {
                mAdapter.setState(ListBaseAdapter.STATE_EMPTY_ITEM);
                mErrorLayout.setErrorType(3);
            } else if (mAdapter.getDataSize() < total) {
                mAdapter.setState(ListBaseAdapter.STATE_LOAD_MORE);
            } else {
                mAdapter.setState(ListBaseAdapter.STATE_NO_MORE);
            }
            // setState does not notify, so this call is what redraws the footer for its new state.
            mAdapter.notifyDataSetChanged();
            executeOnLoadFinish();
        } else if (Constants.COLLECT.equals(type)) {
            // When this broadcast reaches onStatusChange, updata flips the flag of the goods with
            // this id.
            sendReceiverMsg(OperateType.UPDATE_COLLECT_STATE, id, false, -1);
        }
        // The base success still runs for both request types.
        return super.success(type, objects);
    }

    @Override
    @OnClick(R.id.ibtn_search)
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ibtn_search:
                // Trimming makes a box of only spaces count as empty in search.
                KeyBoardUtils.hideKeyBoard(getActivity());
                search(edtSearch.getText().toString().trim());
                break;
            case R.id.tx_type:
                // The Goods comes from the clicked view's tag; with no tag the click does nothing.
                Goods good = (Goods) v.getTag();
                if (good != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("cateid", good.getCateid());
                    UIHelper.showGoodsList(mContext, bundle);
                }
                break;
            case R.id.igv_love:
                // Login state is the stored login.state flag, false when never set.
                boolean loginState = LConfigUtils.getBoolean(ApplicationContext.mContext, "login.state", false);
                if (!loginState) {
                    // Request code 0 matches onActivityResult, which lists again after the login.
                    UIHelper.showLogin(this, null, 0);
                } else {
                    Goods good1 = (Goods) v.getTag();
                    if (good1 != null) {
                        // Kept in id so success can name this goods in its broadcast.
                        id = good1.getGoodid();
                        collect(id, good1.getCollect());
                    }
                }
                break;
        }
    }

    public void getData() {
        // Cancels pending requests tagged with this fragment, so an older list reply cannot land
        // after the new one; untagged collect requests carry on.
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
            for (Goods info : list) {
                // Every row with this id flips, 0 to 1 and any other value to 0; the rows are
                // changed in place in the adapter's own list.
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
        // Only a successful result for request code 0, the login screen, lists again.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) { // 登录返回
            getData();
        }
    }

    @Override
    public void onStatusChange(OperateType type, String operateId, boolean state, long value) {
        super.onStatusChange(type, operateId, state, value);
        switch (type) {
            // A login change lists the searched key again; before any search there is nothing to list.
            case UPDTAE_LOGIN_STATE:
                if (!TextUtils.isEmpty(key)) {
                    getData();
                }
                break;
            // The id comes from the broadcast, so a collect sent from another screen also updates
            // these rows.
            case UPDATE_COLLECT_STATE:
                updata(operateId);
                break;
        }
    }

    /**
     * 搜索关键字库: one row a key with the time it was last searched.
     */
    static class KeyHelper extends SQLiteOpenHelper {

        /**
         * Database version 1; the table is created only when the database file is first made, and
         * onUpgrade leaves it unchanged.
         */
        KeyHelper(Context context) {
            super(context, Constants.DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // key_name is the primary key, so each key has a single row.
            db.execSQL("CREATE TABLE search_key(key_name TEXT PRIMARY KEY, time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /**
         * A key searched again replaces its row, so it moves to the front.
         */
        void save(String key) {
            // INSERT OR REPLACE deletes the old row for a repeated key and inserts a new one with
            // the current time, which also gives it a new rowid; the key is bound as a parameter,
            // not pasted into the SQL.
            getWritableDatabase().execSQL("INSERT OR REPLACE INTO search_key(key_name, time) VALUES(?, ?)",
                    new Object[]{key, System.currentTimeMillis()});
        }

        List<Search> keys() {
            List<Search> list = new ArrayList<>();
            // rowid breaks ties between keys saved within the same millisecond.
            Cursor cursor = getReadableDatabase().rawQuery("SELECT key_name FROM search_key ORDER BY time DESC, rowid DESC", null);
            // Only the key text is read into each Search; the time column serves only for
            // ordering.
            while (cursor.moveToNext()) {
                Search search = new Search();
                search.key = cursor.getString(0);
                list.add(search);
            }
            // The cursor is closed once every row is read.
            cursor.close();
            return list;
        }
    }
}
