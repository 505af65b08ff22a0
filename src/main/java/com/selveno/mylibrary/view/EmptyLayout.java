/*
 * Covers content that is loading, has failed or is empty, with a centred spinner above a grey
 * message; both views are built in the constructor. setErrorType switches between the four states
 * and records the current one in mErrorState, which setNoDataContent and onClick both read. Clicks
 * on the cover reach the registered listener only in the error and no-data states, so callers can
 * retry from there.
 */
package com.selveno.mylibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 空布局: covers a list while it loads, fails or is empty. Types: 1 network error (click to
 * retry), 2 loading, 3 no data (click to retry), 4 hidden. Its views are built in code.
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {
	private static final int NETWORK_ERROR = 1;
	private static final int NETWORK_LOADING = 2;
	private static final int NODATA = 3;
	private static final int HIDE_LAYOUT = 4;

	private ProgressBar mLoading;
	private TextView mText;
	private int mErrorState = NETWORK_LOADING;
	private String mNoDataContent = "暂无数据";
	private OnClickListener mListener;

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// A background supplied through XML attributes is kept, and white is used only when none
		// was given.
		if (getBackground() == null)
			setBackgroundColor(Color.WHITE);
		mLoading = new ProgressBar(context);
		addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mText = new TextView(context);
		mText.setGravity(Gravity.CENTER);
		mText.setTextColor(Color.GRAY);
		mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		mText.setPadding(padding, padding, padding, padding);
		addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setOnClickListener(this);
		setErrorType(NETWORK_LOADING);
	}

	/**
	 * Every type first makes the layout visible, and the hide type then sets it GONE again. An
	 * unknown type is stored but leaves the spinner and text as they were.
	 */
	public void setErrorType(int type) {
		mErrorState = type;
		setVisibility(VISIBLE);
		switch (type) {
		case NETWORK_ERROR:
			mLoading.setVisibility(GONE);
			mText.setText("网络不给力，点击重新加载");
			break;
		case NETWORK_LOADING:
			mLoading.setVisibility(VISIBLE);
			mText.setText("加载中…");
			break;
		case NODATA:
			mLoading.setVisibility(GONE);
			mText.setText(mNoDataContent);
			break;
		case HIDE_LAYOUT:
			setVisibility(GONE);
			break;
		}
	}

	public int getErrorState() {
		return mErrorState;
	}

	/**
	 * The new text is shown at once only while the no-data state is current; otherwise it is kept
	 * for the next switch to that state.
	 */
	public void setNoDataContent(String noDataContent) {
		mNoDataContent = noDataContent;
		if (mErrorState == NODATA)
			mText.setText(noDataContent);
	}

	public void setOnLayoutClickListener(OnClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		if ((mErrorState == NETWORK_ERROR || mErrorState == NODATA) && mListener != null)
			mListener.onClick(v);
	}
}
