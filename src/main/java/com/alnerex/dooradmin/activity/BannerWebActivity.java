/*
 * Shows a web page whose address and heading come from the launching Intent's "banner_url" and
 * "banner_title" extras, in a WebView with file and content access turned off. onCreate sets the
 * layout, then initWebView binds the views and configures the WebView, then loadBanner reads the
 * extras, so initWebView must run first or loadBanner would use unset fields. Script on the page
 * reaches the activity through the object registered as "android". Through it, the page can start
 * a download service while a dialog is shown, which dismissDownloadDialog later closes, or open
 * CoupleActivity and close this screen.
 */
package com.alnerex.dooradmin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.recerver.DownLoadAdminReceiver;

import app.common.AppUtils;

import me.jessyan.art.mvp.IPresenter;

public class BannerWebActivity extends BaseActivity {

    private WebView webView;// web控件

    private TextView titleView;
    private Dialog loadingDialog;

    @Nullable
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        // The layout is set directly in onCreate instead of through this value.
        return 0;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bannerweb);

        initWebView();

        loadBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the heading in title_layout is set again from the same extra
        // each time the screen returns.
        updateTitle();
    }

    private void updateTitle()
    {
        View currentView = findViewById(R.id.title_layout);
        // This local shadows the field: it is the heading inside title_layout, while the field
        // holds tv_web_title.
        TextView titleView = currentView.findViewById(R.id.tv_title_text);
        titleView.setText(getIntent().getStringExtra("banner_title"));
    }

    private void loadBanner() {
        titleView.setText(getIntent().getStringExtra("banner_title"));
        webView.loadUrl(getIntent().getStringExtra("banner_url"));
    }

    private void initWebView()
    {
        titleView = findViewById(R.id.tv_web_title);

        webView = (WebView) findViewById(R.id.web_banner);

        // Each creation wipes cache, form data, history, find matches and SSL choices, so nothing
        // from an earlier visit carries into this page.
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        webView.clearMatches();
        webView.clearSslPreferences();
        WebSettings settings = webView.getSettings();

        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        settings.setLoadWithOverviewMode(false);
        settings.setAppCacheEnabled(true);
        settings.setSaveFormData(false);

        settings.setSupportZoom(true);    //支持缩放
        settings.setUseWideViewPort(true); //将图片调整到适合webView的大小


        // LOAD_NO_CACHE makes the WebView load from the network rather than its cache, even though
        // the app cache is enabled above.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        String userAgent = settings.getUserAgentString();  //获取webview缺省UA

        //根据密度不同设置适合的屏幕
        int screenDensity = getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        // The MEDIUM start value is replaced in every branch: 120 dpi gives CLOSE, 160 dpi gives
        // MEDIUM, and any other density, such as 240 or 480, gives FAR.
        switch (screenDensity){
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            default:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
        }
        settings.setDefaultZoom(zoomDensity);

        // Starts the page at 100 percent scale.
        webView.setInitialScale(100);

        webView.getSettings().setJavaScriptEnabled(true);  //设置js调用

        //添加js交互接口类，并起别名 android
        webView.addJavascriptInterface(new JsBridge(), "android");


        // 设置WebViewClient类
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    public void startDownload(String url)
    {
        //要求弹出提示框
        loadingDialog = AppUtils.createDownloadingDialog(this);
        loadingDialog.show();

        // Puts this activity in a static field of AppUtils, where code outside this class can
        // reach it while the download runs.
        AppUtils.bannerActivity = this;

        // The URL goes to DownLoadAdminReceiver under the "mDownloadUrl" key and is started with
        // startService.
        Intent downloadIntent = new Intent(this, DownLoadAdminReceiver.class);
        downloadIntent.putExtra("mDownloadUrl", url); // 添加要下载的文件
        startService(downloadIntent);
    }

    //现在需要关闭这边的载入
    public void dismissDownloadDialog()
    {
        // The dialog exists only after startDownload has run; a call before that does nothing.
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
    }

    public class JsBridge {

        @JavascriptInterface
        public void getAndroid(String url){
            // Called on the WebView's bridge thread: the download starts on the main thread, and
            // only for a page on the site this screen was opened with.
            runOnUiThread(() -> {
                if (TextUtils.equals(Uri.parse(String.valueOf(webView.getUrl())).getHost(),
                        Uri.parse(String.valueOf(getIntent().getStringExtra("banner_url"))).getHost())) {
                    startDownload(url);
                }
            });
        }

        @JavascriptInterface
        public void getIos(String url){
            // Only shows a toast; no download is started.
            ToastUtils.showShort("不支持IOS管理端下载");
        }

        @JavascriptInterface
        public void toFeedBook(String qrCode)
        {
            Intent userAdditionIntent = new Intent(BannerWebActivity.this, CoupleActivity.class);
            // The qrCode argument is passed on as the "type" extra.
            userAdditionIntent.putExtra("type", qrCode);
            startActivity(userAdditionIntent);
            // Closing this screen means Back from CoupleActivity does not return to the web page.
            finish();
        }
    }
}
