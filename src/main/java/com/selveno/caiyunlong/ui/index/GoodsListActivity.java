/*
 * Shows a paged list of goods with a search box, optionally limited to a category. Each load posts
 * the page number, a page size of 20, a stored timestamp, the search key, a type flag and the
 * category to Constants.LIST. success, keyed by the request type, merges the GoodsResult page into
 * the adapter and picks the footer state. Tapping a row or a category opens a web page for the
 * goods. Tapping the heart view toggles the favourite on the server when the user is logged in, or
 * opens login otherwise.
 */
package com.selveno.caiyunlong.ui.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import butterknife.OnClick;
import butterknife.OnItemClick;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.bean.Goods;
import com.selveno.caiyunlong.broadcast.OperateType;
import com.selveno.caiyunlong.config.ApplicationContext;
import com.selveno.caiyunlong.config.base.ListBaseActivity;
import com.selveno.caiyunlong.config.base.ListBaseAdapter;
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

public class GoodsListActivity extends ListBaseActivity {
	
	/**
	 * Holds the goods id of the latest favourite request; success reads it back to update the list
	 * and broadcast the change.
	 */
	@BundleValue(type = BundleType.STRING)
	private String id;
	@BundleValue(type = BundleType.STRING)
	private String cateid;
	@BundleValue(type = BundleType.STRING)
	private String key="";
	/**
	 * The value is 1 when key is empty and 0 when a search key is given; onRefresh and the search
	 * button both recompute it.
	 */
	@BundleValue(type = BundleType.INTEGER)
	private int type=1;
	/**
	 * Start time of the current load. It is stamped when page 0 is requested and saved as
	 * goods.time once a list reply arrives.
	 */
	@BundleValue(type = BundleType.LONG)
	private long time;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		btnBack.setVisibility(View.VISIBLE);
		lltWelfare.setVisibility(View.VISIBLE);
		ivShadow.setVisibility(View.VISIBLE);
		mErrorLayout.setNoDataContent(getString(R.string.no_data_welfare));
		txTitle.setText(R.string.activity_goods_list_title);
	}

	@Override
	protected ListBaseAdapter getListAdapter() {
		return new WelfareAdapter(null);
	}
	
	@Override
	protected void initValue() {
		super.initValue();
		// A cateid extra in the launching intent sets the category.
		if(getIntent().getExtras()!=null && getIntent().getExtras().containsKey("cateid")){
			cateid = getIntent().getExtras().getString("cateid");
		}
	}

	@Override
	@OnItemClick({})
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The last adapter position is ignored, so with a count of 5 only positions 0 to 3 open a
		// page.
		if(mAdapter != null && mAdapter.getData().size() > 0 &&
				position < mAdapter.getCount() - 1) {
			Goods goods = (Goods) mAdapter.getData().get(position);
			String weburl=goods.getWeburl();
			String goodid=goods.getGoodid();
			String name = goods.getName();
			Bundle bundle = new Bundle();
			bundle.putString("weburl",weburl);
			bundle.putString("goodid",goodid);
			bundle.putString("name", name);
			UIHelper.showWeb(mContext, bundle);
		}
	}

	@Override
	public void onRefresh() {
		// The search text is read before the base refresh, so a pull to refresh keeps the current
		// filter.
		key = edtSearch.getText().toString();
		type = TextUtils.isEmpty(key)?1:0;
		super.onRefresh();
	}
	
	@Override
	protected void requestData() {
		list();
	}
	
	private void list(){
		if(mCurrentPage == 0) {
			time = System.currentTimeMillis();
		}
		// Requests send the timestamp saved by the last successful list reply, or the current time
		// if none is saved, rather than this load's own start time.
		long currtime = LConfigUtils.getLong(ApplicationContext.mContext, "goods.time", System.currentTimeMillis());
		Log.d("------url-------", Constants.LIST);
		Log.d("------Params-------", Params.listParams(mCurrentPage, 20, currtime, key, type, cateid).toString());
		BaseHandler parseHandler = new ArrayHandler(GoodsResult.class);
		parseHandler.setHandler(new BaseNetHandler(this, Constants.LIST));
		HttpUtils.post(mContext, Constants.LIST, Params.listParams(mCurrentPage, 20, currtime, key, type, cateid), parseHandler); 
	}
	
	private void collect(String goodid,int collect){
		Log.d("------url-------", Constants.COLLECT);
		// The flag sent is the opposite of the current state: collect 0 sends 1, and any other
		// value sends 0.
		Log.d("------Params-------", Params.collectParams(goodid,collect==0?1:0).toString());
		BaseHandler parseHandler = new ArrayHandler(GoodsResult.class);
		parseHandler.setHandler(new BaseNetHandler(this, Constants.COLLECT));
		HttpUtils.post(mContext, Constants.COLLECT, Params.collectParams(goodid,collect==0?1:0), parseHandler);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean success(String type, Object objects) {
		// objects is an Object array whose second element holds the parsed result.
		Object[] data = (Object[]) objects;
		if(Constants.LIST.equals(type)){
			mErrorLayout.setErrorType(4);
			GoodsResult result = (GoodsResult) data[1];
			List<Goods> goods = result.getData();
			int total = result.getTotal();
			// STATE_REFRESH means a reload, so the old rows are dropped before the new ones are
			// added.
			if (mState == STATE_REFRESH) {
				mAdapter.clear();
			}
			mAdapter.addData(goods);
			// The list counts as empty when there are no rows or when the only row is not a data
			// item. Otherwise more pages are expected while fewer goods than total are loaded.
			if (mAdapter.getCount() == 0
					|| (mAdapter.getCount() != mAdapter.getDataSize() && mAdapter.getCount() == 1)) {
				mAdapter.setState(ListBaseAdapter.STATE_EMPTY_ITEM);
				mErrorLayout.setErrorType(3);
			} else if (mAdapter.getDataSize() < total) {
				mAdapter.setState(ListBaseAdapter.STATE_LOAD_MORE);

			} else {
				mAdapter.setState(ListBaseAdapter.STATE_NO_MORE);
			}
			mAdapter.notifyDataSetChanged();
			executeOnLoadFinish();
			// The time is saved only after a list reply, so the next load sends this load's start
			// time.
			LConfigUtils.setLong(ApplicationContext.mContext, "goods.time", time);
		}else if(Constants.COLLECT.equals(type)){
			// The local rows are flipped to match the request instead of the list being reloaded.
			updata(id);
			sendReceiverMsg(OperateType.UPDATE_COLLECT_STATE, id, false, -1L);
		}
		return super.success(type, objects);
	}
	
	public void updata(String id){
		if(mAdapter == null || mAdapter.getData() == null) return;
		List<Goods> list = mAdapter.getData();
		for(Goods info : list){
			if(info.getGoodid().equals(id)){
				// Each row with this goods id flips its collect value: 0 becomes 1, and any other
				// value becomes 0.
				info.setCollect(info.getCollect()!=0?0:1);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	@OnClick({R.id.ibtn_welfare_search})
	public void onClick(View v) {
		super.onClick(v);
		// The annotation binds only the search button. The tx_type and igv_love cases expect the
		// clicked view's tag to hold a Goods, and they do nothing when the tag is null.
		switch (v.getId()) {
		case R.id.ibtn_welfare_search:
			key = edtSearch.getText().toString();
			type = TextUtils.isEmpty(key)?1:0;
			KeyBoardUtils.hideKeyBoard(this);
			getData();
			break;
		case R.id.tx_type:
			Goods goods = (Goods) v.getTag();
			if (goods != null){
				String weburl=goods.getWeburl();
				String goodid=goods.getGoodid();
				Bundle bundle = new Bundle();
				bundle.putString("weburl",weburl);
				bundle.putString("goodid",goodid);
				UIHelper.showWeb(mContext, bundle);
			}
		break;
		case R.id.igv_love:
			// The login flag is read from stored settings and defaults to false.
			boolean isLogin = LConfigUtils.getBoolean(ApplicationContext.mContext, "login.state", false);
			if(isLogin){
				Goods good = (Goods) v.getTag();
				if (good != null){
					id=good.getGoodid();
					int collect = good.getCollect();
					collect(id,collect);
				}
			}else{
				UIHelper.showLogin(mContext, null, 0);
			}
		break;
		default:
			break;
		}
	}
	//请求码0返回成功后刷新列表
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				mCurrentPage = 0;
				mState = STATE_REFRESH;
				requestData();
			}
		}
	}
	
	public void  getData() {
		// Pending requests for this context are cancelled first, so a reply to an earlier page
		// cannot arrive after the list has been reset.
		HttpUtils.getClient().cancelRequests(mContext, true);
		mCurrentPage = 0;
		mState = STATE_REFRESH;
		requestData();
	}


}
