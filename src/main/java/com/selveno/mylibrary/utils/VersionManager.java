/*
 * Drives an update from a VersionInfo through a dialog, a download and the installer.
 * updateVersion asks the user. Confirming calls download, which shows a horizontal progress dialog
 * and runs save on a new thread. save posts progress, and download posts the outcome, back through
 * mHandler. Success dismisses the dialog, launches the installer and reports updateFinish. An
 * IOException shows a toast and reports updateCancel. setOnVersionUpdateListener must be called
 * before updateVersion, because every outcome calls the listener.
 */
package com.selveno.mylibrary.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.selveno.mylibrary.model.VersionInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新: offers (fupdate 2) or forces (fupdate 3) the update a VersionInfo describes,
 * downloads the package into its dirPath with a progress dialog and starts the installer.
 */
public class VersionManager {
	/**
	 * Must match the app's FileProvider authority; otherwise getUriForFile throws
	 * IllegalArgumentException on Android 7 and later.
	 */
	private static final String AUTHORITY = "com.selveno.caiyunlong.fileprovider";

	private Context mContext;
	private VersionInfo mVersionInfo;
	private VersionUpdateListener mListener;
	private ProgressDialog mProgressDialog;
	/**
	 * Bound to the main looper, so runnables posted from the download thread touch the dialogs on
	 * the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public VersionManager(Context context, VersionInfo versionInfo) {
		mContext = context;
		mVersionInfo = versionInfo;
	}

	public void setOnVersionUpdateListener(VersionUpdateListener listener) {
		mListener = listener;
	}

	/**
	 * Asks the user. Cancel reports updateCancel(isForce); confirm starts the download.
	 */
	public void updateVersion() {
		String msg;
		String negative;
		// Only fupdate 3 gets the must-update wording and 退出; any other value, 0 included, gets
		// the optional wording.
		if (mVersionInfo.getFupdate() == 3) {
			msg = "当前版本" + mVersionInfo.getCurVersion() + "已不能使用，请更新到最新版本"
					+ mVersionInfo.getNewver() + "。";
			negative = "退出";
		} else {
			msg = "发现新版本" + mVersionInfo.getNewver() + "（当前版本" + mVersionInfo.getCurVersion()
					+ "），是否更新？";
			negative = "取消";
		}
		// setCancelable(false) keeps back from closing the dialog, so the user has to press one of
		// the two buttons.
		new AlertDialog.Builder(mContext).setTitle("版本更新").setMessage(msg).setCancelable(false)
				.setNegativeButton(negative, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The listener is called without a null check, and isForce is passed as
						// stored, not derived from fupdate.
						mListener.updateCancel(mVersionInfo.isForce());
					}
				}).setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download();
					}
				}).show();
	}

	private void download() {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setMessage("正在下载新版本…");
		mProgressDialog.setMax(100);
		// Not cancelable, so the dialog stays up until the worker posts its result.
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The blocking network and file work runs here, off the main thread.
					final File apk = save(mVersionInfo.getUrl(), new File(mVersionInfo.getDirPath()));
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mProgressDialog.dismiss();
							// These steps run in order on the main thread; updateFinish reports
							// that the installer was launched, not that installing completed.
							install(apk);
							mListener.updateFinish(mVersionInfo.isForce());
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mProgressDialog.dismiss();
							ToastUtils.showToast(mContext, "新版本下载失败");
							// A failed download reports updateCancel, the same as pressing the
							// negative button.
							mListener.updateCancel(mVersionInfo.isForce());
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Runs on the worker thread: writes the body of url into dir under the url's file name,
	 * posting the percentage to the progress dialog.
	 */
	private File save(String url, File dir) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(20 * 1000);
			// Any status other than 200 becomes an IOException, which download turns into the
			// failure path.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			// getContentLength gives -1 when no length is sent; then no progress is posted and the
			// bar stays at 0.
			final int total = conn.getContentLength();
			if (!dir.exists() && !dir.mkdirs())
				throw new IOException("cannot create " + dir);
			// The file is named after the last path segment of the connection's URL, with any
			// query dropped, so .../files/app-2.apk becomes dirPath/app-2.apk; an existing file of
			// that name is overwritten.
			File apk = new File(dir, new File(conn.getURL().getPath()).getName());
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			try {
				byte[] buffer = new byte[8192];
				long count = 0;
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					count += len;
					if (total > 0) {
						// 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25; count
						// is a long, so count * 100 does not overflow.
						final int percent = (int) (count * 100 / total);
						// One post per chunk read, up to 8 KB each; the dialog is updated only on
						// the UI thread.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mProgressDialog.setProgress(percent);
							}
						});
					}
				}
			} finally {
				// Both streams are closed even when a read or write throws, and the exception
				// still reaches download.
				out.close();
				in.close();
			}
			return apk;
		} finally {
			// Disconnect runs on every path, including the non-200 throw above.
			conn.disconnect();
		}
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets startActivity work even when mContext is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(mContext, AUTHORITY, apk);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(apk);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	/**
	 * Both callbacks run on the main thread and carry the VersionInfo's force flag, so the caller
	 * can decide what follows a forced update.
	 */
	public interface VersionUpdateListener {
		void updateCancel(boolean isForce);

		void updateFinish(boolean isForce);
	}
}
