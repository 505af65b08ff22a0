/*
 * Runs a capture-and-recognize camera screen: a tap on reco takes a picture, the JPEG is saved in
 * compressed form to a local folder, and three network requests (atlas, signed recognition, goods
 * info) follow one another through success(), each response starting the next. While they run, a
 * Timer advances a percentage on the progress text on its own, independent of the network, and
 * posts a timeout when it stalls at 98%. Every view change from the timer goes through the shared
 * main-thread handler. The info response decides which link buttons on the pull-door panel are
 * enabled and is stored as their tag. path, goodid, initCamera and the timer pair carry state
 * between these stages.
 */
package com.selveno.caiyunlong.ui.take;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.bean.Activity;
import com.selveno.caiyunlong.bean.GoodsInfo;
import com.selveno.caiyunlong.bean.Near;
import com.selveno.caiyunlong.bean.Recongnize;
import com.selveno.caiyunlong.broadcast.OperateType;
import com.selveno.caiyunlong.config.base.BaseActivity;
import com.selveno.caiyunlong.config.data.Constants;
import com.selveno.caiyunlong.config.data.Params;
import com.selveno.caiyunlong.config.data.UIHelper;
import com.selveno.caiyunlong.net.BaseHandler;
import com.selveno.caiyunlong.net.BaseNetHandler;
import com.selveno.caiyunlong.net.handler.ArrayHandler;
import com.selveno.caiyunlong.net.handler.NormalHandler;
import com.selveno.caiyunlong.net.handler.RecongnizeHandler;
import com.selveno.caiyunlong.result.AtlasResult;
import com.selveno.caiyunlong.result.RecongnizeResult;
import com.selveno.caiyunlong.utils.Reco_sample;
import com.selveno.mylibrary.bundle.BundleType;
import com.selveno.mylibrary.bundle.BundleValue;
import com.selveno.mylibrary.utils.AppCommonUtil;
import com.selveno.mylibrary.utils.FileUtils;
import com.selveno.mylibrary.utils.HttpUtils;
import com.selveno.mylibrary.utils.ToastUtils;
import com.selveno.mylibrary.view.VerticalSeekBar;
import com.lidroid.xutils.view.PullDoorView;
import com.renvoria.FileOperateUtil;
import com.renvoria.camera.view.CameraContainer;
import com.renvoria.camera.view.CameraOperation;
import com.renvoria.camera.view.CameraView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own CameraOperation by passing picture and zoom calls to mCameraView, with
 * recording, camera switching and flash as no-ops. As TakePictureListener and PullDoorDesmiss it
 * shows or closes the result panel.
 */
public class CameraActivity extends BaseActivity implements CameraOperation, CameraContainer.TakePictureListener,
        PullDoorView.PullDoorDesmiss {

    /**
     * A what-code for the handler that restores the idle prompt, makes reco clickable and shows
     * bottomLay1. It shares the handler with codes 13 to 15, so all four values must stay
     * distinct.
     */
    public static final int TEST_STATE = 0;
    @Bind(R.id.cameraView)
    CameraView mCameraView;
    @Bind(R.id.seekbar)
    VerticalSeekBar seekbar;
    @Bind(R.id.splash)
    View splash;
    @Bind(R.id.focus_img)
    ImageView focusImg;
    @Bind(R.id.state)
    TextView state;
    @Bind(R.id.reco)
    Button reco;
    @Bind(R.id.bottom_lay1)
    RelativeLayout bottomLay1;
    @Bind(R.id.bottom_lay2)
    RelativeLayout bottomLay2;
    @Bind(R.id.propress_img)
    ImageView propressImgView;
    @Bind(R.id.cloud_loading_view)
    TextView progressTextView;
    @Bind(R.id.v_pull_door)
    PullDoorView vPullDoor;
    @Bind(R.id.xbtn_home)
    TextView xbtnHome;
    @Bind(R.id.xbtn_wb)
    TextView xbtnWb;
    @Bind(R.id.xbtn_video)
    TextView xbtnVideo;
    @Bind(R.id.xbtn_addr)
    TextView xbtnAddr;
    @Bind(R.id.xbtn_wx)
    TextView xbtnWx;
    @Bind(R.id.xbtn_activity)
    TextView xbtnActivity;

    /**
     * Created on first use in the picture callback and set to null when the cache is cleared, so
     * the next capture runs the constructor again and recreates the deleted folders.
     */
    private DataHandler mDataHandler;
    /**
     * Holds the camera handed to the most recent picture callback. loadingStopAnimation restarts
     * its preview on failure, so it is null until the first picture arrives.
     */
    private Camera initCamera = null; // 初始的时候相机
    private Animation startSplashAnimation, stopSplashAnimation;
    private Animation focusAnimation;
    private Animation loadingAnimation;
    /**
     * -1 means the value is not computed yet. The first focus tap fills it once from 46 dp and
     * later taps reuse it.
     */
    private int focusWHhaft = -1; // 对焦绿图框长宽一半

    public final static int ChangeProgressText = 13;
    public final static int LoadingStopAnimation = 14;
    public final static int LoadingAnimationResult = 15;
    /**
     * hideSplash starts the loading indicator only while this is false, and the reco click sets it
     * to false before each capture.
     */
    private boolean isReco = false;
    private boolean isInProgress = false;

    @BundleValue(type = BundleType.STRING)
    private String goodid = "";//拍照返回的id
    @BundleValue(type = BundleType.STRING)
    private String path = "";//拍照图片本地路径

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flash is set on the view directly, because this activity's own setFlashMode does
        // nothing.
        mCameraView.setFlashMode(CameraView.FlashMode.OFF);
        // Goes through the handler rather than calling the TEST_STATE code inline, so the prompt
        // is applied when the queued message runs on the main thread.
        handler.sendEmptyMessage(TEST_STATE); // 默认没有状态
        // Dismissing the pull door calls onDesmiss, which closes the activity.
        vPullDoor.setPullDoorDesmiss(this);
        seekbar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    /**
     * Created during field initialisation on the UI thread, so handleMessage runs there. The timer
     * thread posts messages here instead of touching views itself.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ChangeProgressText:
                    // The timer puts the percent in as a boxed Integer; a value of 42 is shown as
                    // "42%".
                    int num = (int) msg.obj;
                    progressTextView.setText(num + "%");
                    break;
                case TEST_STATE:
                    state.setText("点击识别按钮开始识别");
                    reco.setClickable(true);
                    bottomLay1.setVisibility(View.VISIBLE);
                    break;
                case LoadingStopAnimation:
                    // The timer's timeout arrives with obj false and no text, so it ends the run
                    // as a failure with the default message.
                    loadingStopAnimation((boolean) msg.obj, "");
                    break;
                case LoadingAnimationResult:
                    // Sent with a delay by loadingStopAnimation so the final text stays visible
                    // briefly before the spinner and percent are hidden.
                    loadingAnimationResult();
                    break;
            }
        }

        ;

    };

    /**
     * 获得图集
     */
    private void getatlas() {
        // First step of the chain. success() receives the atlas list and passes it to recognize();
        // a null list ends the chain there as a failure.
        Log.d("------url-------", Constants.GET_ATLAS);
        Log.d("------Params-------", Params.getBaseParams().toString());
        // ArrayHandler parses the response into AtlasResult. The URL passed to BaseNetHandler also
        // serves as the request code that success(), failure() and dataFailure() compare to tell
        // the stages apart.
        BaseHandler parseHandler = new ArrayHandler(AtlasResult.class);
        parseHandler.setHandler(new BaseNetHandler(this, Constants.GET_ATLAS));
        HttpUtils.post(mContext, Constants.GET_ATLAS, Params.getBaseParams(), parseHandler);
    }

    /**
     * Second stage. It signs the request, then posts the saved image path, nonce, timestamp and
     * atlas array.
     */
    private void recognize(String path, String[] atlas) {
        String time = Reco_sample.getTimestamp();
        String nonce = Reco_sample.getNonce();
        String[] value = {"YOUR_APP_KEY", nonce, time, "YOUR_APP_SECRET"};
        // Sorting puts the four parts in lexicographic order before they are joined, so the
        // signature string does not depend on the order they are listed in the array.
        Arrays.sort(value);
        String signature = value[0] + value[1] + value[2] + value[3];

        String base64;
        try {
            // The HMAC-SHA1 result goes into a header on the shared HTTP client, so it stays there
            // for later requests until finish() removes it after the recognize response. If
            // signing throws, the trace is printed and the request is still sent without the
            // header.
            base64 = Reco_sample.HmacSHA1Encrypt(signature, "YOUR_APP_SECRET");
            HttpUtils.getClient().addHeader("HiARAuthorization", base64);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("------url-------", Constants.RECOGNIZE);
        Log.d("------Params-------", Params.recoParams(path, nonce, time, atlas).toString());

        BaseHandler parseHandler = new RecongnizeHandler(RecongnizeResult.class);
        parseHandler.setHandler(new BaseNetHandler(this, Constants.RECOGNIZE));
        HttpUtils.post(mContext, Constants.RECOGNIZE, Params.recoParams(path, nonce, time, atlas), parseHandler);
    }

    /**
     * Third stage. It asks for details of the recognized goods id and parses them into GoodsInfo.
     */
    private void info(String goodId) {
        Log.d("------url-------", Constants.INFO);
        Log.d("------Params-------", Params.infoParams(goodId).toString());
        BaseHandler parseHandler = new NormalHandler(GoodsInfo.class);
        parseHandler.setHandler(new BaseNetHandler(this, Constants.INFO));
        HttpUtils.post(mContext, Constants.INFO, Params.infoParams(goodId), parseHandler);
    }

    /**
     * Sends each response on by request code. Element 1 of the result array is read as the parsed
     * object for every stage, and the base class's success is called after each branch.
     */
    @Override
    public boolean success(String requestCode, Object o) {
        Object[] result = (Object[]) o;
        if (Constants.GET_ATLAS.equals(requestCode)) {
            AtlasResult atlasResult = (AtlasResult) result[1];
            String[] atlas = atlasResult.getAtlas();
            if (atlas != null) {
                // Continues the chain with the image path saved by the picture callback. An atlas
                // of null ends the run as a failure instead.
                recognize(path, atlas);
            } else {
                loadingStopAnimation(false, "");
            }
        } else if (Constants.RECOGNIZE.equals(requestCode)) {
            List<Recongnize> items = ((RecongnizeResult) result[1]).getItems();
            // Recognition counts as a success even with no items. The spinner shows 100%, and with
            // an empty list no info request follows, so the panel is not opened here.
            loadingStopAnimation(true, "");
            if (items != null && items.size() > 0) {
                // Only the first item's name is used: for items [A, B], goodid becomes A's name
                // and B is ignored.
                goodid = items.get(0).getName();
                if (!TextUtils.isEmpty(goodid)) {
                    info(goodid);
                }
            }
        } else if (Constants.INFO.equals(requestCode)) {
            GoodsInfo info = (GoodsInfo) result[1];
            String webUrl = info.getWebUrl();
            String wechat = info.getWechat();
            String video = info.getVideo();
            String sina = info.getSina();
            List<Activity> activities = info.getActivities();
            List<Near> nears = info.getNearby();

            // Each link button follows one rule. Empty data makes the button selected and not
            // clickable; otherwise it becomes clickable and gets the whole GoodsInfo as its tag,
            // which onClick reads back.
            if (TextUtils.isEmpty(webUrl)) {
                xbtnHome.setSelected(true);
                xbtnHome.setClickable(false);
            } else {
                xbtnHome.setSelected(false);
                xbtnHome.setClickable(true);
                xbtnHome.setTag(info);
            }
            if (TextUtils.isEmpty(wechat)) {
                xbtnWx.setSelected(true);
                xbtnWx.setClickable(false);
            } else {
                xbtnWx.setSelected(false);
                xbtnWx.setClickable(true);
                xbtnWx.setTag(info);
            }
            if (TextUtils.isEmpty(video)) {
                xbtnVideo.setSelected(true);
                xbtnVideo.setClickable(false);
            } else {
                xbtnVideo.setSelected(false);
                xbtnVideo.setClickable(true);
                xbtnVideo.setTag(info);
            }
            if (TextUtils.isEmpty(sina)) {
                xbtnWb.setSelected(true);
                xbtnWb.setClickable(false);
            } else {
                xbtnWb.setSelected(false);
                xbtnWb.setClickable(true);
                xbtnWb.setTag(info);
            }
            // Activities and nearby places are lists, so a null or empty list counts as missing
            // data.
            if (activities == null || (activities != null && activities.size() == 0)) {
                xbtnActivity.setSelected(true);
                xbtnActivity.setClickable(false);
            } else {
                xbtnActivity.setSelected(false);
                xbtnActivity.setClickable(true);
                xbtnActivity.setTag(info);
            }
            if (nears == null || (nears != null && nears.size() == 0)) {
                xbtnAddr.setSelected(true);
                xbtnAddr.setClickable(false);
            } else {
                xbtnAddr.setSelected(false);
                xbtnAddr.setClickable(true);
                xbtnAddr.setTag(info);
            }
            // Opens the result panel. While it is visible, onTouchEvent no longer starts
            // tap-to-focus.
            vPullDoor.setVisibility(View.VISIBLE);
        }
        return super.success(requestCode, o);
    }

    /**
     * Drops the auth header once the recognize request completes, so the info request and later
     * atlas requests go out without it.
     */
    @Override
    public boolean finish(String requestCode, Object o) {
        if (Constants.RECOGNIZE.equals(requestCode)) {
            HttpUtils.getClient().removeHeader("HiARAuthorization");
        }
        return super.finish(requestCode, o);
    }

    @Override
    public boolean failure(String requestCode, Object o) {
        // A transport failure at any stage ends the loading indicator as a failure with the
        // default text.
        loadingStopAnimation(false, "");
        return super.failure(requestCode, o);
    }

    @Override
    public boolean dataFailure(String requestCode, Object o) {
        Object[] objects = (Object[]) o;
        if (Constants.INFO.equals(requestCode)) {
            // For the info stage, element 1 of the result array is shown as the message in place
            // of the default text; the other stages show the default.
            loadingStopAnimation(false, (String) objects[1]);
        } else {
            loadingStopAnimation(false, "");
        }
        return super.dataFailure(requestCode, o);
    }

    /**
     * Loads both animations once and reuses them. setFillAfter keeps each end frame on screen, and
     * the listener below starts the stop animation when the start animation ends, so the splash
     * plays in and then out.
     */
    private void showSplash() {
        if (startSplashAnimation == null)
            startSplashAnimation = AnimationUtils.loadAnimation(mContext, R.anim.startsplash);
        if (stopSplashAnimation == null)
            stopSplashAnimation = AnimationUtils.loadAnimation(mContext,
                    R.anim.stopsplash);
        startSplashAnimation.setFillAfter(true);
        stopSplashAnimation.setFillAfter(true);
        splash.setVisibility(View.VISIBLE);
        splash.startAnimation(startSplashAnimation);
        startSplashAnimation.setAnimationListener(new Animation.AnimationListener() {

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

    }

    private final Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            if (mDataHandler == null)
                mDataHandler = new DataHandler();
            // 限制图片kb
            mDataHandler.setMaxSize(200);
            // Decodes, compresses and writes the image synchronously in this callback. A null
            // result leads to the failure branch below.
            path = mDataHandler.save(data);
            // Kept so loadingStopAnimation can restart this camera's preview after a failed
            // recognition.
            initCamera = camera;
            // hideSplash also starts the loading indicator; when saving failed no request follows,
            // so it is stopped at once as a failure.
            hideSplash();
            if (!TextUtils.isEmpty(path)) {
                getatlas();
            } else {
                loadingStopAnimation(false, "");
            }
            // The Android camera stops its preview after takePicture, so the preview is restarted
            // as soon as the data has been handled.
            initCamera.startPreview();
        }
    };

    private final SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Maps seekbar progress to a zoom fraction: progress 35 becomes 0.35f. Division by 100
            // assumes the bar's range runs to 100.
            float zoomValue = (float) progress / 100;
            setZoom(zoomValue);

        }
    };

    /**
     * Saves captured JPEGs into two folders obtained from FileOperateUtil and creates them if they
     * are missing. maxSize is a limit in KB used by compress: it defaults to 64 and is set to 200
     * before each save.
     */
    private final class DataHandler {
        private String mImageFolder;
        private String mThumbnailFolder;
        private int maxSize = 64;

        public DataHandler() {
            mImageFolder = FileOperateUtil.getFolderPath(mContext, 1, "PaiTuZhiGou");
            mThumbnailFolder = FileOperateUtil.getFolderPath(mContext, 2, "PaiTuZhiGou");
            File folder = new File(mImageFolder);
            if (!folder.exists())
                folder.mkdirs();
            folder = new File(mThumbnailFolder);
            if (!folder.exists())
                folder.mkdirs();
        }

        /**
         * Decodes the camera bytes into a Bitmap, compresses it under maxSize and writes the
         * result to a new file in the image folder. It returns the absolute path, or null after a
         * toast when data is null or writing throws.
         */
        public String save(byte[] data) {
            if (data != null) {
                Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);

                Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bm, 213, 213);
                String imgName = FileOperateUtil.createFileNmae(".jpg");
                String imagePath = mImageFolder + File.separator + imgName;
                String thumbnailPath = mThumbnailFolder + File.separator + imgName;

                File image = new File(imagePath);
                File thumbnailImage = new File(thumbnailPath);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(image);
                    // The file receives the recompressed bytes, not the camera's original data.
                    fos.write(compress(bm).toByteArray());
                    fos.flush();
                    fos.close();
                    return image.getAbsolutePath();
                } catch (Exception e) {
                    Log.e("--------TAG-----------", e.toString());
                    Toast.makeText(mContext, "解析相机返回流失败", Toast.LENGTH_SHORT).show();
                } finally {
                    try {
                        // Closes the stream again if an exception skipped the close in the try
                        // block. A second close on the success path is caught and ignored.
                        if (fos != null)
                            fos.close();
                    } catch (Exception e) {
                    }
                }

            } else {
                Toast.makeText(mContext, "拍照失败，请重试", Toast.LENGTH_SHORT).show();
            }

            return null;
        }

        /**
         * @param view 需要加水印的 View
         * @param bm   需要加水印的 Bitmap
         * @return 返回 加上水印的 Bitmap
         */

        private Bitmap getBitmapWithWaterMark(ImageView view, Bitmap bm) {
            Drawable drawable = null;
            if (view == null) {
                ImageView iv = new ImageView(mContext);
                drawable = iv.getDrawable();
            } else {
                drawable = view.getDrawable();
            }

            Bitmap wBitmap = drawableToBitmap(drawable);
            int w = bm.getWidth();
            int h = bm.getHeight();
            int ww = wBitmap.getWidth();
            int wh = wBitmap.getHeight();

            Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newb);
            canvas.drawBitmap(bm, 0, 0, null);
            // The mark is drawn at (w - ww + 5, h - wh + 5): for a 1000x800 photo and a 100x40
            // mark that is (905, 765).
            canvas.drawBitmap(wBitmap, w - ww + 5, h - wh + 5, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            // Both input bitmaps are recycled here, so the caller must not use bm after this
            // returns and must use only the returned bitmap.
            bm.recycle();
            wBitmap.recycle();
            return newb;


        }

        public Bitmap drawableToBitmap(Drawable drawable) {
            // Uses the drawable's intrinsic size. It picks RGB_565 when the drawable reports
            // itself opaque and ARGB_8888 otherwise, so transparency is kept.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        }

        public ByteArrayOutputStream compress(Bitmap bitmap) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Starts at JPEG quality 50.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            int options = 49;

            // Each pass drops quality by 10: 39, 29, 19 and 9. When options falls to -1 the loop
            // stops and returns the quality-9 output even if it is still too large. Size uses
            // integer KB, so with maxSize 200 any output under 205,824 bytes passes, because
            // 205,823 / 1024 is 200.
            while (baos.toByteArray().length / 1024 > maxSize) {
                options -= 10;// 每次都减少10
                if (options < 0) { // 限制压缩的次数
                    break;
                }
                Log.i("--------TAG-----------", baos.toByteArray().length / 1024 + "");
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            }
            return baos;
        }

        public void setMaxSize(int maxSize) {
            this.maxSize = maxSize;
        }
    }

    /**
     * Centres the focus image on the touch point and plays its shrink animation, and autofocus
     * starts when that animation starts.
     */
    public void startFocusAnimation(float x, float y) {

        if (focusWHhaft == -1)
            focusWHhaft = AppCommonUtil.dip2px(mContext, 46);

        if (focusImg != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) focusImg.getLayoutParams();
            // Subtracting half the frame size centres the frame on the touch: with x = 300 and
            // focusWHhaft = 92, leftMargin is 208.
            lp.leftMargin = (int) x - focusWHhaft;
            lp.topMargin = (int) y - focusWHhaft;
            focusImg.setLayoutParams(lp);
            focusImg.setVisibility(View.VISIBLE);

            // The animation and its listener are created once and reused for every tap.
            if (focusAnimation == null) {
                focusAnimation = AnimationUtils.loadAnimation(mContext, R.anim.focus_to_small_scale);
                focusAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        mCameraView.performAutoFocus();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Hides and clears the focus image only when this animation is the one
                        // that ended.
                        if (animation == focusAnimation) {
                            focusImg.setVisibility(View.GONE);
                            focusImg.clearAnimation();
                        }

                    }
                });

            }
            focusImg.setAnimation(focusAnimation);
            focusAnimation.start();
        }
    }

    /**
     * Removes the splash, and while isReco is false it disables reco, resets the percent to 0% and
     * starts the spinner and timer.
     */
    private void hideSplash() {
        splash.setVisibility(View.GONE);
        splash.clearAnimation();

        if (!isReco) {
            reco.setClickable(false);
            isInProgress = true;
            progressTextView.setText("0%");
            state.setText("识别中...");
            loadingStartAnimation();
        }

    }

    @Override
    public void onDestroy() {
        // Stops the progress timer and drops pending messages so a delayed LoadingAnimationResult
        // cannot touch views after destroy.
        if (textTimer != null)
            textTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Loads the spinning animation once and starts it with the percent timer, so both run
     * together.
     */
    private void loadingStartAnimation() {
        if (loadingAnimation == null)
            loadingAnimation = AnimationUtils.loadAnimation(mContext, R.anim.turn_right_360_repeat_animation);
        propressImgView.setVisibility(View.VISIBLE);
        progressTextView.setVisibility(View.VISIBLE);
        propressImgView.startAnimation(loadingAnimation);
        startPregressText();
    }

    /**
     * The success path shows 100% and leaves the state text as it is; the failure path shows des,
     * or the default when des is empty, and restores the idle prompt. Both make reco clickable
     * again. Any exception in here is caught and printed, so a late callback cannot crash the
     * activity.
     */
    private void loadingStopAnimation(boolean isReco, String des) {
        try {
            if (isReco) {
                progressTextView.setText("100%");
                reco.setClickable(true);
            } else {
                progressTextView.setText(TextUtils.isEmpty(des) ? "未能识别" : des);
                state.setText("点击识别按钮开始识别");
                reco.setClickable(true);
            }

            stopProgressText();
            // Removes percent updates and a timeout the timer had already queued, so they cannot
            // overwrite the final text.
            handler.removeMessages(ChangeProgressText);
            handler.removeMessages(LoadingStopAnimation);
            if (isReco) {
                // The 200 ms delay keeps "100%" visible before loadingAnimationResult hides it;
                // failure waits 500 ms so the message can be read.
                handler.sendEmptyMessageDelayed(LoadingAnimationResult, 200);
            } else {
                // Failure restarts the preview of the camera saved by the picture callback.
                initCamera.startPreview();
                handler.sendEmptyMessageDelayed(LoadingAnimationResult, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Final step of every run: hides the spinner and percent text, stops the rotation and clears
     * isInProgress.
     */
    private void loadingAnimationResult() {
        propressImgView.setVisibility(View.GONE);
        progressTextView.setVisibility(View.GONE);
        propressImgView.clearAnimation();
        isInProgress = false;

    }

    /**
     * Focuses at the touch point only while the result panel is GONE, and always returns true to
     * consume the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (vPullDoor.getVisibility() == View.GONE)
            startFocusAnimation(event.getX(), event.getY());
        return true;
    }

    @Override
    @OnClick({R.id.reco, R.id.back, R.id.clear_cache,
                    R.id.back2, R.id.clear_cache2,
                    R.id.xbtn_home, R.id.xbtn_wb, R.id.xbtn_video, R.id.xbtn_addr, R.id.xbtn_wx, R.id.xbtn_activity, R.id.xbtn_close,})
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.reco:// 拍照
                // Resetting the flags before capture makes hideSplash start the loading indicator
                // for this picture.
                isReco = false;
                isInProgress = false;
                splash.setVisibility(View.VISIBLE);
                showSplash();
                // Passing this as the listener means onTakePictureEnd runs when capture finishes
                // and shows the result panel.
                takePicture(pictureCallback, this);
                break;
            case R.id.back:// 返回
                finish();
                break;
            case R.id.clear_cache:// 清除缓存
                // Deletes the folder DataHandler writes full images to and shows a toast only when
                // deleteFolder reports success. mDataHandler is cleared either way so the next
                // capture recreates the folders.
                String folder = FileOperateUtil.getFolderPath(mContext, 1, "PaiTuZhiGou");
                if (FileUtils.deleteFolder(folder))
                    ToastUtils.showToast(mContext, "缓存已清除");
                mDataHandler = null;
                break;

            case R.id.back2:// 返回
                finish();
                break;
            case R.id.clear_cache2:// 清除缓存
                String folder2 = FileOperateUtil.getFolderPath(mContext, 1, "PaiTuZhiGou");
                if (FileUtils.deleteFolder(folder2))
                    ToastUtils.showToast(mContext, "缓存已清除");
                mDataHandler = null;
                break;

            case R.id.xbtn_home:
                // The tag is the GoodsInfo stored by success(). Nothing opens until it is set and
                // goodid is non-empty.
                GoodsInfo tagInfo = (GoodsInfo) v.getTag();
                if (tagInfo != null && !TextUtils.isEmpty(goodid)) {
                    String weburl = tagInfo.getWebUrl();
                    String name = tagInfo.getName();
                    bundle = new Bundle();
                    bundle.putString("weburl", weburl);
                    bundle.putString("goodid", goodid);
                    bundle.putString("name", name);
                    // Each web button passes its own type value (6, 2, 4, 3) to showWeb with the
                    // URL, name and goodid.
                    bundle.putInt("type", 6);
                    UIHelper.showWeb(mContext, bundle);
                }
                break;
            case R.id.xbtn_wb:
                tagInfo = (GoodsInfo) v.getTag();
                if (tagInfo != null && !TextUtils.isEmpty(goodid)) {
                    String sina = tagInfo.getSina();
                    String name = tagInfo.getName();
                    bundle = new Bundle();
                    bundle.putString("weburl", sina);
                    bundle.putString("name", name);
                    bundle.putString("goodid", goodid);
                    bundle.putInt("type", 2);
                    UIHelper.showWeb(mContext, bundle);
                }
                break;
            case R.id.xbtn_video:
                tagInfo = (GoodsInfo) v.getTag();
                if (tagInfo != null && !TextUtils.isEmpty(goodid)) {
                    String video = tagInfo.getVideo();
                    String name = tagInfo.getName();
                    bundle = new Bundle();
                    bundle.putString("weburl", video);
                    bundle.putString("name", name);
                    bundle.putString("goodid", goodid);
                    bundle.putInt("type", 4);
                    UIHelper.showWeb(mContext, bundle);
                }
                break;
            case R.id.xbtn_addr:
                tagInfo = (GoodsInfo) v.getTag();
                if (tagInfo != null && !TextUtils.isEmpty(goodid)) {
                    List<Near> near = tagInfo.getNearby();
                    bundle = new Bundle();
                    // The cast needs the list's runtime class to implement Serializable, or it
                    // throws ClassCastException here.
                    bundle.putSerializable("nears", (Serializable) near);
                    bundle.putString("goodid", goodid);
                    UIHelper.showMap(mContext, bundle);
                }
                break;
            case R.id.xbtn_wx:
                tagInfo = (GoodsInfo) v.getTag();
                if (tagInfo != null && !TextUtils.isEmpty(goodid)) {
                    String wx = tagInfo.getWechat();
                    String name = tagInfo.getName();
                    bundle = new Bundle();
                    bundle.putString("weburl", wx);
                    bundle.putString("name", name);
                    bundle.putString("goodid", goodid);
                    bundle.putInt("type", 3);
                    UIHelper.showWeb(mContext, bundle);
                }
                break;
            case R.id.xbtn_activity:
                tagInfo = (GoodsInfo) v.getTag();
                // Unlike the other link buttons, this one needs only the tag and passes goodid
                // even when it is empty.
                if (tagInfo != null) {
                    List<Activity> activities = tagInfo.getActivities();
                    bundle = new Bundle();
                    bundle.putSerializable("activities", (Serializable) activities);
                    bundle.putString("goodid", goodid);
                    UIHelper.showEvent(mContext, bundle);
                }
                break;
            case R.id.xbtn_close:
                vPullDoor.autoFinish();
                break;
        }
    }

    /**
     * 开始执行进度 文字进度变化
     */
    private void startPregressText() {
        // Cancels any earlier task and timer before creating new ones, so only one ticker posts
        // percentages at a time.
        if (textTask != null)
            textTask.cancel();

        textTask = new TimerTask() {
            // Counters belong to this task instance, so each run starts again at 0%.
            int percent = 0;
            int ticksAt98 = 0;

            @Override
            public void run() {
                Message msg = new Message();
                // At one tick every 50 ms, percent climbs 2 per tick to 80 in 40 ticks, then 1 per
                // tick to 98 by tick 58. After that no more percent messages are sent.
                if (percent < 80) {
                    percent += 2;
                    msg.obj = percent;
                    msg.what = ChangeProgressText;
                    handler.sendMessage(msg);
                } else {
                    if (percent < 98) {
                        ++percent;
                        msg.obj = percent;
                        msg.what = ChangeProgressText;
                        handler.sendMessage(msg);
                    }
                }
                // ticksAt98 is 1 on tick 58 and reaches 5 on tick 62, about 3.05 s after the
                // start, posting the timeout once. The counter keeps growing past 5, so the
                // message is never sent again.
                if (percent == 98) {
                    ++ticksAt98;
                    if (ticksAt98 == 5) {
                        msg.what = LoadingStopAnimation;
                        msg.obj = false;
                        handler.sendMessage(msg);
                    }
                } else {
                    if (percent == 98) {
                        ++ticksAt98;
                        if (ticksAt98 == 50) {
                            msg.what = LoadingStopAnimation;
                            msg.obj = false;
                            handler.sendMessage(msg);
                        }
                    }
                }
            }
        };
        if (textTimer != null)
            textTimer.cancel();
        textTimer = new Timer();
        // Runs on the Timer's background thread with no initial delay and a 50 ms period, which is
        // why every update goes through the handler.
        textTimer.schedule(textTask, 0, 50);
    }

    /**
     * Cancels and clears both the task and the timer. Messages they have already queued are
     * removed afterwards in loadingStopAnimation.
     */
    private void stopProgressText() {
        textTask.cancel();
        textTask = null;
        textTimer.cancel();
        textTimer = null;
    }

    private TimerTask textTask;
    private Timer textTimer;

    /**
     * Recording is not supported: this reports false and stopRecord returns no bitmap.
     */
    @Override
    public boolean startRecord() {
        return false;
    }

    @Override
    public Bitmap stopRecord() {
        return null;
    }

    @Override
    public void switchCamera() {
    }

    /**
     * Reports no flash mode. The flash is set on mCameraView directly in onCreate.
     */
    @Override
    public CameraView.FlashMode getFlashMode() {
        return null;
    }

    @Override
    public void setFlashMode(CameraView.FlashMode mode) {
    }

    @Override
    public void takePicture(Camera.PictureCallback pictureCallback, CameraContainer.TakePictureListener takePictureListener) {
        // The callback receives the JPEG bytes and the listener receives the capture-end events,
        // both supplied by onClick.
        mCameraView.takePicture(pictureCallback, takePictureListener);
    }

    @Override
    public int getMaxZoom() {
        return mCameraView.getMaxZoom();
    }

    @Override
    public void setZoom(float value) {
        mCameraView.setZoom(value);
    }

    @Override
    public float getZoom() {
        return mCameraView.getZoom();
    }

    /**
     * Shows the result panel once capture ends, which also turns off tap-to-focus until it is
     * hidden.
     */
    @Override
    public void onTakePictureEnd(Bitmap bm) {
        vPullDoor.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimtionEnd(Bitmap bm, boolean isAnim) {

    }

    /**
     * On dismissal of the pull door, closes this screen and sends a JUMP_INDEX broadcast;
     * onBackPressed does the same before its super call.
     */
    @Override
    public void onDesmiss() {
        finish();
        sendReceiverMsg(OperateType.JUMP_INDEX, "", false, -1);
    }

    @Override
    public void onBackPressed() {
        finish();
        sendReceiverMsg(OperateType.JUMP_INDEX, "", false, -1);
        super.onBackPressed();
    }


}
