/*
 * Binds each Search item to a row showing a cover image, title, company and phone number, reusing
 * rows through a ViewHolder kept in the view's tag. The phone text view forwards clicks to the
 * context, so the context must implement View.OnClickListener. Its tag holds the phone string
 * itself rather than a row position.
 */
package com.selveno.caiyunlong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selveno.caiyunlong.ApplicationContext;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.bean.Search;
import com.selveno.caiyunlong.custom.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PrintingAdapter extends BaseAdapter {

	public Context context;
	public List<Search> searchs;

	public PrintingAdapter(Context context, List<Search> searchs) {
		this.context = context;
		this.searchs = searchs;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Only a new row is inflated; recycled rows reuse the holder whose views were found the
		// first time.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.printing_list_item, null);
			holder.cover = (CircleImageView) convertView
					.findViewById(R.id.cover);
			holder.txName = (TextView) convertView.findViewById(R.id.tx_name);
			holder.txAdrr = (TextView) convertView.findViewById(R.id.tx_adrr);
			holder.txTel = (TextView) convertView.findViewById(R.id.tx_tel);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Search search = searchs.get(position);
		// 加载图片
		ImageLoader.getInstance().displayImage(search.image, holder.cover,
				ApplicationContext.options);

		holder.txName.setText(search.title);
		holder.txAdrr.setText(search.company);
		holder.txTel.setText(search.phone);
		holder.txTel.setOnClickListener((View.OnClickListener) context);
		// Set on every bind, so a recycled row's tag always matches the phone number shown in it.
		holder.txTel.setTag(search.phone);

		return convertView;
	}

	class ViewHolder {
		CircleImageView cover;
		TextView txName;
		TextView txAdrr;
		TextView txTel;
	}
}
