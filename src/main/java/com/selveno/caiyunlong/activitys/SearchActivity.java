/*
 * Shows the results of a search whose keyword and type come in the SEARCH bundle of the launching
 * Intent. Type 1 shows the results through CommodityAdapter and type 2 through PrintingAdapter,
 * both over the shared searchs list. search posts the Base64-encoded keyword, the type and a page
 * number with ten items per page, appends each parsed entry to searchs and messages handler to
 * refresh whichever adapter is in use. Pull-to-refresh is switched off, and load-more fetches
 * further pages while fewer items than the server total are held.
 */
package com.selveno.caiyunlong.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.selveno.caiyunlong.AppConfig;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.UrlConstans;
import com.selveno.caiyunlong.adapter.CommodityAdapter;
import com.selveno.caiyunlong.adapter.PrintingAdapter;
import com.selveno.caiyunlong.bean.Search;
import com.selveno.caiyunlong.custom.xlistview.XListView;
import com.selveno.caiyunlong.utils.HttpUtils;
import com.selveno.caiyunlong.utils.NetworkMonitor;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于搜索
 *
 */
public class SearchActivity extends BaseActivity implements
		XListView.IXListViewListener, View.OnClickListener,AdapterView.OnItemClickListener {
	public static final int SEARCH_SUCCESS = 1;
	private XListView listSearch;//列表
	private List<Search> searchs;//json解析数据
	private CommodityAdapter cAdapter;//商品适配器
	private PrintingAdapter pAdapter;//资讯适配器
	private int pn=1;//分页
	private String keywords;//查询的关键字
	private int type;//搜索类别
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		init();
		setListener();
		initValue();
	}
	// 初始化控件
	@Override
	protected void init() {
		listSearch=(XListView) findViewById(R.id.list_search);
	}

	// 给控件添加监听
	@Override
	protected void setListener() {
		listSearch.setXListViewListener(this);
	}

	// 初始化操作
	@Override
	protected void initValue() {
		searchs=new ArrayList<Search>();
		// The launching Intent must carry the SEARCH bundle; the type read here stays fixed for
		// the activity's life and picks the adapter below, in handler and in onLoadMore.
		type=getIntent().getBundleExtra(AppConfig.SEARCH).getInt(AppConfig.SEARCH_TYPE);
		keywords=getIntent().getBundleExtra(AppConfig.SEARCH).getString(AppConfig.SEARCH_KEYWORDS);
		// Only types 1 and 2 get an adapter, and handler and onLoadMore branch on the same two
		// values.
		if(type==1){
			cAdapter=new CommodityAdapter(this, searchs,true);
			listSearch.setAdapter(cAdapter);
		}else if(type==2){
			pAdapter=new PrintingAdapter(this, searchs);
			listSearch.setAdapter(pAdapter);
		}
		//加载第一页数据
		search(keywords,type,pn);
		// Only load-more stays active, which is why onRefresh has no body.
		listSearch.setPullRefreshEnable(false);
		listSearch.setLoadText("");
	}
	// 搜索界面对应的json解析
		public void search(String keyString,int type,int pn){
			RequestParams requestParams=new RequestParams();
			// The request has the same shape as in PrintingActivity, but the type is the one
			// passed in rather than a fixed 2.
			requestParams.put("keywords", new String(Base64.encode(keyString.getBytes(),Base64.DEFAULT)));
			requestParams.put("type", type);
			requestParams.put("pn", pn);
			requestParams.put("pz", 10);
			JsonHttpResponseHandler responseHandler=new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Log.i("onSuccess---------search---------->-", "onSuccess---------search---------->-"+response.toString());
					try {
						
						// A missing data array or a missing required field (id, image, title, url)
						// ends parsing through JSONException; handler is still messaged, so items
						// parsed before that point are shown.
						JSONArray jsonArray=response.getJSONArray("data");
						for(int i=0;i<jsonArray.length();i++){
							JSONObject jsonObject=jsonArray.getJSONObject(i);
							Search search=new Search();
							search.company=(jsonObject.has("company")?jsonObject.getString("company"):"");
							search.id=jsonObject.getString("id");
							search.image=UrlConstans.INTERFACE+jsonObject.getString("image");
							search.phone=(jsonObject.has("phone")?jsonObject.getString("phone"):"");
							search.source=(jsonObject.has("source")?jsonObject.getString("source"):"");
							search.title=jsonObject.getString("title");
							// total comes from the response level and is copied onto every item;
							// geneItems and onLoadMore read it from the first one.
							search.total=response.getInt("total");
							search.type=(jsonObject.has("type")?jsonObject.getString("type"):"");
							search.url=jsonObject.getString("url");
							searchs.add(search);
						}
						handler.sendEmptyMessage(SEARCH_SUCCESS);
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(SEARCH_SUCCESS);
					}
		
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					
					
					// A failure only shows a toast, and searchs and the list stay unchanged.
					Toast.makeText(SearchActivity.this, "网络不给力哦，请检查网络！", Toast.LENGTH_SHORT).show();
				}
			};
			HttpUtils.post(this, UrlConstans.URL_SEARCH, requestParams, responseHandler);
		}
		
//根据json解析数据给用户提示
		Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SEARCH_SUCCESS:
					if(type==1){
						cAdapter.notifyDataSetChanged();
					}else if(type==2){
						pAdapter.notifyDataSetChanged();
					}
					// The list size is passed on after either adapter is refreshed.
					listSearch.setListSize(searchs.size());
					break;

				default:
					break;
				}
			}
		};

	// 在后添加数据
		private void geneItems() {
			if(NetworkMonitor.checkNetworkInfo()){
				// pn is incremented before the request, so it holds the page last asked for.
				if(searchs.size()>0&&searchs.get(0).total>searchs.size()){
					// Example: with total 14 and 10 items held after page 1, this asks for page 2;
					// once all 14 are held, it stops requesting.
					search(keywords,type, ++pn);
				}
			}else{
				Toast.makeText(this, "网络不给力哦，请检查网络！", Toast.LENGTH_SHORT).show();
			}
		}
	// 刷新、加载完成后的操作
		@SuppressLint("SimpleDateFormat")
		private void onLoad() {
			listSearch.stopRefresh();
			SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm ");
			Date curDate=new Date(System.currentTimeMillis());
			String time=formatter.format(curDate);
			listSearch.setRefreshTime(time);
		}
		// 刷新操作
		@Override
		public void onRefresh() {

		}
		// 加载操作
		@Override
		public void onLoadMore() {
			// This runs two seconds later, and the end check below sees the items held before the
			// new page's response arrives.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					geneItems();
					listSearch.stopLoadMore();
					if(searchs.size()>0&&searchs.get(0).total==searchs.size()){
						// The end-of-list text depends on the type: the no-goods text for type 1
						// and the no-information text for type 2.
						if(type==1){
							listSearch.setLoadText("暂无商品");
						}else if(type==2){
							listSearch.setLoadText("暂无信息");
						}
			        }
				}
			}, 2000);
		}
		//item的点击监听
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}

		@Override
		public void onClick(View v) {
			
		}
}
