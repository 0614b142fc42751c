/*
 * Shows one of two server web pages, an account page and a health page, in a WebView under two tab
 * buttons, with a progress bar and a back button. Callers start it through startAccountWebview,
 * whose tab index travels as the "pos" extra and is read in initPresenter. initPresenter
 * configures the WebView, installs the clients from initWebView, wires the clicks and loads the
 * current tab. Every load goes through loadTabUrl, which reads the logged-in user on each call.
 * Links the page opens either close the screen, leave for the main or login screen, or go to
 * UriRouter.
 */
package com.norviza.clubprogram.view.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import app.util.UriRouter;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseActivity;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.view.MainActivity;
import com.norviza.clubprogram.view.login.activity.LoginActivity;

import goodnight.not.club.R;

public class AccountWebviewActivity extends BaseActivity {


    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tv_left)
    TextView backTv;

    @BindView(R.id.ll_account)
    LinearLayout accountLayout;

    @BindView(R.id.ll_health)
    LinearLayout healthLayout;

    public static int accountTab = 0;
    public static int healthTab = 1;
    /**
     * The tab to show: initPresenter sets it from the intent, and each tab click overwrites it
     * before calling loadTabUrl.
     */
    private int currentTab = accountTab;

    private void initWebView() {
        webview.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 100 means the page finished, so the bar hides; any lower value shows it again,
                // so a later navigation brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    }
                    progressBar.setProgress(newProgress);//设置进度值
                }
            }

            //获取Web页中的标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

        });
        //截取H5页面传递过来的数据
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matching is by substring anywhere in the URL, so a link carrying "in-app" in its
                // query also closes the screen; these first two branches return true so the
                // WebView does not load the URL itself.
                if (url.contains("mlt://back") || url.contains("in-app")) {
                    finish();
                } else if (url.contains("mls://close-model")) {
                    routeToMainOrLogin();
                } else {
                    // UriRouter decides every other URL, and its boolean goes straight back to the
                    // WebView, where false lets the WebView load the page.
                    return UriRouter.handleUri(AccountWebviewActivity.this, getSupportFragmentManager(), url);
                }

                return true;
            }

        });

    }

    /**
     * whichTab is stored as "pos"; other values than accountTab or healthTab make loadTabUrl load
     * nothing.
     */
    public static void startAccountWebview(Context context, int whichTab) {
        context.startActivity(
                new Intent(context, AccountWebviewActivity.class)
                        .putExtra("pos", whichTab));
    }

    private void loadTabUrl() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        // Without user info there is no id or token for the URL, so nothing loads and the tab
        // selection stays as it was.
        if (userInfo == null) return;
        if (currentTab == accountTab) {
            accountLayout.setSelected(true);
            healthLayout.setSelected(false);
            // Sex value 1 opens the user-vip page and any other value the charm-level page; each
            // URL carries the user id and token as query parameters.
            if (userInfo.getSex() == 1) {
                webview.loadUrl("https://app.service.example/background/user-vip?user_id=" + userInfo.getUserId() + "&token=" + userInfo.getToken());
            } else {
                webview.loadUrl("https://app.service.example/background/charm-level?user_id=" + userInfo.getUserId() + "&token=" + userInfo.getToken());
            }
        } else if (currentTab == healthTab) {
            accountLayout.setSelected(false);
            healthLayout.setSelected(true);
            webview.loadUrl("https://app.service.example/background/health-level.html?user_id=" + userInfo.getUserId() + "&token=" + userInfo.getToken());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account_webview;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initPresenter() {

        currentTab = getIntent().getIntExtra("pos", accountTab);

        WebSettings webSettings = webview.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadsImagesAutomatically(true);
        webview.getSettings().setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportMultipleWindows(true);
        // The clients are installed before the first loadTabUrl, so the first page's progress and
        // links are already handled.
        initWebView();
        webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentTab = accountTab;
                loadTabUrl();
            }
        });
        healthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentTab = healthTab;
                loadTabUrl();
            }
        });
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        loadTabUrl();
    }

    @Override
    protected void initData() {

    }

    /**
     * Reached from the page's close-model link; either way this screen finishes, leaving the main
     * screen when logged in and the login screen otherwise.
     */
    public void routeToMainOrLogin() {
        if (MyApplication.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

}
