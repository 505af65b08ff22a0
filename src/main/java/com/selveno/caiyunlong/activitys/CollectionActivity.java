/*
 * Lists items saved in the local SQLite store, opens a tapped item's url in a web view, and
 * deletes an item when its collection button is pressed. searchs is the adapter's backing list, so
 * every reload clears and refills that same instance and then notifies the adapter instead of
 * replacing the list. The tx_none text is shown whenever the list is empty.
 */
package com.selveno.caiyunlong.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.adapter.CommodityAdapter;
import com.selveno.caiyunlong.bean.Search;
import com.selveno.caiyunlong.utils.SQLiteUtils;
import com.hsar.out.demo.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageButton ibtnHeadLeft;
	private Button btnTop;
	private TextView txTitle;
	public ListView listCollection;
	private List<Search> searchs;
	private CommodityAdapter cAdapter;
	private TextView txNone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		init();
		setListener();
		initValue();
	}

	@Override
	protected void init() {
		listCollection = (ListView) this.findViewById(R.id.list_collection);
		txTitle = (TextView) this.findViewById(R.id.tx_title);
		ibtnHeadLeft = (ImageButton) this.findViewById(R.id.ibtn_head_left);
		btnTop = (Button) this.findViewById(R.id.btn_top);
		txNone = (TextView) this.findViewById(R.id.tx_none);
	}

	@Override
	protected void setListener() {
		ibtnHeadLeft.setOnClickListener(this);
		listCollection.setOnItemClickListener(this);
		
		btnTop.setOnClickListener(this);
	}

	@Override
	protected void initValue() {
		txTitle.setText(R.string.collection_title);
		ibtnHeadLeft.setVisibility(View.VISIBLE);
		this.searchs = new ArrayList<Search>();
		// Filled from the database before the adapter is built, so the first layout already shows
		// every saved row.
		searchs.addAll(SQLiteUtils.query());
		if (searchs.size() > 0) {
			txNone.setVisibility(View.GONE);
		} else {
			txNone.setVisibility(View.VISIBLE);
		}
		this.cAdapter = new CommodityAdapter(this, searchs, true);
		listCollection.setAdapter(cAdapter);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", searchs.get(position).url);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_head_left:
			finish();
			break;
		// The button's tag holds its row position. The row is deleted by its database _id, then
		// the whole list is queried again rather than edited in place, so positions match the
		// database after each delete.
		case R.id.btn_collection:
			int pos = (Integer) v.getTag();
			SQLiteUtils.delete(searchs.get(pos)._id);
			searchs.clear();
			searchs.addAll(SQLiteUtils.query());
			cAdapter.notifyDataSetChanged();
			// Deleting the last saved row makes tx_none visible again.
			if (searchs.size() > 0) {
				txNone.setVisibility(View.GONE);
			} else {
				txNone.setVisibility(View.VISIBLE);
			}
			Toast.makeText(this, "取消收藏成功！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.btn_top:
			listCollection.setSelection(0);
			break;
		}
	}
}
