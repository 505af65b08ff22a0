/*
 * Shows a paged, searchable list of news items from the search endpoint, always with type 2 and
 * ten items per page. search posts the Base64-encoded keyword and a page number, turns each entry
 * of the response's data array into a Search, appends it to the shared searchs list and then posts
 * SEARCH_SUCCESS to handler, which refreshes the adapter and the empty-results hint.
 * Pull-to-refresh, the search button and the clear button all empty searchs and reset pn before
 * asking for page 1. Load-more asks for the next page only while fewer items than the server total
 * are held, and tapping a row opens WebViewActivity on that item's url.
 */
package com.selveno.caiyunlong.activitys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.UrlConstans;
import com.selveno.caiyunlong.adapter.PrintingAdapter;
import com.selveno.caiyunlong.bean.Search;
import com.selveno.caiyunlong.custom.xlistview.XListView;
import com.selveno.caiyunlong.utils.HttpUtils;
import com.selveno.caiyunlong.utils.NetworkMonitor;
import com.cysavan.demo.WebViewActivity;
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
 * 资讯搜索
 *
 */
public class PrintingActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener, AdapterView.OnItemClickListener {
	/**
	 * This is the only message code handler acts on, and search sends it on both the success path
	 * and the JSON-error path.
	 */
	public static final int SEARCH_SUCCESS = 1;
	public TextView txTitle;//标题
	private EditText edtSearch;//搜索框
	private Button btnSearch;//搜索按钮
	private TextView txNone;//无数据时提示
	private XListView listPrinting;//资讯列表
	private List<Search> searchs;//json解析的数据
	private PrintingAdapter pAdapter;
	private Button btnTop;//回到顶部按钮
	private ImageButton ibtnEmpty;//清空按钮
	/**
	 * Last page requested. geneItems pre-increments it before each load-more request, and
	 * onRefresh or a new search sets it back to 1.
	 */
	private int pn=1;//分页，初始值为1
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_printing);
		// init must run first, because setListener and initValue both use the views it looks up.
		init();
		setListener();
		initValue();
	}

	// 初始化控件
	@Override
	protected void init() {
		txTitle= (TextView) findViewById(R.id.tx_title);
		listPrinting= (XListView) findViewById(R.id.list_printing);
		btnTop= (Button) findViewById(R.id.btn_top);
		ibtnEmpty= (ImageButton) findViewById(R.id.btn_empty);
		edtSearch= (EditText) findViewById(R.id.edt_search);
		btnSearch= (Button) findViewById(R.id.btn_search);
		txNone= (TextView) findViewById(R.id.tx_none);
	}

	// 给控件添加监听
	@Override
	protected void setListener() {
		btnTop.setOnClickListener(this);
		listPrinting.setXListViewListener(this);
		listPrinting.setOnItemClickListener(this);
		ibtnEmpty.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
	}

	// 初始化操作
	@Override
	protected void initValue() {
		txTitle.setText(R.string.printing_title);
		txNone.setVisibility(View.GONE);
		// The adapter is built over this same list object, so adds and clears made later in search
		// and onClick appear once notifyDataSetChanged runs.
		searchs=new ArrayList<Search>();
		pAdapter=new PrintingAdapter(this, searchs);
		listPrinting.setAdapter(pAdapter);
		listPrinting.setLoadText("");
		//加载第一页数据
		search(edtSearch.getText().toString(),2,pn);
	}
	// 资讯界面对应的json解析
	public void search(String keyString,int type,int pn){
		RequestParams requestParams=new RequestParams();
		// The keyword is sent Base64-encoded from the platform default charset, and Base64.DEFAULT
		// ends the encoded text with a newline.
		requestParams.put("keywords", new String(Base64.encode(keyString.getBytes(),Base64.DEFAULT)));
		requestParams.put("type", type);
		requestParams.put("pn", pn);
		// pz fixes the page size at ten, so page pn holds items (pn-1)*10+1 to pn*10; for example,
		// pn=3 covers items 21 to 30.
		requestParams.put("pz", 10);
		JsonHttpResponseHandler responseHandler=new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.i("onSuccess---------search---------->-", "onSuccess---------search---------->-"+response.toString());
				try {
					
					// If "data" is absent, or a required field (id, image, title, url) is missing,
					// the JSONException stops parsing. Items added before that point stay, and the
					// list is updated with them all the same.
					JSONArray jsonArray=response.getJSONArray("data");
					for(int i=0;i<jsonArray.length();i++){
						JSONObject jsonObject=jsonArray.getJSONObject(i);
						Search search=new Search();
						search.company=(jsonObject.has("company")?jsonObject.getString("company"):"");
						search.id=jsonObject.getString("id");
						//对返回的数据进行处理
						search.image=UrlConstans.INTERFACE+jsonObject.getString("image");
						search.phone=(jsonObject.has("phone")?jsonObject.getString("phone"):"");
						search.source=(jsonObject.has("source")?jsonObject.getString("source"):"");
						search.title=jsonObject.getString("title");
						// Every item copies the response-level total, and geneItems and onLoadMore
						// read that total from the first item.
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
				
				
				// A failed request adds nothing and sends no message to handler, so the list and
				// the empty hint keep their previous state.
				Toast.makeText(PrintingActivity.this, "网络不给力哦，请检查网络！", Toast.LENGTH_SHORT).show();
			}
		};
		HttpUtils.post(this, UrlConstans.URL_SEARCH, requestParams, responseHandler);
	}
	
//JSON解析数据完成后给用户提示
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEARCH_SUCCESS:
				// txNone is shown only when no items at all are held, and this is checked after
				// every response.
				if(searchs.size()>0){
					txNone.setVisibility(View.GONE);
				}else{
					txNone.setVisibility(View.VISIBLE);
				}
				pAdapter.notifyDataSetChanged();
				listPrinting.setListSize(searchs.size());
				break;

			default:
				break;
			}
		}
	};
	//button的点击监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Scrolls back to the first row.
		case R.id.btn_top:listPrinting.setSelection(0);
			break;
		case R.id.btn_empty:edtSearch.setText("");
							// The list is cleared and pn reset before the request, so the response
							// fills page 1 into an empty list instead of appending to the old
							// results.
							searchs.clear();
							pn=1;
							search("", 2, 1);
			break;
		case R.id.btn_search:
			searchs.clear();
			pn=1;
			search(edtSearch.getText().toString(),2,1);
			break;
		// Asks for confirmation, then starts ACTION_CALL on the number held in the tapped view's
		// tag.
		case R.id.tx_tel:
			AlertDialog.Builder builder=new AlertDialog.Builder(getParent());
			builder.setTitle("提示");
			builder.setMessage("是否拨打电话？");
			builder.setPositiveButton("拨打",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Uri uri = Uri.parse("tel:"+v.getTag().toString()); 
					Intent intent = new Intent(Intent.ACTION_CALL, uri); 
					startActivity(intent);
				}
			});
			builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog dialog=builder.create();
			dialog.show();
			break;
		default:
			break;
		}
		
	}
	//在后面添加数据的方法
	private void geneItems() {
		if(NetworkMonitor.checkNetworkInfo()){
			// The next page is only requested while some but fewer items are held than the
			// server total.
			if(searchs.size()>0&&searchs.get(0).total>searchs.size()){
				// Example: with total 25, 20 items held and pn at 2, this asks for page 3; once
				// all 25 are held, nothing is requested.
				search(edtSearch.getText().toString(), 2, ++pn);
			}
		}else{
			Toast.makeText(this, "网络不给力哦，请检查网络！", Toast.LENGTH_SHORT).show();
		}
	}
//刷新、加载完成后的操作
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		listPrinting.stopRefresh();
		// The trailing space in the pattern carries into the shown time.
		SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm ");
		Date curDate=new Date(System.currentTimeMillis());
		String time=formatter.format(curDate);
		listPrinting.setRefreshTime(time);
	}
	//刷新数据的操作
	@Override
	public void onRefresh() {
		// The reload runs two seconds later on the main thread.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				searchs.clear();
				search(edtSearch.getText().toString(), 2, 1);
				// search is given page 1 directly, so resetting pn after the call still makes the
				// next load-more ask for page 2.
				pn=1;
				// onLoad ends the refresh indicator at once, without waiting for the response.
				onLoad();
			}
		}, 2000);
	}
	//加载数据的操作
	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				geneItems();
				listPrinting.stopLoadMore();
				// This check uses the items held now, because the page geneItems just requested
				// has not arrived yet; the end-of-list text is therefore set on the load after the
				// last page came in.
				if(searchs.size()>0&&searchs.get(0).total==searchs.size()){
					listPrinting.setLoadText("暂无信息");
		        }
			}
		}, 2000);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(this, WebViewActivity.class);
		// position is reduced by one to index searchs, so row 1 maps to the first item.
		intent.putExtra("url", searchs.get(position-1).url);
		startActivity(intent);
	}

}
