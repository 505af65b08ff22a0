/*
 * Builds bottom-anchored popup pickers from wheel views: a date-time picker and a single-list item
 * picker, both reporting through IWheelItemSelect. init must run first, because both pickers
 * inflate layouts and build adapters with the static mContext. The static mYear..mM fields hold
 * the date the date picker opens on; init sets them to the current time, and getwheelDatePicker
 * overwrites them when it is given a start string, so a later call with an empty string reopens on
 * the last parsed value. getSDate and getEDate are independent helpers that format a time as
 * "yyyy-MM-dd HH:mm".
 */
package com.selveno.mylibrary.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selveno.mylibrary.R;
import com.selveno.wheelview.OnWheelScrollListener;
import com.selveno.wheelview.WheelView;
import com.selveno.wheelview.adapter.ArrayWheelAdapter;
import com.selveno.wheelview.adapter.NumericWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PopWindowUtils {
	public static Context mContext;
	/**
	 * Month and day are 1-based and hour and minute 0-based, as parsed from the formatted text.
	 */
	public static int mYear, mMonth, mDay, mH, mM;


	public static void init(Context context) {
		mContext = context;
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String currentTime = sdf.format(date);
		// The time is formatted and then split on " ", "-" and ":"; in "yyyy-MM-dd HH:mm" the
		// first part yields year, month and day, and the second yields hour and minute.
		mYear = Integer.parseInt(currentTime.split(" ")[0].split("-")[0]);
		mMonth = Integer.parseInt(currentTime.split(" ")[0].split("-")[1]);
		mDay = Integer.parseInt(currentTime.split(" ")[0].split("-")[2]);
		mH = Integer.parseInt(currentTime.split(" ")[1].split(":")[0]);
		mM = Integer.parseInt(currentTime.split(" ")[1].split(":")[1]);
	}


	/**
	 * 返回24小时前的时间
	 *
	 */
	public static String getSDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// 24 * 60 * 60 * 1000 is 86,400,000 ms, within int range. The local mYear..mM shadow the
		// static fields, which stay untouched, and re-padding with %02d gives back the same text
		// the pattern produced.
		String currentTime = sdf.format(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
		int mYear = Integer.parseInt(currentTime.split(" ")[0].split("-")[0]);
		int mMonth = Integer.parseInt(currentTime.split(" ")[0].split("-")[1]);
		int mDay = Integer.parseInt(currentTime.split(" ")[0].split("-")[2]);
		int mH = Integer.parseInt(currentTime.split(" ")[1].split(":")[0]);
		int mM = Integer.parseInt(currentTime.split(" ")[1].split(":")[1]);
		return mYear + "-" + String.format("%02d", mMonth) + "-" + String.format("%02d", mDay) + " " + String.format("%02d", mH) + ":" + String.format("%02d", mM);
	}

	/**
	 * 返回当前时间
	 *
	 */
	public static String getEDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String currentTime = sdf.format(System.currentTimeMillis());
		int mYear = Integer.parseInt(currentTime.split(" ")[0].split("-")[0]);
		int mMonth = Integer.parseInt(currentTime.split(" ")[0].split("-")[1]);
		int mDay = Integer.parseInt(currentTime.split(" ")[0].split("-")[2]);
		int mH = Integer.parseInt(currentTime.split(" ")[1].split(":")[0]);
		int mM = Integer.parseInt(currentTime.split(" ")[1].split(":")[1]);
		return mYear + "-" + String.format("%02d", mMonth) + "-" + String.format("%02d", mDay) + " " + String.format("%02d", mH) + ":" + String.format("%02d", mM);
	}

	/**
	 * 时间选择器
	 *
	 */
	public static PopupWindow getwheelDatePicker(View v, String initdate, final IWheelItemSelect iWheelItemSelect) {

		// initdate must follow "yyyy-MM-dd HH:mm"; any other shape throws from split or parseInt.
		if (!TextUtils.isEmpty(initdate)) {
			mYear = Integer.parseInt(initdate.split(" ")[0].split("-")[0]);
			mMonth = Integer.parseInt(initdate.split(" ")[0].split("-")[1]);
			mDay = Integer.parseInt(initdate.split(" ")[0].split("-")[2]);
			mH = Integer.parseInt(initdate.split(" ")[1].split(":")[0]);
			mM = Integer.parseInt(initdate.split(" ")[1].split(":")[1]);
		}
		Calendar c = Calendar.getInstance();
		// The year wheel spans 2010 to fifty years past the current year, so wheel index i shows
		// year 2010 + i.
		int maxYear = c.get(Calendar.YEAR) + 50;
		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopWindow = layoutInflater.inflate(
				R.layout.wheel_date_picker, null);
		final PopupWindow popupWindow = new PopupWindow(vPopWindow,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		final WheelView year = (WheelView) vPopWindow.findViewById(R.id.year);
		final WheelView month = (WheelView) vPopWindow.findViewById(R.id.month);
		final WheelView day = (WheelView) vPopWindow.findViewById(R.id.day);
		final WheelView hour = (WheelView) vPopWindow.findViewById(R.id.min);
		final WheelView minute = (WheelView) vPopWindow.findViewById(R.id.sec);
		WheelView maohao = (WheelView) vPopWindow.findViewById(R.id.maohao);
		OnWheelScrollListener listener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Each index is turned back into a value using the same offset its adapter starts
				// at: 2010 for year, 1 for month and day, 0 for hour and minute.
				int n_year = year.getCurrentItem() + 2010;
				int n_month = month.getCurrentItem() + 1;
				// For example, with day 31 chosen and the month then scrolled to 4, getDay returns
				// 30 and n_day becomes 30.
				int n_day = Math.min(day.getCurrentItem() + 1, getDay(n_year, n_month));
				int n_h = hour.getCurrentItem();
				int n_m = minute.getCurrentItem();
				// Rebuilds the day wheel so that its length matches the chosen year and month; a
				// day past the month's end moves to its last day.
				initDay(day, n_year, n_month);
				day.setCurrentItem(n_day - 1);
				String date = n_year + "-" + String.format("%02d", n_month) + "-" + String.format("%02d", n_day) + " " + String.format("%02d", n_h) + ":" + String.format("%02d", n_m);
				// Runs after any wheel stops scrolling and passes the full date text with position
				// 0; the popup stays open.
				iWheelItemSelect.ItemSelect(date, 0);

			}
		};
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(
				mContext, 2010, maxYear);
		year.setViewAdapter(yearAdapter);
		year.setCyclic(true);
		year.addScrollingListener(listener);
		year.setVisibleItems(7);

		NumericWheelAdapter monthAdapter = new NumericWheelAdapter(
				mContext, 1, 12, "%02d");
		monthAdapter.setLabel("月");
		month.setViewAdapter(monthAdapter);
		month.setCyclic(true);
		month.addScrollingListener(listener);
		month.setVisibleItems(7);

		NumericWheelAdapter dayAdapter = new NumericWheelAdapter(
				mContext, 1, getDay(mYear, mMonth), "%02d");
		dayAdapter.setLabel("日");
		day.setViewAdapter(dayAdapter);
		day.setCyclic(true);
		day.addScrollingListener(listener);
		day.setVisibleItems(7);

		NumericWheelAdapter hourAdapter = new NumericWheelAdapter(
				mContext, 0, 23, "%02d");
		hour.setViewAdapter(hourAdapter);
		hour.setCyclic(true);
		hour.addScrollingListener(listener);
		hour.setVisibleItems(7);

		ArrayWheelAdapter colonAdapter = new ArrayWheelAdapter(
				mContext, new String[]{":"});
		maohao.setViewAdapter(colonAdapter);
		maohao.setCyclic(false);
		// Consuming every touch keeps the colon column from scrolling.
		maohao.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		maohao.setVisibleItems(7);
		NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(
				mContext, 0, 59, "%02d");
		minute.setViewAdapter(minuteAdapter);
		minute.setCyclic(true);
		minute.addScrollingListener(listener);
		minute.setVisibleItems(7);


		// Values become indices through the offsets the adapters start at, the reverse of the
		// listener's mapping.
		year.setCurrentItem(mYear - 2010);
		month.setCurrentItem(mMonth - 1);
		day.setCurrentItem(mDay - 1);
		hour.setCurrentItem(mH);
		minute.setCurrentItem(mM);

		// Together with the outside-touch flag and a background drawable, this lets a tap outside
		// close the popup.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		return popupWindow;
	}


	/**
	 * 条目选择器
	 */
	public static PopupWindow getwheelItemPicker(View v, final String[] items, int title, final IWheelItemSelect iWheelItemSelect) {

		// title is a string resource id. items must hold at least one item, because confirming
		// without scrolling picks index 0.
		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopWindow = layoutInflater.inflate(
				R.layout.wheel_select_item, null);
		final PopupWindow popupWindow = new PopupWindow(vPopWindow,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		WheelView item = (WheelView) vPopWindow.findViewById(R.id.item);
		TextView txTitle = (TextView) vPopWindow.findViewById(R.id.title);
		txTitle.setText(title);
		final TextView btn = (TextView) vPopWindow.findViewById(R.id.btn_sure);
		// The button's tag carries the chosen index: 0 until scrolling ends, then the wheel's
		// current item, which onClick passes along with the matching item text.
		btn.setTag(0);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				iWheelItemSelect.ItemSelect(items[position], position);
				popupWindow.dismiss();
			}
		});
		ArrayWheelAdapter itemAdapter = new ArrayWheelAdapter(
				mContext, items);
		item.setViewAdapter(itemAdapter);
		item.setCyclic(false);
		item.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				int position = wheel.getCurrentItem();
				btn.setTag(position);
			}
		});
		item.setVisibleItems(7);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		return popupWindow;
	}


	/**
	 * Any year divisible by 4 counts as leap here; for example getDay(2012, 2) gives 29 and
	 * getDay(2013, 2) gives 28. Months outside 1..12 fall to the default of 30.
	 */
	private static int getDay(int year, int month) {
		int day = 30;
		boolean isLeapYear = false;
		switch (year % 4) {
			case 0:
				isLeapYear = true;
				break;
			default:
				isLeapYear = false;
				break;
		}
		switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				day = 31;
				break;
			case 2:
				day = isLeapYear ? 29 : 28;
				break;
			default:
				day = 30;
				break;
		}
		return (day);
	}

	/**
	 * year and month are as shown on the wheels.
	 */
	private static void initDay(WheelView day, int year, int month) {
		// A fresh adapter replaces the old one. The caller then sets the current item again,
		// because the old index may lie past the new length.
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(
				mContext, 1, getDay(year, month), "%02d");
		numericWheelAdapter.setLabel("日");
		day.setViewAdapter(numericWheelAdapter);
	}

	/**
	 * Callback for both pickers: the date picker passes the date text and 0, the item picker the
	 * chosen item and its index.
	 */
	public interface IWheelItemSelect {
		void ItemSelect(String item, int position);
	}
}
