/*
 * Shows the user's browsing history as a paged list grouped by day. requestData calls userHistory,
 * which posts the page number, a page size of 20 and the stored "history.time" value. success
 * turns each returned page into date groups that persist across pages. It then rebuilds the
 * adapter from all groups in order, marking the first item of each new date and the last item of
 * each group. Load-more state comes from the server's total. Tapping an item opens its web page,
 * and tapping its category opens a goods list. A COLLECT success reloads from page 0.
 */
package com.selveno.caiyunlong.ui.collect;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.OnClick;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.bean.History;
import com.selveno.caiyunlong.config.ApplicationContext;
import com.selveno.caiyunlong.config.base.ListBaseActivity;
import com.selveno.caiyunlong.config.base.ListBaseAdapter;
import com.selveno.caiyunlong.config.data.Constants;
import com.selveno.caiyunlong.config.data.Params;
import com.selveno.caiyunlong.config.data.UIHelper;
import com.selveno.caiyunlong.net.BaseHandler;
import com.selveno.caiyunlong.net.BaseNetHandler;
import com.selveno.caiyunlong.net.handler.ArrayHandler;
import com.selveno.caiyunlong.result.HistoryResult;
import com.selveno.caiyunlong.ui.collect.adapter.HistoryAdapter;
import com.selveno.mylibrary.bundle.BundleType;
import com.selveno.mylibrary.bundle.BundleValue;
import com.selveno.mylibrary.utils.HttpUtils;
import com.selveno.mylibrary.utils.LConfigUtils;
import com.selveno.mylibrary.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryActivity extends ListBaseActivity {
	/**
	 * Holds the moment the first page was requested; after a page succeeds it is saved as
	 * "history.time".
	 */
	@BundleValue(type=BundleType.LONG)
	private long time;

	/**
	 * groups maps a formatted date to its items, and keys keeps the dates in first-seen order;
	 * both build up across pages until a refresh clears them.
	 */
	private Map<String, List<History>> groups = new HashMap<String, List<History>>();
	private List<String> keys = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mList.setDivider(null);
		btnBack.setVisibility(View.VISIBLE);
		txTitle.setText(R.string.activity_history_title);
		ivTitle.setBackgroundResource(R.mipmap.ic_history);
	}

	@OnClick({})
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.llt_goods:
			// The clicked view's tag must hold a History; unlike the category branch, no null
			// check is made here.
			History history = (History) v.getTag();
			String weburl = history.getWeburl();
			String goodid = history.getGoodid();
			Bundle bundle = new Bundle();
			bundle.putString("weburl", weburl);
			bundle.putString("goodid", goodid);
			UIHelper.showWeb(mContext, bundle);
			break;
		case R.id.tx_type:
			History good = (History)v.getTag();
			// The goods list opens only when the item has a category name; otherwise the tap does
			// nothing.
			if(good!=null && !TextUtils.isEmpty(good.getCatename())){
				String cateid = good.getCateid();
				Bundle bundle1 = new Bundle();
				bundle1.putString("cateid", cateid);
				UIHelper.showGoodsList(mContext, bundle1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initCreateValue() {
		super.initCreateValue();
	}

	@Override
	protected ListBaseAdapter getListAdapter() {
		return new HistoryAdapter();
	}

	private void userHistory() {

		// The timestamp is taken only on page 0, so every later page saves that same value.
		if (mCurrentPage == 0) {
			time = System.currentTimeMillis();
		}

		// 0 is sent when no earlier history time has been stored.
		long currtime = LConfigUtils.getLong(ApplicationContext.mContext,"history.time", 0);

		Log.d("------url-------", Constants.USER_HISTORY);
		Log.d("------Params-------",
				Params.userHistoryParams(mCurrentPage,20,currtime).toString());
		BaseHandler parseHandler = new ArrayHandler(HistoryResult.class);
		parseHandler.setHandler(new BaseNetHandler(this, Constants.USER_HISTORY));
		HttpUtils.post(mContext, Constants.USER_HISTORY,
				Params.userHistoryParams(mCurrentPage,20,currtime), parseHandler);
	}

	@Override
	protected void requestData() {
		userHistory();
	}

	@Override
	public boolean success(String type, Object objects) {
		Object[] data = (Object[]) objects;
		if (Constants.USER_HISTORY.equals(type)) {
			mErrorLayout.setErrorType(4);

			// The parsed HistoryResult is taken from the second slot of the array the handler
			// passes in.
			HistoryResult result = (HistoryResult) data[1];
			List<History> histories = result.getData();
			int total = result.getTotal();

			// STATE_REFRESH, as set for the reload below, drops all earlier groups before
			// regrouping.
			if (mState == STATE_REFRESH) {
				keys.clear();
				groups.clear();
			}
			if (histories != null) {
				// The adapter is emptied and refilled from every group, not just this page. For
				// example, page 0 holds A and B on day d1, and page 1 holds C on d1 and D on d2.
				// Then groups end as d1:[A,B,C] and d2:[D], and the adapter gets A, B, C, D.
				mAdapter.clear();

				for (History history : histories) {
					String date = TimeUtils.formatMillisToDate(history.getData());
					List<History> group = null;
					if (groups.get(date) == null) {
						group = new ArrayList<History>();
						// Only the item that creates a date's group is marked to show the date, so
						// each day's header appears once.
						history.setTimeShow(true);
					} else {
						group = groups.get(date);
					}
					group.add(history);
					groups.put(date, group);

					if (!keys.contains(date)) {
						keys.add(date);
					}
				}
				
				// All end marks are reset first, because an item that ended a group on an earlier
				// page may no longer be last. In the example above, B loses its mark and C gains
				// it.
				for (String s : keys) {
					List<History> list = groups.get(s);
					
					for(History history:list){
						history.setIsEnd(false);
					}
				}

				for (String s : keys) {
					List<History> list = groups.get(s);

					// Every group in keys has at least one item, since a date is added only
					// together with a History.
					list.get(list.size() - 1).setIsEnd(true);

					mAdapter.addData(list);
				}

				if (mAdapter.getCount() != 0
						&& (mAdapter.getCount() == mAdapter.getDataSize() || mAdapter.getCount() != 1)) {
					// STATE_LOAD_MORE means the total has not been reached yet and STATE_NO_MORE means it has.
					// An empty list gives STATE_EMPTY_ITEM and error type 3.
					if(mAdapter.getDataSize()<total){
						mAdapter.setState(ListBaseAdapter.STATE_LOAD_MORE);
					}else{
						mAdapter.setState(ListBaseAdapter.STATE_NO_MORE);
					}
				} else {
					mAdapter.setState(ListBaseAdapter.STATE_EMPTY_ITEM);
					mErrorLayout.setErrorType(3);
				}

				mAdapter.notifyDataSetChanged();

				executeOnLoadFinish();
				
				// The time is saved only when the response carried a list; a null list leaves the
				// stored value unchanged.
				LConfigUtils.setLong(ApplicationContext.mContext,"history.time", time);
			}
		} else if (Constants.COLLECT.equals(type)) {
			// Resetting the page and setting the refresh state makes the next success clear the
			// old groups before regrouping.
			mCurrentPage = 0;
			mState = STATE_REFRESH;
			requestData();
		}

		return super.success(type, objects);
	}

}
