/*
 * Shows one web page, passed in through the "url" intent extra, in a WebView with a title bar and
 * a progress bar. initPresenter reads the extras and, when the title is hidden, adds the logged-in
 * user's id and token as a query string. It then applies the WebSettings, starts the load and
 * installs both web clients. The chrome client keeps the progress bar and title text in step with
 * the page. The view client catches navigations: a few substring-matched URLs finish the activity,
 * go to main or login, or hide the back area, and all other URLs go to UriRouter.handleUri.
 */
package com.norviza.clubprogram.view.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;

import app.util.TitleBarHelper;
import app.util.UriRouter;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseActivity;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.view.MainActivity;
import com.norviza.clubprogram.view.login.activity.LoginActivity;

import goodnight.not.club.R;

public class WebviewActivity extends BaseActivity {

    /**
     * Created at the start of initPresenter. The web client callbacks use it to set the title and
     * hide the back layout, so they depend on initPresenter having run first.
     */
    private TitleBarHelper titleHelper;

    @BindView(R.id.rl_title) RelativeLayout rlTitle;
    @BindView(R.id.webview) WebView webview;
    @BindView(R.id.progressBar) ProgressBar progressBar;

    private boolean keyboardClosed = false;
    private void configureWebClients() {
        // Web view 打开链接
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it again if hidden and sets its
                // progress, so a second navigation after a finished load brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if(progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each title the page reports replaces the title bar text.
                titleHelper.setTitle(title);
            }
        });

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matching is by substring, not by exact scheme, so any URL that contains these
                // texts anywhere also closes the activity. Returning true keeps the WebView from
                // loading the URL itself.
                if (url.contains("mlt://back") || url.contains("in-app")) {
                    finish();
                    return true;
                } else if (url.contains("mls://close-model")) {
                    jumpToMainOrLogin();
                    return true;
                }
                else if(url.contains("mls://close-keyboard")){
                    titleHelper.showBackLayout().setVisibility(View.GONE);
                    keyboardClosed = true;
                    return true;
                }
                // UriRouter decides every other URL. Its boolean tells the WebView whether the
                // load was consumed (true) or should go on as normal (false).
                return UriRouter.handleUri(WebviewActivity.this, getSupportFragmentManager(), url);
            }
        });
    }

    /**
     * Passes only the URL, so the title bar stays visible: initPresenter reads "hideTitle" with a
     * default of false.
     */
    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, WebviewActivity.class).putExtra("url", url));
    }

    /**
     * With isHiddenTitle true, initPresenter adds user id and token to the URL and hides the whole
     * title bar.
     */
    public static void startWithHiddenTitle(Context context, String url, boolean isHiddenTitle) {
        context.startActivity(new Intent(context, WebviewActivity.class).putExtra("url", url)
                .putExtra("hideTitle", isHiddenTitle));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initViews() {
      
    }

    @Override
    protected void initPresenter() {
        titleHelper = new TitleBarHelper(this);

        // With no URL nothing is configured or loaded, and the web clients are never installed.
        String url = getIntent().getStringExtra("url");
        if (url == null) {
            return;
        }


        boolean isHide = getIntent().getBooleanExtra("hideTitle", false);
        if (isHide) {
            UserInfo userInfo = MyApplication.getInstance().getUserInfo();
            url += "?user_id=" + userInfo.getUserId() + "&token=" + userInfo.getToken();
            rlTitle.setVisibility(View.GONE);
        }

        // This check runs after the query was added, so the added text is searched as well.
        if(url.contains("login")){
            titleHelper.showBackLayout().setVisibility(View.GONE);
        }


        webview.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webview.getSettings().setUseWideViewPort(true); // 将图片调整到适合webview的大小
        webview.getSettings().setSupportZoom(true); // 支持缩放，默认为true。
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBuiltInZoomControls(false);
        webview.getSettings().setSupportMultipleWindows(true);
        // 载入页面
        webview.loadUrl(url);
        configureWebClients();
        webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    @Override
    protected void initData() {

    }

    /**
     * Opens MainActivity when logged in and LoginActivity otherwise. The activity finishes in both
     * cases, so back does not return to this page.
     */
    public void jumpToMainOrLogin() {
        if (MyApplication.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
