/*
 * Dialog in the MyDialog style showing an image, a message and a tappable update link. The setters
 * write to views looked up in onCreate, so they only work after the dialog has been created, for
 * example after show().
 */
package com.cysavan.demo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MyImageDialog extends Dialog {

	private TextView update;
	private TextView note;
	private ImageView phone;
	
	/**
	 * Allows dismissal on an outside touch by default; the second constructor lets the caller
	 * choose.
	 */
	public MyImageDialog(Context context) {
		super(context, R.style.MyDialog);
		setCanceledOnTouchOutside(true);
	}
	public MyImageDialog(Context context,boolean isCanTouchOut) {
		super(context, R.style.MyDialog);
		setCanceledOnTouchOutside(isCanTouchOut);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v_myimagediaolog);
		phone =(ImageView)findViewById(R.id.img);
		note =(TextView)findViewById(R.id.content);
		update = (TextView)findViewById(R.id.update);
		update.setText(Html.fromHtml("<font color=\"#1673b9\">重新识别</font>"));
	}
	
	public void setnote(String text)
	{
		note.setText(text);
	}
	
	public void setPhone(int id)
	{
		phone.setImageResource(id);
	}
	
	public void setOkBtnOnClickListener(View.OnClickListener mOkOnClickListener)
	{
		update.setVisibility(View.VISIBLE);
		update.setOnClickListener(mOkOnClickListener);
	}
	
	/**
	 * Shows the link with a listener that only dismisses, replacing any listener given to
	 * setOkBtnOnClickListener.
	 */
	public void showDefaultOkBtn() {
		update.setVisibility(View.VISIBLE);
		update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}
}
