/*
 * Shows the home screen: a title, a button that opens the camera with automatic recognition off,
 * and a rolling ad pager with a row of page dots. initValue builds the dots and asks the server
 * for PAGESIZE ads. The response fills the shared ads list, and a GET_AD message to the handler
 * passes that list to the pager, showing the fallback image when the list is empty. Selecting a
 * page repaints the dots, and clicking a page opens the matching ad's url in a web view; both map
 * the pager position onto their range with a modulo.
 */
package com.selveno.caiyunlong.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selveno.caiyunlong.AppConfig;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.UrlConstans;
import com.selveno.caiyunlong.bean.AD;
import com.selveno.caiyunlong.custom.RollViewPager;
import com.selveno.caiyunlong.utils.HttpUtils;
import com.hsar.out.demo.WebViewActivity;
import com.hsar.texture.RecoARFragment;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener,RollViewPager.OnPagerClickCallback,ViewPager.OnPageChangeListener{
	private TextView txTitle;
	private Button btnFigureReco;
	private RollViewPager viewPager;
	private LinearLayout lltDots;
	/**
	 * Filled only by getAD's success callback and read by the handler and onPagerClick; initValue
	 * creates it before the request is sent.
	 */
	private List<AD> ads;
	private ImageView ivAD;//default ad
	/**
	 * What code posted to handler once the ad response has been parsed, or has failed to parse.
	 */
	public static final int GET_AD = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);
		init();
		setListener();
		initValue();
	}
	@Override
	protected void init() {
		txTitle = (TextView) findViewById(R.id.tx_title);
		btnFigureReco = (Button) findViewById(R.id.btn_figure_reco);
		
		viewPager = (RollViewPager) findViewById(R.id.viewPager);
		lltDots = (LinearLayout) findViewById(R.id.llt_dots);
		ivAD = (ImageView) findViewById(R.id.iv_ad);
	}

	@Override
	protected void setListener() {
		btnFigureReco.setOnClickListener(this);
		viewPager.setPagerCallback(this);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	protected void initValue() {
		txTitle.setText(R.string.main_title);
		ivAD.setVisibility(View.GONE);
		ads = new ArrayList<AD>();
		// Dots are inflated only when PAGESIZE exceeds 2; otherwise lltDots stays empty and
		// onPageSelected changes nothing. The first dot starts selected to match page 0.
		if(AppConfig.PAGESIZE>2)
		  for(int j=0;j<AppConfig.PAGESIZE;j++){
			LinearLayout llt = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dot, null);
			View v = llt.findViewById(R.id.iv_dot);
		  	if(j==0)
		  		((ImageView)v).setImageResource(R.drawable.pic_dots_sel);
		  	lltDots.addView(llt);
		  }
		getAD(AppConfig.PAGESIZE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_figure_reco:
			// Turns automatic recognition off before the camera screen is started.
			RecoARFragment.setRecoAutoMode(false);
			StartingActivty(CameraActivity.class);
			break;
		default:
			break;
		}
		
	}
	public void getAD(int pagesize){
		RequestParams requestParams = new RequestParams();
		requestParams.put("pagesize", pagesize);
		JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler(){
			@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Log.i("response---------------adlist------->>", response.toString());
					try {
						// A missing or non-boolean success key throws JSONException, which still
						// posts GET_AD so the pager gets whatever ads were parsed; a false flag
						// posts nothing.
						boolean success = response.getBoolean(AppConfig.JSON_SUCCESS);
						if (success) {
							JSONArray jsonArray = response.getJSONArray("data");
							for (int i = 0; i < jsonArray.length(); i++) {
								 AD ad = new AD();
								 JSONObject jsonObject = jsonArray.getJSONObject(i);
								 ad.id = jsonObject.getString("id");
								 // The img value is appended to UrlConstans.INTERFACE to form the
								 // full image address.
								 ad.imgsrc = UrlConstans.INTERFACE + jsonObject.getString("img");
								 ad.name = jsonObject.getString("name");
								 ad.url = jsonObject.getString("url");
								 ads.add(ad);
							}
							handler.sendEmptyMessage(GET_AD);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(GET_AD);
					}
					
			} 
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				// A failed request only shows a network toast; GET_AD is not posted, so the pager
				// gets no ads and the default image stays hidden.
				Toast.makeText(MainActivity.this, "网络不给力哦，请检查网络！", Toast.LENGTH_SHORT).show();
				
			}
		};
		
		 HttpUtils.post(this, UrlConstans.URL_AD, requestParams, responseHandler);
	}
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_AD:
					// An empty list reveals the default ad image that initValue hid; the pager is
					// given the list either way.
					if(ads.size() == 0) ivAD.setVisibility(View.VISIBLE);
					viewPager.setAD(ads);					
				break;

			default:
				break;
			}
		};
	};
	@Override
	public void onPagerClick(int position) {
		if(ads.size()>0){
			// The pager position is reduced modulo PAGESIZE and must index into ads: with PAGESIZE
			// 5 and 3 ads, position 8 gives index 3, past the last ad, so nothing opens, while
			// position 6 gives index 1 and opens that ad's url.
			if(position%AppConfig.PAGESIZE <= ads.size()-1 && ads.get(position%AppConfig.PAGESIZE).url!=null ){
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("url", ads.get(position%AppConfig.PAGESIZE).url);
				this.startActivity(intent);
			}
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void onPageSelected(int position) {	
		// Each dot is the first child of an inflated dot layout, and position modulo the dot count
		// picks the selected one: with 3 dots, position 7 selects dot 1. With no dots the loop
		// never runs, so the modulo by zero is never reached.
		int length = lltDots.getChildCount();
	    for(int i=0;i<length;i++){
		     ImageView pointView=(ImageView) (((LinearLayout) lltDots.getChildAt(i)).getChildAt(0));
	         pointView.setImageResource(position%length == i ? R.drawable.pic_dots_sel : R.drawable.pic_dots_nor);
        }		
		
	}
	

}
