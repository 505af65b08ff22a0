/*
 * A camera recognition screen built on RecoARFragment that registers itself with the OnDistinguish
 * singleton for recognition, state, code and stable-test callbacks, and then drives its overlay
 * from those events. The callbacks mostly post messages to MyHandler, which updates views, so view
 * changes go through one handler. In manual mode the recognise button plays a splash, then a
 * simulated percentage spinner fed by a Timer until a success or failure callback stops it. In
 * auto mode, repeated entries into the stable-test state are counted, and recognition is stopped
 * with a prompt dialog after four. For type 3 results, a background thread loads image resources
 * into a thumbnail gallery.
 */
package com.cysavan.demo;

import HSAR.fsm.HSFSMState;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.cysavan.demo.widget.CustormerARVideoAutoToUrlWidget;
import com.cysavan.demo.widget.CustormerARVideoButtonToUrlWidget;
import com.cysavan.demo.widget.CustormerARVideoClickToFullScreen;
import com.cysavan.demo.widget.CustormerARVideoClickToUrl;
import com.cysavan.demo.widget.CustormerVideoAtutoToFullScreen;
import com.cysavan.demo.widget.CustormerWebWidget;
import com.hsar.arwidget.ARDefaultWidget;
import com.hsar.arwidget.ARImageWidget;
import com.hsar.arwidget.ARMusicWidget;
import com.hsar.arwidget.ARTextWidget;
import com.hsar.arwidget.ARVideoWidget;
import com.hsar.arwidget.ARWebAutoToUrlWidget;
import com.hsar.arwidget.ARWebWidget;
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
		View.OnClickListener, OnCloudRecognizeListener,
		OnRecognizeListener, OnFSMStateListener,
		OnCodeRecognizeListener, OnStableTestListener {
	// handler message codes
	public static final int ChangeProgressText = 13;
	public static final int CloudRecoFali = 11;
	public static final int Focus = 9;
	public static final int GalleryAdapter = 19;
	public static final int HideBottomLay = 7;
	public static final int HideSplash = 16;
	public static final int LoadingAnimationResult = 15;
	public static final int LoadingStopAnimation = 14;
	public static final int RecoFail = 6;
	public static final int SetText = 10;
	public static final int ShowBottomLay = 8;
	public static final int ShowCancle = 18;
	public static final int ShowSplash = 17;
	public static final int StableTestFail = 12;
	public static final int StopReco = 5;

	//arType
	private final int ARVideo = 1;
	/**
	 * These type codes are compared with RecoData.getType() in both widget factories and in
	 * loadImageWidgetData; each factory maps the same code to its own widget class.
	 */
	private final int ARVideoAutoLink = 2;
	private final int ARVideoFullscreen = 3;
	private final int ARVideoButtonLink = 4;
	private final int ARTextLink = 5;
	private final int Web = 6;
	
	private ImageView focusIV;
	private Animation focusAnimation;
	/**
	 * Half-size of the focus indicator in pixels; -1 means not computed yet, and
	 * startFocusAnimation fills it on first use.
	 */
	private int focusWHhaft = -1;
	private View bottomLay,bottomLay2;
	private Button reco;
	private TextView state;
	private TextView back,back2;
	private TextView clear,clear2;
	private ImageView cancel;
	private static final int cloudRecoFailNum = 4;
	private MyHandler mHandler;
	private RelativeLayout mainLayout;
	/**
	 * Counts auto-mode entries into the stable-test state since the last success or stop; it is
	 * reset to 0 when it reaches cloudRecoFailNum and on every recognition success.
	 */
	private int cloudFail = 0;
	private TimerTask textTask;
	private Timer textTimer;
	private ImageView propressImgView;
	private Animation loadingAnimation;
	private TextView progressTextView;
	/**
	 * isReco becomes true once a result or failure has arrived for the current button press, so
	 * hideSplash knows not to start the spinner; isInProgress is true while the spinner shows, so
	 * the callbacks know to stop it.
	 */
	private boolean isReco = false,isInProgress = false;
	private HSFSMState mState;
	private MyImageDialog myImgDialog;
	private View splash;
	private Animation startSplashAnimation,stopSplashAnimation;
	
	private ARImageWidget imageWidget = null;
	/**
	 * The last RecoData whose images were loaded; it blocks reloading the same instance, and
	 * hideGrallery clears it.
	 */
	private RecoData widgetData = null;
	private LinearLayout gallery;
	private SeekBar mSeekBar;
	private LocationClient mLocationClient;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must exist before initListener attaches click, touch and seek bar listeners to
		// them.
		findViewsById();
		initValue();
		initListener();
		mHandler= new MyHandler(this);
		mLocationClient = ((com.selveno.caiyunlong.ApplicationContext)getActivity().getApplication()).mLocationClient;
		// The location client started here is stopped in onDestroy; getFSMState requests a
		// location each time the stable-test state is entered.
		mLocationClient.start();
	}

	private void findViewsById() {
		int mainId =  ResourceIdByName.getResourseIdByName(getActivity().getPackageName(), "layout", "cysavan_layout_ar_explore");
		// The layout is found by resource name and added over the camera view by addChildView, so
		// its id lookups go through AppCommonUtil against mainLayout.
		mainLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(mainId, null);
		bottomLay = AppCommonUtil.findViewByIdName(getActivity(),"bottom_lay1",mainLayout);
		bottomLay2 = AppCommonUtil.findViewByIdName(getActivity(),"bottom_lay2",mainLayout);
		focusIV = (ImageView) AppCommonUtil.findViewByIdName(getActivity(),"focus_img",mainLayout);
		reco = (Button) AppCommonUtil.findViewByIdName(getActivity(),"reco",mainLayout);
		back = (TextView) AppCommonUtil.findViewByIdName(getActivity(),"back",mainLayout);
		clear = (TextView) AppCommonUtil.findViewByIdName(getActivity(),"clear_cache",mainLayout);
		back2 = (TextView) AppCommonUtil.findViewByIdName(getActivity(),"back2",mainLayout);
		clear2 = (TextView) AppCommonUtil.findViewByIdName(getActivity(),"clear_cache2",mainLayout);
		state = (TextView) AppCommonUtil.findViewByIdName(getActivity(),"state",mainLayout);
		cancel = (ImageView) AppCommonUtil.findViewByIdName(getActivity(),"cancel",mainLayout);
		splash = AppCommonUtil.findViewByIdName(getActivity(),"splash",mainLayout);
		propressImgView = (ImageView) AppCommonUtil.findViewByIdName(getActivity(),"propress_img",mainLayout);
		progressTextView = (TextView) AppCommonUtil.findViewByIdName(getActivity(),"cloud_loading_view",mainLayout);
		gallery = (LinearLayout) AppCommonUtil.findViewByIdName(getActivity(),"gallery",mainLayout);
		mSeekBar = (SeekBar) AppCommonUtil.findViewByIdName(getActivity(),"seekbar",mainLayout);
		// Auto and manual modes use different bottom bars; only the one for the current mode is
		// ever shown or hidden, here and in the handler.
		if(isAuto){
			bottomLay2.setVisibility(View.VISIBLE);
		}else{
			bottomLay.setVisibility(View.VISIBLE);
		}
		addChildView(mainLayout);
	}

	private void initValue() {
		OnDistinguish mOnDistinguish = OnDistinguish.getInstance();
		mOnDistinguish.setOnCloudRecognizeListener(this);
		mOnDistinguish.setOnRecognizeListener(this);
		mOnDistinguish.setOnFSMStateListener(this);
		mOnDistinguish.setOnCodeRecognizeListener(this);
		mOnDistinguish.setOnStableTestListener(this);
	}

	private void initListener() {
		mainLayout.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// All touches on the overlay go to onTouchEvent, which consumes them.
				return onTouchEvent(event);
			}
		});
		reco.setOnClickListener(this);
		back.setOnClickListener(this);
		clear.setOnClickListener(this);
		back2.setOnClickListener(this);
		clear2.setOnClickListener(this);
		cancel.setOnClickListener(this);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The float cast keeps the fraction, so progress 50 gives zoom 0.5 rather than
				// integer 0.
				float zoomValue = (float)progress/100;
				zoom(zoomValue);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if(id==R.id.back||id==R.id.back2){
			onBackPressed();
		}else if(id==R.id.reco){
			// Both flags are cleared before the splash starts, so hideSplash starts the spinner
			// unless a result already arrived or the state is back at stable test.
			isReco = false;
			isInProgress = false;
			showSplash();
			triggerReco();
			// The button stays disabled until getFSMState re-enables it on the next stable-test
			// state in manual mode.
			reco.setClickable(false);
		}else if(id==R.id.clear_cache||id==R.id.clear_cache2){
			if(clearCache()){
				Toast.makeText(getActivity(), "缓存已清除", Toast.LENGTH_SHORT).show();
			}
		}else if(id==R.id.cancel){
			// Dismissing the result also clears the gallery state, so the same target can load its
			// images again.
			widgetDestory();
			hideGrallery();
			cancel.setVisibility(View.GONE);
			mHandler.sendEmptyMessage(ShowBottomLay);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(!AppCommonUtil.isNetworkAvailable(getActivity())){
			Toast.makeText(getActivity(), "网络未连接", Toast.LENGTH_SHORT).show();
		}
		// The bottom bar is shown through the handler, then recognition resumes; onPause pauses it
		// again and hides the cancel button.
		mHandler.sendEmptyMessage(ShowBottomLay);
		resumeReco();
	}

	@Override
	public void onPause() {
		super.onPause();
		pauseReco();
		cancel.setVisibility(View.GONE);
	}
	
	public void startFocusAnimation(float x,float y){
		if(focusWHhaft==-1)
			focusWHhaft = AppCommonUtil.dip2px(getActivity(), 46);
		if(focusIV!=null){
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) focusIV.getLayoutParams();
			lp.leftMargin = (int) x - focusWHhaft;
			lp.topMargin = (int) y - focusWHhaft;
			focusIV.setLayoutParams(lp);
			focusIV.setVisibility(View.VISIBLE);
			// The animation and its listener are built once and reused on later taps.
			if(focusAnimation==null){
				int animId = ResourceIdByName.getResourseIdByName(getActivity().getPackageName(), "anim", "focus_to_small_scale");
				focusAnimation = AnimationUtils.loadAnimation(getActivity(), animId);
				focusAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						// Focus is requested through the handler as the indicator starts to
						// animate; the end callback hides it again.
						mHandler.sendEmptyMessage(Focus);
					}
					@Override
					public void onAnimationRepeat(Animation animation) {}
					@Override
					public void onAnimationEnd(Animation animation) {
						if(animation==focusAnimation){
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
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		mLocationClient.stop();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e){
		super.onTouchEvent(e);
		// Tap-to-focus only works while the machine waits in the stable-test state; the touch is
		// consumed in every state.
		if(mState==HSFSMState.HSRecoStableTestState){
			startFocusAnimation(e.getX(),e.getY());
		}
		return true;
	}
	
	@Override
	public ARWidget createARWidget(RecoData data) {
		int type = data.getType();
		// Any widget creation ends a running spinner as a success.
		if(isInProgress){
			Message msg = new Message();
			msg.what = LoadingStopAnimation;
			msg.obj = true;
			mHandler.sendMessage(msg);
		}
		if(type == ARVideo){
			return new ARTextWidget();
		}else if(type == ARVideoAutoLink){
			return new ARWebWidget();
		}else if(type == ARVideoFullscreen){
			return new ARImageWidget();
		}else if(type == ARVideoButtonLink){
			return new ARMusicWidget();
		}else if(type == ARTextLink){
			return new ARVideoWidget();
		}else if(type == 0){
			return new ARDefaultWidget();
		}else if(type == Web){
			return new ARWebAutoToUrlWidget();
		}
		return null;
	}
	
	@Override
	public ARWidget createCustomerARWidget(RecoData data) {
		int type = data.getType();
		// Same spinner stop as createARWidget. This factory also handles types 7 and 8 and returns
		// null for type 0 and any unmatched type.
		if(isInProgress){
			Message msg = new Message();
			msg.what = LoadingStopAnimation;
			msg.obj = true;
			mHandler.sendMessage(msg);
		}
		if(type == ARVideo){
			return new ARVideoWidget();
		}else if(type == ARVideoAutoLink){
			return new CustormerARVideoAutoToUrlWidget();
		}else if(type == ARVideoFullscreen){
			return new CustormerARVideoClickToFullScreen();
		}else if(type == ARVideoButtonLink){
			return new CustormerARVideoButtonToUrlWidget();
		}else if(type == ARTextLink){
			return new ARTextWidget();
		}else if(type == Web){
			return new CustormerWebWidget();
		}else if(type == 7){
			return new CustormerARVideoClickToUrl();
		}else if(type == 8){
			return new CustormerVideoAtutoToFullScreen();
		}
		return null;
	}
	
	@Override
	public void onCloudRecoFail(int error) {
		System.out.println("cloud-reco  onCloudRecoFail");
		// In auto mode failures are ignored here; the failure count is kept through the
		// stable-test state instead.
		if(!isAuto){
			isReco = true;
			if(isInProgress){
				Message msg = new Message();
				msg.what = LoadingStopAnimation;
				msg.obj = false;
				mHandler.sendMessage(msg);
			}
			// Error codes -8 and -2 show the authentication-failure toast; every other code shows
			// the generic failure toast.
			if(error==-8||error==-2){
				Toast.makeText(getActivity(), "鉴权失败，请再试一次！", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getActivity(), "识别失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void stopAutoReco() {
		stopReco();
		// The scan overlay and "stopped" text are set 200 ms later through the StopReco message.
		mHandler.sendEmptyMessageDelayed(StopReco, 200);
		showPromtImgDialog();
	}
	
	@Override
	public void onCloudRecoSuccess(RecoData data) {
		// Images load before the mode check, so type 3 results fill the gallery in both modes.
		loadImageWidgetData(data);
		System.out.println("cloud-reco  onCloudRecoSuccess");
		if(!isAuto){
			isReco = true;
			if(isInProgress){
				Message msg = new Message();
				msg.what = LoadingStopAnimation;
				msg.obj = true;
				mHandler.sendMessage(msg);
			}
		}else{
			// In auto mode a success hides the scan overlay and restarts the failure count from
			// zero.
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
		// The detected widget travels as the message object, so the handler can record it as the
		// image widget.
		Message msg = new Message();
		msg.obj = widget;
		msg.what = HideBottomLay;
		mHandler.sendMessage(msg);	
	}

	private void setImageWidget(ARWidget widget){
		if(widget instanceof ARImageWidget){
			imageWidget = (ARImageWidget)widget;
		}
	}
	
	@Override
	public void onWidgetDisappear(ARWidget widget) {
		super.onWidgetDisappear(widget);
		// The cancel button appears only when the widget disappears; HideBottomLay hides it again
		// on detection.
		mHandler.sendEmptyMessage(ShowCancle);
	}

	@Override
	public void onRecoFail(int error) {
		System.out.println("cloud-reco  onRecoFail");
		if(!isAuto){
			isReco = true;
			mHandler.sendEmptyMessage(RecoFail);
		}
	}

	@Override
	public void onRecoSuccess(RecoData data) {
		// Same handling as onCloudRecoSuccess for local recognition results.
		loadImageWidgetData(data);
		System.out.println("cloud-reco  onRecoSuccess");
		if(!isAuto){
			isReco = true;
			if(isInProgress){
				Message msg = new Message();
				msg.what = LoadingStopAnimation;
				msg.obj = true;
				mHandler.sendMessage(msg);
			}
		}else{
			showOpenGLScan(false);
			cloudFail = 0;
		}
	}
	
	@Override
	public void getFSMState(HSFSMState state) {
		// mState is read by onTouchEvent, hideSplash and the progress timer, so it must be updated
		// before they run.
		mState = state;
		String textString = "";
		switch (state){
		case HSRecoStableTestState:
			// In auto mode each entry into stable test counts toward the four-entry stop; in
			// manual mode it re-enables the recognise button disabled by onClick.
			if(isAuto){
				showOpenGLScan(true);
				textString = "识别中...";
				mHandler.sendEmptyMessage(CloudRecoFali);
			}else{
				showOpenGLScan(false);
				textString = "点击识别按钮开始识别";
				reco.setClickable(true);
			}
			mLocationClient.requestLocation();
			break;
		case HSRecoLocalRecoPreState:
			if(!isAuto){
				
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
		// Every state, including any not listed, posts its label; unmatched states post an empty
		// string.
		Message message = new Message();
		message.obj=textString;
		message.what = SetText;
		mHandler.sendMessage(message);
	}
	
	@Override
	public void findCodeSuccess(String type, String content) {
		// A decoded code opens CodeActivity with the code type and content as extras.
		Intent intent = new Intent(getActivity(),CodeActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("data", content);
		getActivity().startActivity(intent);
	}
	
	/**
	 * Holds the fragment through a WeakReference so queued messages do not keep it reachable;
	 * every case reads the fragment's views, which onDestroyView protects by clearing the queue
	 * first.
	 */
	static class MyHandler extends Handler {
		private WeakReference<RecoARFragmentDemo> recoARFragment;
		
		public MyHandler(RecoARFragmentDemo fragment){
			recoARFragment = new WeakReference <RecoARFragmentDemo>(fragment);
		}
		
		@Override
		public void handleMessage(Message msg) {
			final RecoARFragmentDemo fragment = recoARFragment.get();
			switch (msg.what) {
			case HideBottomLay:
				// isAuto is read unqualified inside this static class, so it is a static member
				// inherited from the base fragment.
				if(isAuto){
					fragment.bottomLay2.setVisibility(View.GONE);
				}else{
					fragment.bottomLay.setVisibility(View.GONE);
				}
				// A message with no object, as sent by setGrallery, leaves the recorded image
				// widget unchanged because null fails the instanceof test.
				fragment.setImageWidget((ARWidget)msg.obj);
				fragment.cancel.setVisibility(View.GONE);
				fragment.mSeekBar.setVisibility(View.GONE);
				break;
			case ShowBottomLay:
				if(isAuto){
					fragment.bottomLay2.setVisibility(View.VISIBLE);
				}else{
					fragment.bottomLay.setVisibility(View.VISIBLE);
				}
				fragment.mSeekBar.setVisibility(View.VISIBLE);
				break;
			case Focus:
				fragment.focusAtPoint();
				break;
			case SetText:
				String textString = (String) msg.obj;
				fragment.state.setText(textString);
				break;
			case CloudRecoFali:
				fragment.cloudFail++;
				// With cloudRecoFailNum at 4, the fourth increment stops recognition and shows the
				// prompt, then the count restarts.
				if(fragment.cloudFail==cloudRecoFailNum){
					fragment.stopAutoReco();
					fragment.cloudFail = 0;
				}
				break;
			case StopReco:
				fragment.showOpenGLScan(false);
				fragment.state.setText("停止识别");
				break;
			case RecoFail:
				Toast.makeText(fragment.getActivity(), "识别失败！", Toast.LENGTH_SHORT).show();
				break;
			case StableTestFail:
				// A stable-test failure stops recognition and offers the same prompt, whose OK
				// button restarts it.
				fragment.stopReco();
				fragment.showPromtImgDialog();
				break;
			case ChangeProgressText:
				int progress = (Integer) msg.obj;
				fragment.progressTextView.setText(progress+"%");
				break;
			case LoadingStopAnimation:
				// The object is true for success and false for failure; it picks the final text
				// and the delay before the spinner hides.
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
			case GalleryAdapter:
				// The list comes from the loader thread in loadImageWidgetData.
				fragment.setGrallery((List<Bitmap>) msg.obj);
				break;
			}
		}
	};
	
	private void showPromtImgDialog() {
		// A dialog still on screen is cancelled first, so only one prompt is open at a time.
		if (myImgDialog != null && myImgDialog.isShowing()) {
			myImgDialog.cancel();
		}
		myImgDialog = new MyImageDialog(getActivity(), false);
		myImgDialog.show();
		myImgDialog.setnote("上图为图片与屏幕的比例");
		myImgDialog.setPhone(R.drawable.phone1);
		myImgDialog.setOkBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming the prompt is the only path here back to recognition after an auto
				// stop or a stable-test failure.
				startReco();
				myImgDialog.dismiss();
			}
		});
	}
	
	@Override
	public void onDestroyView() {
		// Pending messages are removed before the views go away, including the delayed StopReco
		// and LoadingAnimationResult, and the progress timer stops feeding new ones.
		mHandler.removeCallbacksAndMessages(null);
		stopProgressText();
		super.onDestroyView();
	}
	
	
	private void showSplash(){
		if(startSplashAnimation==null)
			startSplashAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.startsplash);
		if(stopSplashAnimation==null)
			stopSplashAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.stopsplash);
		// Fill-after keeps each animation's last frame until the next one starts, so the splash
		// does not flash back between them.
		startSplashAnimation.setFillAfter(true);
		stopSplashAnimation.setFillAfter(true);
		splash.setVisibility(View.VISIBLE);
		splash.startAnimation(startSplashAnimation);
		// The start animation chains into the stop animation, whose end calls hideSplash.
		startSplashAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				splash.clearAnimation();
				splash.startAnimation(stopSplashAnimation);
			}
		});
		stopSplashAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				hideSplash();
			}
		});
	}
	
	private void hideSplash(){
		splash.setVisibility(View.GONE);
		splash.clearAnimation();
		// The spinner starts only if no result has arrived yet and recognition has left the
		// stable-test state; a fast result makes it skip the spinner.
		if(!isReco&&mState!=HSFSMState.HSRecoStableTestState){
			isInProgress = true;
			progressTextView.setText("0%");
			loadingStartAnimation();
		}
	}
	
	private void loadingStartAnimation(){
		if(loadingAnimation==null)
			loadingAnimation=AnimationUtils.loadAnimation(getActivity(), R.anim.turn_right_360_repeat_animation);
		propressImgView.setVisibility(View.VISIBLE);
		progressTextView.setVisibility(View.VISIBLE);
		// The rotation and the percentage timer start together, and loadingAnimationResult later
		// clears both.
		propressImgView.startAnimation(loadingAnimation);
		startPregressText();
	}
	
	private void loadingStopAnimation(boolean success) {
		try {
			if(success)
				progressTextView.setText("100%");
			else
				progressTextView.setText("未能识别");
			stopProgressText();
			// Percentage ticks already queued are dropped, so a late value cannot overwrite the
			// final "100%" or failure text.
			mHandler.removeMessages(ChangeProgressText);
			// The final text stays visible for 200 ms on success and 500 ms on failure before the
			// spinner hides.
			if(success)
				mHandler.sendEmptyMessageDelayed(LoadingAnimationResult, 200);
			else
				mHandler.sendEmptyMessageDelayed(LoadingAnimationResult, 500);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void loadingAnimationResult(){
		propressImgView.setVisibility(View.GONE);
		progressTextView.setVisibility(View.GONE);
		propressImgView.clearAnimation();
		// Clearing the flag stops later callbacks from sending another stop for this spinner.
		isInProgress = false;
	}
	
	
	/**
	 * This is a simulated percentage that ticks every 50 ms. It rises by 2 up to 80 (40 ticks,
	 * about 2 s), then by 1 up to 98 (18 ticks, about 0.9 s). While it stays at 98, waitTicks
	 * counts ticks. The timer gives up with a failure after 5 ticks (about 250 ms) in the stable
	 * test state, and after 50 ticks (about 2.5 s) otherwise. waitTicks only matches once, so
	 * the failure is sent only once.
	 */
	private void startPregressText() {
		// Any previous task and timer are cancelled first, so two timers never feed the same text
		// view.
		if(textTask!=null)
			textTask.cancel();
		 textTask = new TimerTask(){
			 int progress = 0,waitTicks=0;
			@Override
			public void run() {
				// The timer runs on its own thread, so each value is posted to the handler instead
				// of touching the view.
				Message msg = new Message();
				if(progress<80){
					progress += 2;
					msg.obj = progress;
					msg.what = ChangeProgressText;
					mHandler.sendMessage(msg);
				}else if(progress<98){
					progress++;
					msg.obj = progress;
					msg.what = ChangeProgressText;
					mHandler.sendMessage(msg);
				}
				// The tick that reaches 98 already counts as the first wait tick, because the
				// increment happens before this check.
				if(progress==98&&mState==HSFSMState.HSRecoStableTestState){
					waitTicks++;
					if(waitTicks==5){
						msg.what=LoadingStopAnimation;
						msg.obj=false;
						mHandler.sendMessage(msg);
					}
				}else if(progress==98){
					waitTicks++;
					if(waitTicks==50){
						msg.what=LoadingStopAnimation;
						msg.obj=false;
						mHandler.sendMessage(msg);
					}
				}
			}
		 };
		 if(textTimer!=null)
			 textTimer.cancel();
		 textTimer = new Timer();
		 // The first tick runs at once, then every 50 ms until stopProgressText cancels it.
		 textTimer.schedule(textTask, 0, 50);
	}
	
	private void stopProgressText() {
		// A second stop in a row finds the timer already gone.
		if(textTask==null)
			return;
		// The task and its timer thread are both cancelled and cleared, so startPregressText
		// builds fresh ones next time.
		textTask.cancel();
		textTask = null;
		textTimer.cancel();
		textTimer = null;
	}
	
	@Override
	public void stableFail() {
		// The callback only posts a message; stopping recognition and showing the dialog happen in
		// the handler.
		mHandler.sendEmptyMessage(StableTestFail);
	}
	
	/**
	 * Image data is loaded only for type 3 (ARVideoFullscreen), once for each recognised target:
	 * another target's data replaces the gallery. Bitmaps are loaded off the main thread and
	 * handed to the handler as GalleryAdapter.
	 */
	private void loadImageWidgetData(RecoData data){
		if(data.getType()==ARVideoFullscreen && widgetData!=data){
			widgetData=data;
			new Thread(){
				@Override
				public void run() {
					List<Resource> resources = widgetData.getResourceList();
					List<Bitmap> mImageTexture = new ArrayList<Bitmap>();
					// Only resources of type 1 add a bitmap, read from the "content" field and
					// loaded at 200 by 150; the list keeps resource order, which sets the
					// thumbnail indices.
					for (Resource r : resources) {
						JSONObject resourceData = JSON.parseObject(r.getResource_data());
						int type = r.getResource_type();
						if (type == 1) {
							String content = resourceData.getString("content");
							mImageTexture.add(ImageHelper.getInstance(getActivity()).loadImage(content,200,150,true));
						}
					}
					Message msg = new Message();
					msg.obj=mImageTexture;
					msg.what=GalleryAdapter;
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}
	
	private void setGrallery(List<Bitmap> list){
		// The bottom bar is hidden while thumbnails show; this message has no object, so the
		// recorded image widget stays as it was.
		mHandler.sendEmptyMessage(HideBottomLay);
		// Old thumbnails are removed first, so loading new data replaces the row instead of
		// appending.
		gallery.removeAllViews();
		gallery.setVisibility(View.VISIBLE);
		int k=list.size();
		for(int i=0;i<k;i++){
			ImageView imageView = new ImageView(getActivity());
			imageView.setPadding(1, 0, 1, 0);
			imageView.setImageBitmap(list.get(i));
			// Ids start at 100, so the third thumbnail gets id 102, and ImageViewClickListener
			// turns it back into index 2.
			imageView.setId(i+100);
			imageView.setOnClickListener(new ImageViewClickListener());
			gallery.addView(imageView);
		}
	}
	
	private void hideGrallery(){
		gallery.removeAllViews();
		gallery.setVisibility(View.GONE);
		// Clearing widgetData lets loadImageWidgetData accept the same RecoData instance again.
		imageWidget=null;
		widgetData=null;
	}
	
	private class ImageViewClickListener implements View.OnClickListener{
	@Override
	public void onClick(View v) {
		int id=v.getId();
		// The index is handed to the image widget recorded by setImageWidget when the widget was
		// detected.
		imageWidget.changeImage(id-100);
	}
	}
	
}
