package com.selveno.mylibrary.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialogUtils {

	/**
	 * 显示加载框; the returned dialog is already showing.
	 */
	public static ProgressDialog showLoading(Context context, String msg, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}

	/**
	 * Shows an AlertDialog. A null title or negative text leaves that part out. A button click
	 * closes the dialog, then calls its listener (if any) with the button. gravity is applied to
	 * the message text.
	 */
	public static AlertDialog showAlertDialog(Context context, String title, String msg,
			String negativeText, String positiveText, final View.OnClickListener onPositive,
			final View.OnClickListener onNegative, int gravity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null)
			builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(positiveText, null);
		if (negativeText != null)
			builder.setNegativeButton(negativeText, null);
		final AlertDialog dialog = builder.show();
		setButtonListener(dialog, dialog.getButton(DialogInterface.BUTTON_POSITIVE), onPositive);
		setButtonListener(dialog, dialog.getButton(DialogInterface.BUTTON_NEGATIVE), onNegative);
		((TextView) dialog.findViewById(android.R.id.message)).setGravity(gravity);
		return dialog;
	}

	/**
	 * 确认框: "取消" only closes, "确定" closes and calls onConfirm.
	 */
	public static AlertDialog showConfirm(Context context, String title, String msg,
			View.OnClickListener onConfirm, int gravity) {
		return showAlertDialog(context, title, msg, "取消", "确定", onConfirm, null, gravity);
	}

	private static void setButtonListener(final AlertDialog dialog, Button button,
			final View.OnClickListener listener) {
		if (button == null)
			return;
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null)
					listener.onClick(v);
			}
		});
	}
}
