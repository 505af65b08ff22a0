/*
 * Feeds a list view with one row per Search item, showing its cover image, title, source and type
 * plus a favorite button. Rows are recycled through a ViewHolder stored as the view's tag. Every
 * bound button carries its row position as its tag and forwards clicks to the context, so the
 * context must implement View.OnClickListener. The adapter-wide isCollection flag picks the button
 * text: cancel-favorite for a favorites list, otherwise already-favorited or favorite depending on
 * SQLiteUtils.isExise for the item id.
 */
package com.selveno.caiyunlong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.selveno.caiyunlong.ApplicationContext;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.bean.Search;
import com.selveno.caiyunlong.custom.CircleImageView;
import com.selveno.caiyunlong.utils.SQLiteUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommodityAdapter extends BaseAdapter {

	public Context context;
	public List<Search> searchs;
	public boolean isCollection;

	public CommodityAdapter(Context context, List<Search> searchs,
			boolean isCollection) {
		this.context = context;
		this.searchs = searchs;
		this.isCollection = isCollection;
	}

	@Override
	public int getCount() {
		return searchs.size();
	}

	@Override
	public Object getItem(int position) {
		return searchs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Child views are inflated and looked up only for a new row; a recycled row gets its
		// holder back from the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.commodity_list_item, null);

			holder.btnCollection = (Button) convertView
					.findViewById(R.id.btn_collection);
			holder.cover = (CircleImageView) convertView
					.findViewById(R.id.cover);
			holder.txName = (TextView) convertView.findViewById(R.id.tx_name);
			holder.txPress = (TextView) convertView.findViewById(R.id.tx_press);
			holder.txType = (TextView) convertView.findViewById(R.id.tx_type);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Search search = searchs.get(position);
		if (isCollection) {
			holder.btnCollection.setText("取消收藏");
			holder.btnCollection
					.setBackgroundResource(R.drawable.grey_button);
		} else if (SQLiteUtils.isExise(searchs.get(position).id)) {
			holder.btnCollection.setText("已收藏");
		} else {
			holder.btnCollection.setText("收藏");
		}

		// The cast throws ClassCastException if the context passed in does not implement
		// View.OnClickListener.
		holder.btnCollection.setOnClickListener((View.OnClickListener) context);
		// The tag is reset on every bind, so a recycled button reports its current row and not the
		// one it was first made for.
		holder.btnCollection.setTag(position);

		// 加载图片
		ImageLoader.getInstance().displayImage(search.image, holder.cover,
				ApplicationContext.options);

		holder.txName.setText(search.title);
		holder.txPress.setText(search.source);
		holder.txType.setText(search.type);

		return convertView;
	}

	class ViewHolder {
		Button btnCollection;
		CircleImageView cover;
		TextView txName;
		TextView txPress;
		TextView txType;
	}

}
