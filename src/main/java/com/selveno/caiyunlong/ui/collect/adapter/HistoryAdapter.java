/*
 * Fills each row of a history list from a History item: a top line on the first row only, a date
 * header and an end line when the item asks for them, the name, the category, the office with its
 * price, and a date label shortened against today. initViewWhenNew attaches clicks on the category
 * and goods views to the context. initView fills the row and stores the History as the tag of both
 * clickable views, so the listener can recover the item.
 */
package com.selveno.caiyunlong.ui.collect.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.bean.History;
import com.selveno.caiyunlong.config.ApplicationContext;
import com.selveno.caiyunlong.config.base.BaseViewHolder;
import com.selveno.caiyunlong.config.base.ListBaseAdapter;
import com.selveno.mylibrary.utils.TimeUtils;

public class HistoryAdapter extends ListBaseAdapter {

	@Override
	public BaseViewHolder getViewHolder() {
		return new HistoryHolder();
	}

	@Override
	public int getLayoutId() {
		return R.layout.list_history_item;
	}

	@Override
	protected void initViewWhenNew(Context context, BaseViewHolder itemHolder, int position) {
		super.initViewWhenNew(context, itemHolder, position);
		HistoryHolder holder = (HistoryHolder) itemHolder;
		// The Context passed in must implement View.OnClickListener, or this cast throws
		// ClassCastException.
		holder.txType.setOnClickListener((View.OnClickListener) context);
		holder.lltGoods.setOnClickListener((View.OnClickListener) context);
	}

	@Override
	public void initView(Context context, BaseViewHolder itemHolder, int position) {
		HistoryHolder holder = (HistoryHolder) itemHolder;
		History history = (History) getData().get(position);
		// Each branch sets visibility explicitly, so a holder filled earlier for another position
		// still shows the right state.
		if(position==0){
			holder.vLine.setVisibility(View.VISIBLE);
		}else{
			holder.vLine.setVisibility(View.GONE);
		}
		if(history.isTimeShow()){
			holder.lltTime.setVisibility(View.VISIBLE);
		}else{
			holder.lltTime.setVisibility(View.GONE);
		}

		if(history.isEnd()){
			holder.lltLine.setVisibility(View.VISIBLE);
		}else{
			holder.lltLine.setVisibility(View.GONE);
		}
		holder.txName.setText(history.getName());
		// A null or empty category name is shown as "Other".
		holder.txType.setText(TextUtils.isEmpty(history.getCatename())?"Other":history.getCatename());
		holder.tag.setText(ApplicationContext.isNull(history.getOffice())+" ￥"+ApplicationContext.isNull(history.getPrice()));
		String currTime = TimeUtils.formatMillisToDate(System.currentTimeMillis());
		String historyTime = TimeUtils.formatMillisToDate(history.getData());
		// Both dates are split on '-' and their first three parts are parsed as year, month and
		// day; a string of any other shape makes parseInt or the array index throw.
		String[] curr = currTime.split("-");
		String[] historys = historyTime.split("-");
		// year, month, day
		int currDate[] = {Integer.parseInt(curr[0]), Integer.parseInt(curr[1]), Integer.parseInt(curr[2])};
		int historyDate[] = {Integer.parseInt(historys[0]), Integer.parseInt(historys[1]), Integer.parseInt(historys[2])};
		// With the same year and month only the day is shown, for example 9日. With the same year
		// but another month the month and day are shown, for example 3月9日. Any other year shows
		// all three parts.
		if(currDate[0]==historyDate[0] && currDate[1]==historyDate[1]){
			holder.txTime.setText(historyDate[2]+"日");
		}else if(currDate[0]==historyDate[0] && currDate[1]!=historyDate[1]){
			holder.txTime.setText(historyDate[1]+"月"+historyDate[2]+"日");
		}else{
			holder.txTime.setText(historyDate[0]+"年"+historyDate[1]+"月"+historyDate[2]+"日");
		}
		
		holder.txType.setTag(history);
		holder.lltGoods.setTag(history);
	}
	
	class HistoryHolder extends BaseViewHolder{
		
		@Bind(R.id.tx_time)TextView txTime;
		@Bind(R.id.v_line)View vLine;
		@Bind(R.id.llt_line)LinearLayout lltLine;
		@Bind(R.id.llt_time)LinearLayout lltTime;
		@Bind(R.id.tx_name)TextView txName;
		@Bind(R.id.tx_type)TextView txType;
		@Bind(R.id.tag)TextView tag;
		@Bind(R.id.llt_goods) LinearLayout lltGoods;
	}

}
