/*
 * An AR recognition screen built on RecoARFragment that registers itself with the OnDistinguish
 * singleton for cloud, local, code, FSM-state and stable-test callbacks, then reflects them in an
 * inflated overlay. The static RecoARFragment.isAuto flag picks the mode. In manual mode the reco
 * button plays a splash, then a fake percentage spinner that a result callback or timeout ends. In
 * auto mode each return to the stable-test state counts as a failed attempt, and the fourth stops
 * recognition and shows a prompt dialog. Many callbacks and the progress timer post message codes
 * to MyHandler, which makes the view changes on the thread that created it in onCreate.
 */
package com.selveno.caiyunlong.activitys;

import HSAR.fsm.HSFSMState;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.selveno.caiyunlong.ApplicationContext;
import com.selveno.caiyunlong.R;
import com.cysavan.demo.MyImageDialog;
import com.cysavan.demo.ResourceIdByName;
import com.cysavan.demo.widget.CustormerARVideoAutoToUrlWidget;
import com.cysavan.demo.widget.CustormerARVideoButtonToUrlWidget;
import com.cysavan.demo.widget.CustormerARVideoClickToFullScreen;
import com.cysavan.demo.widget.CustormerARVideoClickToUrl;
import com.cysavan.demo.widget.CustormerVideoAtutoToFullScreen;
import com.cysavan.demo.widget.CustormerWebWidget;
import com.hsar.arwidget.ARImageWidget;
import com.hsar.arwidget.ARMusicWidget;
import com.hsar.arwidget.ARTextWidget;
import com.hsar.arwidget.ARVideoWidget;
import com.hsar.arwidget.ARWidget;
import com.hsar.data.RecoData;
import com.hsar.data.Resource;
import com.hsar.out.OnCloudRecognizeListener;
import com.hsar.out.OnCodeRecognizeListener;
import com.hsar.out.OnDistinguish;
import com.hsar.out.OnFSMStateListener;
import com.hsar.out.OnRecognizeListener;
import com.hsar.out.OnStableTestListener;
import com.hsar.texture.RecoARFragment;
import com.hsar.utils.AppCommonUtil;
import com.hsar.utils.image.ImageHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RecoARFragmentDemo extends RecoARFragment implements
		OnClickListener, OnCloudRecognizeListener, OnRecognizeListener,
		OnFSMStateListener, OnCodeRecognizeListener,
		OnStableTestListener {

	private TextView back, back2, clear, clear2, state;
	private ImageView cancel;

	private View bottomLay, bottomLay2, splash;
	private Button reco;
	private Animation startSplashAnimation, stopSplashAnimation,
			loadingAnimation, focusAnimation;
	private ImageView focusIV, propressImgView;
	private TextView progressTextView;
	private RelativeLayout mainLayout;

	/**
	 * Type codes matched by createCustomerARWidget. ARVideoFullscreen (3) also decides which
	 * results fill the thumbnail gallery in loadImageWidgetData.
	 */
	private final int ARVideo = 1;
	private final int ARVideoAutoLink = 2;
	private final int ARVideoFullscreen = 3;
	private final int ARVideoButtonLink = 4;
	private final int ARTextLink = 5;
	private final int Web = 6;
	/**
	 * Half the focus image size in pixels, with -1 meaning not yet computed. Subtracting it from
	 * the touch point centres the image, so a value of 92 and a touch at (300, 400) give margins
	 * 208 and 308.
	 */
	private int focusWHhaft = -1;

	/**
	 * Counts CloudRecoFali messages in auto mode. It is reset to 0 on reaching cloudRecoFailNum
	 * and on any recognition success.
	 */
	private int cloudFail = 0;
	private final static int cloudRecoFailNum = 4;
	private HSFSMState mState;

	private LinearLayout gallery;
	private ARImageWidget imageWidget = null;

	private MyImageDialog myImgDialog;
	private SeekBar mSeekBar;

	/**
	 * Set by any result or failure callback in manual mode and cleared when reco is pressed.
	 * hideSplash reads it to skip the spinner when a result arrived during the splash.
	 */
	private boolean isReco = false;
	/**
	 * True while the loading spinner is shown. Widget creation and result callbacks send
	 * LoadingStopAnimation only in that case.
	 */
	private boolean isInProgress = false;
	private LocationClient mLocationClient;
	/**
	 * The RecoData last loaded into the gallery, compared by identity so the same object is not
	 * loaded twice. hideGrallery clears it.
	 */
	private RecoData widgetData = null;

	private MyHandler mHandler;
	/**
	 * Message codes for MyHandler. They are a separate set from the widget type codes above even
	 * where the values coincide, such as StopReco and ARTextLink both being 5.
	 */
	public static final int StopReco = 5;
	public static final int RecoFail = 6;
	public static final int HideBottomLay = 7;
	public static final int ShowBottomLay = 8;
	public static final int Focus = 9;
	public static final int SetText = 10;
	public static final int CloudRecoFali = 11;
	public static final int StableTestFail = 12;
	public static final int ChangeProgressText = 13;
	public static final int LoadingStopAnimation = 14;
	public static final int LoadingAnimationResult = 15;
	public static final int HideSplash = 16;
	public static final int ShowSplash = 17;
	public static final int ShowCancle = 18;
	public static final int GalleryAdapter = 19;

	/**
	 * The running progress ticker. startPregressText replaces both, and stopProgressText cancels
	 * and nulls both.
	 */
	private TimerTask textTask;
	private Timer textTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The order matters: initListener dereferences the views found here, so swapping these
		// calls would throw a NullPointerException.
		findViewsById();
		initValue();
		initListener();
		mHandler = new MyHandler(this);

		// The location client comes from the application object. It is started here, stopped in
		// onDestroy, and asked for a location each time the FSM enters stable-test.
		mLocationClient = ((ApplicationContext) getActivity().getApplication()).mLocationClient;
		mLocationClient.start();
	}

	private void findViewsById() {

		// The layout and its views are looked up by resource name at run time rather than through
		// R constants.
		int mainId = ResourceIdByName.getResourseIdByName(getActivity()
				.getPackageName(), "layout", "cysavan_layout_ar_explore");
		mainLayout = (RelativeLayout) LayoutInflater.from(this.getActivity())
				.inflate(mainId, null);

		bottomLay = AppCommonUtil.findViewByIdName(getActivity(),
				"bottom_lay1", mainLayout);
		bottomLay2 = AppCommonUtil.findViewByIdName(getActivity(),
				"bottom_lay2", mainLayout);

		focusIV = (ImageView) AppCommonUtil.findViewByIdName(getActivity(),
				"focus_img", mainLayout);
		reco = (Button) AppCommonUtil
				.findViewByIdName(getActivity(), "reco", mainLayout);
		back = (TextView) AppCommonUtil.findViewByIdName(getActivity(), "back",
				mainLayout);
		clear = (TextView) AppCommonUtil.findViewByIdName(getActivity(),
				"clear_cache", mainLayout);
		back2 = (TextView) AppCommonUtil.findViewByIdName(getActivity(),
				"back2", mainLayout);
		clear2 = (TextView) AppCommonUtil.findViewByIdName(getActivity(),
				"clear_cache2", mainLayout);
		state = (TextView) AppCommonUtil.findViewByIdName(getActivity(),
				"state", mainLayout);
		cancel = (ImageView) AppCommonUtil.findViewByIdName(
				getActivity(), "cancel", mainLayout);
		splash = AppCommonUtil.findViewByIdName(getActivity(),
				"splash", mainLayout);
		propressImgView = (ImageView) AppCommonUtil.findViewByIdName(
				getActivity(), "propress_img", mainLayout);
		progressTextView = (TextView) AppCommonUtil.findViewByIdName(
				getActivity(), "cloud_loading_view", mainLayout);

		gallery = (LinearLayout) AppCommonUtil.findViewByIdName(
				getActivity(), "gallery", mainLayout);
		// 滑动条缩放图片
		mSeekBar = (SeekBar) AppCommonUtil.findViewByIdName(getActivity(),
				"seekbar", mainLayout);

		// Only the bottom bar for the current mode is shown. HideBottomLay and ShowBottomLay
		// choose between the bars with the same test.
		if (RecoARFragment.isAuto) {
			bottomLay2.setVisibility(View.VISIBLE);
		} else {
			bottomLay.setVisibility(View.VISIBLE);
		}

		// The inflated overlay is handed to the base fragment through addChildView instead of
		// being returned from a view-creation method.
		addChildView(mainLayout);

	}

	private void initValue() {
		// Every recognition, state, code and stable-test callback in this class reaches it through
		// these five registrations.
		OnDistinguish mOnDistinguish = OnDistinguish.getInstance();
		mOnDistinguish.setOnCloudRecognizeListener(this);
		mOnDistinguish.setOnRecognizeListener(this);
		mOnDistinguish.setOnFSMStateListener(this);
		mOnDistinguish.setOnCodeRecognizeListener(this);
		mOnDistinguish.setOnStableTestListener(this);
	}

	private void initListener() {
		// Touches on the whole overlay go to onTouchEvent, which returns true, so the layout
		// consumes every touch.
		mainLayout.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onTouchEvent(event);
			}
		});

		reco.setOnClickListener(this);
		back.setOnClickListener(this);
		clear.setOnClickListener(this);
		back2.setOnClickListener(this);
		clear2.setOnClickListener(this);
		cancel.setOnClickListener(this);
		mSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The progress is scaled by 100, so with a max of 100 a value of 50 passes 0.5 to
				// zoom.
				float zoomValue = progress / 100f;
				zoom(zoomValue);

			}
		});
	}

	@Override
	public void onClick(View v) {
		// The base fragment handles the click first. The switch then matches the R.id values of
		// the views found by name.
		super.onClick(v);
		switch (v.getId()) {

		case R.id.back:
		case R.id.back2:
			onBackPressed();
			break;
		case R.id.reco: {
			try {
				// Both flags are reset so that, when the splash ends, hideSplash starts the
				// spinner unless a result arrives first.
				isReco = false;
				isInProgress = false;
				showSplash();
				triggerReco();
				// The button stays disabled until getFSMState re-enables it on the next
				// manual-mode stable-test state.
				reco.setClickable(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case R.id.clear_cache:
		case R.id.clear_cache2:
			// The toast appears only when clearCache reports true.
			if (clearCache()) {
				Toast.makeText(getActivity(), "缓存已清除", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.cancel: {
			// Cancel tears down the widget and the gallery, then restores the mode's bottom bar
			// and the seek bar.
			widgetDestory();
			hideGrallery();
			cancel.setVisibility(View.GONE);
			mHandler.sendEmptyMessage(ShowBottomLay);
		}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// No network only raises a warning; recognition is resumed regardless.
		if (!AppCommonUtil.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "网络未连接", Toast.LENGTH_SHORT).show();
		}
		// ShowBottomLay restores the bottom bar and seek bar each time the fragment resumes.
		mHandler.sendEmptyMessage(ShowBottomLay);

		resumeReco();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The cancel icon is hidden on pause. onWidgetDisappear shows it again through ShowCancle.
		pauseReco();

		cancel.setVisibility(View.GONE);
	}

	/**
	 * The focus ring is placed at a touch point. The animation is loaded once and reused, and its
	 * start posts Focus, which makes the handler call focusAtPoint.
	 */
	public void startFocusAnimation(float x, float y) {
		if ((focusWHhaft == -1))
			focusWHhaft = AppCommonUtil.dip2px(this.getActivity(), 46);
		if (focusIV != null) {
			LayoutParams lp = (RelativeLayout.LayoutParams) focusIV
					.getLayoutParams();
			lp.leftMargin = (int) x - focusWHhaft;
			lp.topMargin = (int) y - focusWHhaft;
			focusIV.setLayoutParams(lp);
			focusIV.setVisibility(View.VISIBLE);
			if (focusAnimation == null) {
				int animId = ResourceIdByName.getResourseIdByName(
						getActivity().getPackageName(), "anim",
						"focus_to_small_scale");
				focusAnimation = AnimationUtils
						.loadAnimation(getActivity(), animId);
				focusAnimation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						mHandler.sendEmptyMessage(Focus);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The listener only acts for focusAnimation, hiding and clearing the ring
						// when that animation ends.
						if (animation == focusAnimation) {
							focusIV.setVisibility(View.GONE);
							focusIV.clearAnimation();
						}
					}
				});
			}
			focusIV.setAnimation(focusAnimation);
			focusAnimation.start();
		}
	}

	public void onDestroy() {
		super.onDestroy();
		mLocationClient.stop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		super.onTouchEvent(e);
		// A focus ring is drawn only while the FSM is in stable-test. The method returns true
		// whatever the state.
		if (mState == HSFSMState.HSRecoStableTestState)
			startFocusAnimation(e.getX(), e.getY());
		return true;
	}

	@Override
	public ARWidget createARWidget(RecoData data) {
		// Built-in widget mapping: 1 is text; 0, 2 and 6 are web; 3 is image; 4 is music; 5 is
		// video; any other type yields null. A running spinner is first told to finish as a
		// success.
		int type = data.getType();
		Log.e("------------------", "createARWidget" + type);
		if (isInProgress) {
			Message msg = new Message();
			msg.what = LoadingStopAnimation;
			msg.obj = true;
			mHandler.sendMessage(msg);
		}

		return type == 1 ? new ARTextWidget()
				: (type == 2 ? new CustormerWebWidget() // 网页
						: (type == 3 ? new ARImageWidget() // 图片
								: (type == 4 ? new ARMusicWidget() // 音频
										: (type == 5 ? new ARVideoWidget() // 视频
												: (type == 0 ? new CustormerWebWidget()
														: (type == 6 ? new CustormerWebWidget()
																: null)))))); // 链接
	}

	@Override
	public ARWidget createCustomerARWidget(RecoData data) {
		int type = data.getType();
		Log.e("------------------", "createCustomerARWidget");
		if (isInProgress) {
			Message msg = new Message();
			msg.what = LoadingStopAnimation;
			msg.obj = true;
			mHandler.sendMessage(msg);
		}

		return type == ARVideo ? new ARVideoWidget()
				: (type == ARVideoAutoLink ? new CustormerARVideoAutoToUrlWidget()
						: (type == ARVideoFullscreen ? new CustormerARVideoClickToFullScreen()
								: (type == ARVideoButtonLink ? new CustormerARVideoButtonToUrlWidget()
										: (type == ARTextLink ? new ARTextWidget()
												: (type == Web ? new CustormerWebWidget()
														: (type == 7 ? new CustormerARVideoClickToUrl()
																: (type == 8 ? new CustormerVideoAtutoToFullScreen()
																		: null)))))));
	}

	@Override
	public void onCloudRecoFail(int error) {
		System.out.println("cloud-reco " + " onCloudRecoFail");
		if (!RecoARFragment.isAuto) {
			isReco = true;
			if (isInProgress) {
				Message msg = new Message();
				msg.what = LoadingStopAnimation;
				msg.obj = false;
				mHandler.sendMessage(msg);
			}
			if (error == -8 || error == -2) {
				Toast.makeText(getActivity(), "鉴权失败，请再试一次！",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), "识别失败！", Toast.LENGTH_SHORT).show();

			}

		}
	}

	/**
	 * Recognition stops at once. The StopReco message, 200 ms later, hides the scan and sets the
	 * status text, and the dialog's OK button restarts recognition.
	 */
	private void stopAutoReco() {
		stopReco();
		mHandler.sendEmptyMessageDelayed(StopReco, 200);
		showPromtImgDialog();
	}

	@Override
	public void onCloudRecoSuccess(RecoData data) {
		// The gallery is loaded before the mode check, so type 3 results fill it in both modes.
		loadImageWidgetData(data);

		System.out.println("cloud-reco " + " onCloudRecoSuccess");

		if (!RecoARFragment.isAuto) {
			isReco = true;
			if (isInProgress) {
				Message msg = new Message();
				msg.what = LoadingStopAnimation;
				msg.obj = true;
				mHandler.sendMessage(msg);
			}
		} else {
			// In auto mode a success hides the scan and restarts the failure count, so only
			// consecutive unsuccessful stable-test entries reach four.
			showOpenGLScan(false);
			cloudFail = 0;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	public void onWidgetDetected(ARWidget widget) {
		super.onWidgetDetected(widget);

		Message msg = new Message();
		msg.obj = widget;
		msg.what = HideBottomLay;
		mHandler.sendMessage(msg);
	}

	private void setImageWidget(ARWidget widget) {

		// A null or non-image widget fails the instanceof test and leaves imageWidget as it was.
		if (widget instanceof ARImageWidget) {
			imageWidget = (ARImageWidget) widget;
		}
	}

	@Override
	public void onWidgetDisappear(ARWidget widget) {
		super.onWidgetDisappear(widget);

		mHandler.sendEmptyMessage(ShowCancle);

	}

	@Override
	public void onRecoFail(int error) {
		System.out.println("cloud-reco " + " onRecoFail");
		if (!isAuto) {
			isReco = true;
			mHandler.sendEmptyMessage(RecoFail);
		}

	}

	@Override
	public void onRecoSuccess(RecoData data) {
		loadImageWidgetData(data);
		System.out.println("cloud-reco " + " onRecoSuccess");
		if (!RecoARFragment.isAuto) {
			isReco = true;
			if (isInProgress) {
				Message msg = new Message();
				msg.what = LoadingStopAnimation;
				msg.obj = true;
				mHandler.sendMessage(msg);
			}
		} else {
			showOpenGLScan(false);
			cloudFail = 0;
		}

	}

	@Override
	public void getFSMState(HSFSMState state) {
		mState = state;
		String textString = "";
		switch (state) {

		case HSRecoStableTestState:
			// In auto mode each entry into stable-test posts CloudRecoFali, so the fourth entry
			// without an intervening success calls stopAutoReco.
			if (RecoARFragment.isAuto) {
				RecoARFragmentDemo.showOpenGLScan(true);
				textString = "识别中...";
				mHandler.sendEmptyMessage(CloudRecoFali);
			} else {
				RecoARFragmentDemo.showOpenGLScan(false);
				textString = "点击识别按钮开始识别";
				reco.setClickable(true);
			}
			mLocationClient.requestLocation();
			break;
		case HSRecoLocalRecoPreState:
			if (!RecoARFragment.isAuto) {
			}
			textString = "识别中...";

			break;
		case HSRecoCloudRecoState:
			textString = "识别中...";
			break;
		case HSRecoLocalRecoState:
			textString = "请近距离探索...";
			break;
		case HSRecoCreateWidgetState:
			textString = "内容加载中...";
			break;
		case HSRecoTrackingState:
			textString = "识别成功";
			break;
		case HSRecoDestroyWidgetState:
			textString = "";
			break;
		case HSRecoCodeRecoState:
			textString = "二维码检测";
			break;
		case HSRecoActionState:
			textString = "识别成功";
			break;
		}
		Message message = new Message();
		message.obj = textString;
		message.what = SetText;
		mHandler.sendMessage(message);

	}

	@Override
	public void findCodeSuccess(String type, String content) {
		// A decoded code opens CodeActivity with its type under "type" and its text under "data".
		Intent intent = new Intent(getActivity(), CodeActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("data", content);
		getActivity().startActivity(intent);

	}

	@Override
	public void stableFail() {
		// The stable-test failure is handled on the handler, which stops recognition and shows the
		// prompt dialog.
		mHandler.sendEmptyMessage(RecoARFragmentDemo.StableTestFail);

	}

	// 识别不到时显示识别提示
	private void showPromtImgDialog() {
		// Any open prompt is cancelled first so at most one dialog is showing.
		if (myImgDialog != null && myImgDialog.isShowing()) {
			myImgDialog.cancel();
		}
		myImgDialog = new MyImageDialog(getActivity(), false);
		myImgDialog.show();
		myImgDialog.setnote("上图为图片与屏幕的比例");
		myImgDialog.setPhone(R.drawable.phone1);

		myImgDialog.setOkBtnOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startReco();
				myImgDialog.dismiss();
			}
		});
	}

	@Override
	public void onDestroyView() {
		// Queued messages are dropped before the views go, since every handler case touches
		// fragment views, and the progress timer stops feeding new ones.
		mHandler.removeCallbacksAndMessages(null);
		stopProgressText();
		super.onDestroyView();
	}

	/**
	 * The two splash animations are loaded once and keep their final frame. The start animation
	 * chains into the stop animation, whose end calls hideSplash. Listeners are reassigned on
	 * every call, replacing the earlier ones.
	 */
	private void showSplash() {

		if (startSplashAnimation == null) {
			startSplashAnimation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.startsplash);
		}
		if (stopSplashAnimation == null) {
			stopSplashAnimation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.stopsplash);
		}
		startSplashAnimation.setFillAfter(true);
		stopSplashAnimation.setFillAfter(true);
		splash.setVisibility(View.VISIBLE);
		splash.startAnimation(startSplashAnimation);
		startSplashAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				splash.clearAnimation();
				splash.startAnimation(stopSplashAnimation);
			}
		});
		stopSplashAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				hideSplash();
			}
		});
	}

	private void hideSplash() {
		splash.setVisibility(View.GONE);
		splash.clearAnimation();
		// The spinner is skipped if a result already arrived during the splash or the FSM is back
		// in stable-test. Otherwise it starts again from 0%.
		if (isReco || mState == HSFSMState.HSRecoStableTestState) {
		} else {
			isInProgress = true;
			progressTextView.setText("0%");
			loadingStartAnimation();
		}

	}

	private void loadingStartAnimation() {
		if (loadingAnimation == null) {
			loadingAnimation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.turn_right_360_repeat_animation);
		}
		propressImgView.setVisibility(View.VISIBLE);
		progressTextView.setVisibility(View.VISIBLE);
		propressImgView.startAnimation(loadingAnimation);
		startPregressText();

	}

	/**
	 * The final text is set, the ticker is stopped, and queued ChangeProgressText messages are
	 * dropped so a late tick cannot overwrite 100%. The spinner is hidden after 200 ms on success
	 * or 500 ms on failure.
	 */
	private void loadingStopAnimation(boolean success) {
		try {
		if (success) {
			progressTextView.setText("100%");
		} else {
			progressTextView.setText("未能识别");
		}
		stopProgressText();
		mHandler.removeMessages(ChangeProgressText);
		if (success) {
			mHandler.sendEmptyMessageDelayed(LoadingAnimationResult, 200);
		} else {
			mHandler.sendEmptyMessageDelayed(LoadingAnimationResult, 500);
		}
		} catch (Exception e) {
		e.printStackTrace();
		}

	}

	private void loadingAnimationResult() {
		propressImgView.setVisibility(View.GONE);
		progressTextView.setVisibility(View.GONE);
		propressImgView.clearAnimation();
		// Clearing the flag here means stop requests from widget creation or callbacks no longer
		// reach the spinner.
		isInProgress = false;

	}

	/**
	 * The fake progress rises 2 per tick to 80 over 40 ticks, then 1 per tick to 98 over 18 more.
	 * At 50 ms per tick it reaches 98 about 2.9 s after start.
	 */
	private void startPregressText() {
		if (textTask != null) {
			textTask.cancel();
		}
		textTask = new TimerTask() {
			int progress = 0;
			int waitTicks = 0;

			@Override
			public void run() {
				Message msg = new Message();

				if (progress < 80) {
					progress += 2;
					msg.obj = progress;
					msg.what = ChangeProgressText;
					mHandler.sendMessage(msg);
				} else {
					if (progress < 98) {
						progress++;
						msg.obj = progress;
						msg.what = ChangeProgressText;
						mHandler.sendMessage(msg);
					}
				}
				// Once 98 is reached, failure is reported after 5 ticks at 98 (about 250 ms) if
				// the FSM is back in stable-test, otherwise after 50 ticks (about 2.5 s). waitTicks
				// only matches 5 or 50 once, so the stop is sent once per task.
				if (progress == 98 && mState == HSFSMState.HSRecoStableTestState) {
					waitTicks++;
					if (waitTicks == 5) {
						// The Message is reused for the stop only on ticks where it was not
						// already sent as a progress update, because progress stays at 98 after
						// the tick that reached it.
						msg.what = LoadingStopAnimation;
						msg.obj = false;
						mHandler.sendMessage(msg);
					}
				} else if (progress == 98) {
					waitTicks++;
					if (waitTicks == 50) {
						msg.what = LoadingStopAnimation;
						msg.obj = false;
						mHandler.sendMessage(msg);
					}
				}
			}
		};
		// The old timer is cancelled first so only one task ever ticks.
		if (textTimer != null) {
			textTimer.cancel();
		}
		textTimer = new Timer();
		// The first tick runs immediately and the rest follow every 50 ms on the timer's own
		// thread, which is why all updates go through mHandler.
		textTimer.schedule(textTask, 0, 50);
	}

	private void stopProgressText() {
		// A second stop in a row finds the timer already gone.
		if (textTask == null) {
			return;
		}
		// Both references are nulled so a later start builds a fresh timer, since a cancelled
		// Timer cannot be scheduled again.
		textTask.cancel();
		textTask = null;
		textTimer.cancel();
		textTimer = null;

	}

	/**
	 * Only type 3 results fill the gallery, once for each recognised target: another target's data
	 * replaces it. Bitmaps are loaded at 200 x 150 on a worker thread and handed to the UI
	 * through GalleryAdapter.
	 */
	private void loadImageWidgetData(RecoData data) {
		if (data.getType() == ARVideoFullscreen) {
			if (widgetData != data) {
				widgetData = data;
				new Thread() {
					@Override
					public void run() {
						List<Resource> resources = widgetData
								.getResourceList();
						List<Bitmap> mImageTexture = new ArrayList<Bitmap>();
						for (Resource r : resources) {
							JSONObject resourceData = JSON.parseObject(r
									.getResource_data());
							int type = r.getResource_type();
							// Only resources of type 1 become thumbnails, each loaded from the
							// "content" field of its JSON data.
							if (type == 1) {
								String content = resourceData.getString("content");
								mImageTexture.add(ImageHelper.getInstance(
										RecoARFragmentDemo.this.getActivity())
										.loadImage(content, 200, 150, true));
							}
						}
						// The list is posted even when empty, in which case the gallery is shown
						// with no images.
						Message msg = new Message();
						msg.obj = mImageTexture;
						msg.what = GalleryAdapter;
						mHandler.sendMessage(msg);

					}
				}.start();
			}
		}
	}

	private void setGrallery(List<Bitmap> list) {
		// This message has no obj, so setImageWidget gets null and keeps the current imageWidget.
		mHandler.sendEmptyMessage(HideBottomLay);
		// Existing thumbnails are removed first, so the gallery shows only the latest list.
		gallery.removeAllViews();
		gallery.setVisibility(View.VISIBLE);
		int k = list.size();
		for (int i = 0; i < k; i++) {
			ImageView imageView = new ImageView(RecoARFragmentDemo.this
					.getActivity());
			imageView.setPadding(1, 0, 1, 0);
			imageView.setImageBitmap(list.get(i));
			// Ids start at 100 so the click listener can recover the index: the third image gets
			// id 102 and selects image 2.
			imageView.setId(i + 100);
			imageView.setOnClickListener(new ImageViewClickListener());
			gallery.addView(imageView);
		}
	}

	private void hideGrallery() {
		gallery.removeAllViews();
		gallery.setVisibility(View.GONE);
		imageWidget = null;
		// Clearing widgetData lets the same RecoData load the gallery again later.
		widgetData = null;
	}

	private class ImageViewClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();

			// The listener undoes the id offset and switches the image widget kept by
			// setImageWidget to that index.
			imageWidget.changeImage(id - 100);
		}

	}


	/**
	 * The handler holds the fragment only through a WeakReference. Every case then reaches views
	 * or methods of that fragment.
	 */
	static class MyHandler extends Handler{
		private WeakReference<RecoARFragmentDemo> recoARFragment;
		public MyHandler(RecoARFragmentDemo fragment) {
			recoARFragment = new WeakReference<RecoARFragmentDemo>(fragment);
		}
		
		@Override
		public void handleMessage(Message msg) {
			RecoARFragmentDemo fragment = recoARFragment.get();
			switch (msg.what) {
			case StopReco:
			{
				RecoARFragment.showOpenGLScan(false);
				fragment.state.setText("停止识别");
	
			}
				break;
			case RecoFail:
				Toast.makeText(fragment.getActivity(), "识别失败！", Toast.LENGTH_SHORT).show();
				break;
			case HideBottomLay: {
				if (RecoARFragment.isAuto) {
					fragment.bottomLay2.setVisibility(View.GONE);
				} else {
					fragment.bottomLay.setVisibility(View.GONE);
				}
				fragment.setImageWidget((ARWidget) msg.obj);
				fragment.cancel.setVisibility(View.GONE);
				fragment.mSeekBar.setVisibility(View.GONE);
				break;
			}
				
			case ShowBottomLay:
				if (RecoARFragment.isAuto) {
					fragment.bottomLay2.setVisibility(View.VISIBLE);
				} else {
					fragment.bottomLay.setVisibility(View.VISIBLE);
				}
				fragment.mSeekBar.setVisibility(View.VISIBLE);
				break;

			case Focus: {
				fragment.focusAtPoint();
			}
				break;

			case SetText: {
				String textString = (String) msg.obj;
				fragment.state.setText(textString);
 
			}
				break;

			case CloudRecoFali: {
				// Counts entries into stable-test in auto mode. At four, auto recognition stops
				// and the count restarts from zero.
				fragment.cloudFail++;
				if (fragment.cloudFail == RecoARFragmentDemo.cloudRecoFailNum) {
					fragment.stopAutoReco();
					fragment.cloudFail = 0;
				}

			}
				break;
			case StableTestFail:
				fragment.stopReco();
				fragment.showPromtImgDialog();
				break;
			case ChangeProgressText:
				// The timer task boxed the percentage as an Integer, so here it is unboxed and
				// shown with a percent sign.
				int progress = (Integer) msg.obj;
				fragment.progressTextView.setText(progress + "%");
				break;
			case LoadingStopAnimation:
				// The Boolean payload chooses success (100%, short delay) or failure (failure
				// text, longer delay).
				fragment.loadingStopAnimation((Boolean) msg.obj);
				break;
			case LoadingAnimationResult:
				fragment.loadingAnimationResult();
				break;
			case HideSplash:
				fragment.hideSplash();
				break;
			case ShowSplash:
				fragment.showSplash();
				break;
			case ShowCancle:
				fragment.cancel.setVisibility(View.VISIBLE);
				break;
			case GalleryAdapter: {

				// The list comes from the worker thread in loadImageWidgetData.
				fragment.setGrallery((List<Bitmap>) msg.obj);

			}
			break;
			}
	
		}
	}
}
