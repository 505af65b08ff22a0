package com.selveno.caiyunlong.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.selveno.caiyunlong.adapter.CommodityAdapter;
import com.selveno.caiyunlong.bean.Search;
import com.selveno.caiyunlong.custom.xlistview.XListView;
import com.selveno.caiyunlong.utils.HttpUtils;
import com.selveno.caiyunlong.utils.NetworkMonitor;
import com.selveno.caiyunlong.utils.SQLiteUtils;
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
 * Runs a paged keyword search against the server and shows the results in a list with
 * pull-to-refresh and load-more, where the user can save a result locally or open its url. search
 * posts the keywords in Base64 with type 1, a page number and a page size of 10. Its callback
 * appends parsed rows to searchs and signals the main-thread handler, which sets the empty text
 * and refreshes the adapter. A new search, the clear button and refresh empty searchs and use page
 * 1; load-more raises pn only while the server's total exceeds the rows held.
 */
public class CommodityActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
	/**
	 * Sent after a reply has been parsed, whether parsing completed or stopped on a JSON error.
	 */
	public static final int SEARCH_SUCCESS = 1;

	private TextView txTitle;
	private XListView listCommodity;

	private Button btnTop;
	private ImageButton ibtnEmpty;
	private EditText edtSearch;
	private Button btnSearch;
	private TextView txNone;

	private CommodityAdapter cAdapter;

	/**
	 * Last page requested; geneItems pre-increments it, and each reset puts it back to 1.
	 */
	private int pn = 1;

	/**
	 * Backing list for cAdapter; it is only cleared and appended to, never replaced, so
	 * notifyDataSetChanged reflects every change.
	 */
	private List<Search> searchs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity);
		init();
		setListener();
		initValue();
	}

	@Override
	protected void init() {
		txTitle = (TextView) this.findViewById(R.id.tx_title);
		listCommodity = (XListView) this.findViewById(R.id.list_commodity);
		btnTop = (Button) this.findViewById(R.id.btn_top);
		ibtnEmpty = (ImageButton) this.findViewById(R.id.btn_empty);
		edtSearch = (EditText) this.findViewById(R.id.edt_search);
		btnSearch = (Button) this.findViewById(R.id.btn_search);
		txNone = (TextView) this.findViewById(R.id.tx_none);
	}

	@Override
	protected void setListener() {
		btnTop.setOnClickListener(this);
		listCommodity.setXListViewListener(this);
		ibtnEmpty.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		listCommodity.setOnItemClickListener(this);
	}

	@Override
	protected void initValue() {
		txTitle.setText(R.string.commodity_title);
		txNone.setVisibility(View.GONE);
		searchs = new ArrayList<Search>();
		cAdapter = new CommodityAdapter(this, searchs, false);
		listCommodity.setAdapter(cAdapter);

		// Footer text starts empty; onLoadMore sets it once every row is loaded.
		listCommodity.setLoadText("");

		String keyString = edtSearch.getText().toString();
		search(keyString, 1, 1);

	}

	/**
	 * Created during construction on the UI thread, so handleMessage runs there and may touch
	 * views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEARCH_SUCCESS:

				if (searchs.size() > 0) {
					txNone.setVisibility(View.GONE);
				} else {
					txNone.setVisibility(View.VISIBLE);
				}
				cAdapter.notifyDataSetChanged();
				listCommodity.setListSize(searchs.size());

				break;
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_top:
			listCommodity.setSelection(0);
			break;
		case R.id.btn_empty:
			edtSearch.setText("");
			// Clearing also drops loaded pages before page 1 is requested again with empty
			// keywords.
			searchs.clear();
			pn = 1;
			search("", 1, 1);
			break;
		case R.id.btn_search:
			searchs.clear();
			pn = 1;
			search(edtSearch.getText().toString(), 1, 1);
			break;
		case R.id.btn_collection:
			int pos = (Integer) v.getTag();
			// Duplicates are detected by the row's server id. The button text changes only when a
			// new row is inserted, and the tag gives the row position.
			if (SQLiteUtils.isExise(searchs.get(pos).id)) {
				Toast.makeText(this, "该商品已收藏！", Toast.LENGTH_SHORT).show();
			}else {
				SQLiteUtils.insert(searchs.get(pos));
				Button btn = (Button)v;
				btn.setText("已收藏");
				Toast.makeText(this, "收藏成功！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * The pn parameter shadows the field, so this method sends the value it is given and never
	 * changes the field.
	 */
	public void search(String keywords, int type, final int pn) {
		RequestParams requestParams = new RequestParams();
		// Keywords are encoded from their default-charset bytes. Base64.DEFAULT ends the output
		// with a line break, so "abc" becomes "YWJj\n".
		requestParams.put("keywords", new String(Base64.encode(
				keywords.getBytes(), Base64.DEFAULT)));
		requestParams.put("type", type);
		requestParams.put("pn", pn);
		// Ten rows are requested per page.
		requestParams.put("pz", 10);

		JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.i("onSuccess---------search---------->-", "onSuccess---------search---------->-" + response.toString());
				try {
					JSONArray jsonArray = response.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						Search search = new Search();
						// company, phone, source and type are optional and default to an empty
						// string. id, image, title and url are required: a row missing one throws
						// JSONException, which ends the loop and keeps only the rows added before
						// it.
						search.company = jsonObject.has("company") ? jsonObject
								.getString("company") : "";
						search.id = jsonObject.getString("id");
						// image is treated as a path under the base address, so "/a.jpg" becomes
						// INTERFACE + "/a.jpg".
						search.image = UrlConstans.INTERFACE
								+ jsonObject.getString("image");
						search.phone = jsonObject.has("phone") ? jsonObject
								.getString("phone") : "";
						search.source = jsonObject.has("source") ? jsonObject
								.getString("source") : "";
						search.title = jsonObject.getString("title");
						// total is read from the top level of the reply and copied into every row;
						// geneItems and onLoadMore read it from row 0.
						search.total = response.getInt("total");
						search.type = jsonObject.has("type") ? jsonObject.getString("type") : "";
						search.url = jsonObject.getString("url");				
						searchs.add(search);
					}
					handler.sendEmptyMessage(SEARCH_SUCCESS);
				} catch (JSONException e) {
					e.printStackTrace();
					// The handler is still signalled after a parse error, so the list and empty
					// text show the rows added up to that point.
					handler.sendEmptyMessage(SEARCH_SUCCESS);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// Failures that come through this overload only show a toast; the handler is not
				// signalled and the list stays as it was.
				Toast.makeText(CommodityActivity.this, "网络不给力哦，请检查网络！",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Failures that come as a plain string are only logged.
				super.onFailure(statusCode, headers, responseString, throwable);
				Log.i("responseString-------------->>", responseString + "----->>" );
			}
			
		};
		HttpUtils.post(this, UrlConstans.URL_SEARCH, requestParams,
				responseHandler);
	}

	private void geneItems() {
		if (NetworkMonitor.checkNetworkInfo()) {
			// A page is requested only if at least one row is loaded and row 0's total exceeds the
			// rows held. For example, with a total of 25, 20 rows loaded and pn 2, page 3 is
			// requested.
			if (searchs.size() > 0 && searchs.get(0).total > searchs.size()) {
				search(edtSearch.getText().toString(), 1, ++pn);
			}
		}else {
			Toast.makeText(CommodityActivity.this, "网络不给力哦，请检查网络！",
					Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		listCommodity.stopRefresh();
		// Time label format: year-month-day, then hours and minutes, followed by a trailing space.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm ");
		Date curDate = new Date(System.currentTimeMillis());
		String time = formatter.format(curDate);
		listCommodity.setRefreshTime(time);
	}

	@Override
	public void onRefresh() {
		// The work runs after 2000 ms on a new Handler created on the UI thread, so it runs on
		// that thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Drops all rows and requests page 1 with the current keywords. search is passed 1
				// directly, so it does not matter that pn is reset after the call.
				searchs.clear();
				search(edtSearch.getText().toString(), 1, 1);
				pn = 1;
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				geneItems();
				listCommodity.stopLoadMore();
				// This check runs right after geneItems starts an asynchronous request, so it
				// compares row 0's total with the rows held before that page arrives.
				if (searchs.size() > 0 && searchs.get(0).total == searchs.size()) {
					listCommodity.setLoadText("暂无商品");
				}
			}
		}, 2000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, WebViewActivity.class);
		// the list has a header view, so item positions are shifted by one
		Log.e("-------------",searchs.get(position-1).url);
		intent.putExtra("url", searchs.get(position - 1).url);
		startActivity(intent);
	}

}
