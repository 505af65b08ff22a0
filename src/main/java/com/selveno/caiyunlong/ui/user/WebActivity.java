/*
 * Shows either a web page or a WeChat ID prompt, chosen by the "type" extra. initCreateValue fills
 * weburl, goodid, name and type from the intent extras, and onCreate reads them after
 * super.onCreate returns, so they must be set by then. With type 3, weburl holds a WeChat ID that
 * is shown as text; a long press copies it to the clipboard and then opens WeChat through api. Any
 * other type loads weburl in the WebView, shows progress in lltProgress and sets the title once
 * loading reaches 100. If a goodid extra is present, an action report is posted to the server
 * first.
 */
package com.selveno.caiyunlong.ui.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.config.base.BaseActivity;
import com.selveno.caiyunlong.config.data.Constants;
import com.selveno.caiyunlong.config.data.Params;
import com.selveno.caiyunlong.net.BaseHandler;
import com.selveno.caiyunlong.net.BaseNetHandler;
import com.selveno.caiyunlong.net.handler.BoolHandler;
import com.selveno.mylibrary.bundle.BundleType;
import com.selveno.mylibrary.bundle.BundleValue;
import com.selveno.mylibrary.utils.HttpUtils;
import com.selveno.mylibrary.utils.ToastUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WebActivity extends BaseActivity {
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.tx_title)
    TextView txTitle;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.webview)
    WebView webview;
    @Bind(R.id.tx_wx)
    TextView txWx;

    @Bind(R.id.llt_progress)
    LinearLayout lltProgress;
    @Bind(R.id.lbtn_copy)
    LinearLayout lbtnCopy;


    /**
     * These fields keep their defaults when an extra is absent: null strings and type 0.
     */
    @BundleValue(type = BundleType.STRING)
    private String weburl;
    @BundleValue(type = BundleType.STRING)
    private String goodid = null;

    @BundleValue(type = BundleType.STRING)
    private String name;
    @BundleValue(type = BundleType.INTEGER)
    private int type = 0;

    /**
     * This is created only in the type 3 branch of onCreate. The copy area that leads to
     * onLongClick is made visible only in that branch too.
     */
    private IWXAPI api;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btnBack.setVisibility(View.VISIBLE);
        // The title stays as this placeholder until a page finishes loading, or until the type 3
        // branch replaces it.
        txTitle.setText("LOADING...");
        // The report is sent for every type whenever goodid came in the extras, and the current
        // type is sent with it.
        if (goodid != null) {
            addAction(goodid);
        }
        // In this branch weburl is not loaded as a page, and initWeb is never called, so the
        // WebView stays unconfigured.
        if (type == 3) {
            lltProgress.setVisibility(View.GONE);
            lbtnCopy.setVisibility(View.VISIBLE);

            txWx.setText("微信号:" + weburl);
            txTitle.setText("微信提示");
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
            // The same id string is used here as in createWXAPI.
            api.registerApp("YOUR_WECHAT_APP_ID");
        } else {
            lltProgress.setVisibility(View.VISIBLE);
            lbtnCopy.setVisibility(View.GONE);

            initWeb();
        }
    }

    /**
     * Posts ADD_ACTION with the params built from goodid and type. BoolHandler parses the reply
     * and BaseNetHandler reports the result to this activity under the ADD_ACTION key.
     */
    private void addAction(String goodid) {
        Log.d("------url-------",Constants.ADD_ACTION);
        Log.d("------Params-------",Params.addActionParams(goodid,type).toString());
        BaseHandler parseHandler = new BoolHandler();
        parseHandler.setHandler(new BaseNetHandler(this, Constants.ADD_ACTION));
        HttpUtils.post(mContext, Constants.ADD_ACTION, Params.addActionParams(goodid,type), parseHandler);
    }

    @Override
    public void initCreateValue() {
        super.initCreateValue();
        // Each key is checked on its own, so a missing key leaves only that field at its default.
        // The getExtras null check keeps an intent without extras from throwing.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("weburl")) {
            weburl = getIntent().getExtras().getString("weburl");
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("goodid")) {
            goodid = getIntent().getExtras().getString("goodid");
        } if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("name")) {
            name = getIntent().getExtras().getString("name");
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("type")) {
            type = getIntent().getExtras().getInt("type");
        }
    }


    @OnLongClick(R.id.lbtn_copy)
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.lbtn_copy:
                // Build.VERSION.SDK is the API level as a string. Copying runs only above
                // GINGERBREAD_MR1 (level 10). At or below that level nothing is copied, but WeChat
                // is still opened below.
                if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    //当前系统大于等于3.0
                    android.content.ClipboardManager cmb = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText(null, weburl));
                    ToastUtils.showToast(mContext, "已添加内容到粘贴板！");
                }
                // After 500 ms the runnable checks for WeChat through api: it opens the app if it
                // is installed and shows a toast if it is not.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!api.isWXAppInstalled()) {
                            ToastUtils.showToast(mContext, "用户未安装微信,请到应用商店下载!");
                        } else {
                            api.openWXApp();
                        }
                    }
                }, 500);
                break;
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    private void initWeb() {
        // A 25 percent initial scale, together with the wide viewport and the zoom controls, lets
        // a wide page fit on screen and still be zoomed in.
        webview.setInitialScale(25);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(weburl);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to a browser.
        webview.setWebViewClient(new WebViewClient());
        // Set WebChromeClient
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The null check covers callbacks that arrive after unbind has cleared the fields.
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    if (newProgress == 0) {
                        lltProgress.setVisibility(View.VISIBLE);
                    }
                    // On completion the title depends on type: 2 and 4 get fixed labels, and any
                    // other value shows the name extra, which may be null if it was not passed.
                    if (newProgress == 100) {
                        switch (type){
                            case 2:
                                txTitle.setText("微博");
                                break;
                            case 4:
                                txTitle.setText("视频");
                                break;
                            default:
                                txTitle.setText(name);
                                break;
                        }
                        lltProgress.setVisibility(View.GONE);
                    }
                }
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
    }

    @OnClick(R.id.btn_back)
    @Override
    public void onClick(View v) {
        // The base class handles the click first; the back button then closes the activity.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webview.reload();
    }

}
