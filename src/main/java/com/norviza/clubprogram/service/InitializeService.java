package com.norviza.clubprogram.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.http.HttpResponseCache;

import app.chat.helper.ChatHelper;
import app.glide.StorageConfig;

import app.util.ClubUtils;
import util.OkHttpConnection;
import app.util.StorageUtils;

import com.cretin.www.cretinautoupdatelibrary.utils.h_2;
import com.norviza.clubprogram.entiy.VersionData;
import com.norviza.clubprogram.view.CustomActivity;

import goodnight.not.club.R;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import l3.b_2;

import okhttp3.OkHttpClient;

/**
 * Does startup work on the IntentService worker thread, off the main thread. It acts only on
 * ACTION_INIT and ignores any other action.
 */
public class InitializeService extends IntentService {
    private static final String ACTION_INIT = "com.norviza.clubprogram.service.action.INIT";

    public InitializeService() {
        super("InitializeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_INIT.equals(action)) {
                initialize();
            }
        }
    }

    private void initialize() {
        configureUpdater();
        try {
            // SVGA 动画的 HTTP 缓存
            File httpCacheDir = new File(StorageUtils.getStorageDir(getApplicationContext(), StorageConfig.svgaDir), "svga");
            // 128 * 1024 * 1024 = 134,217,728 bytes, which still fits in an int.
            int cacheSize = 128 * 1024 * 1024; // 128MiB
            // This becomes the process-wide cache for HttpURLConnection. If installing it fails,
            // the error is only logged and startup goes on.
            HttpResponseCache.install(httpCacheDir, cacheSize);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // When isNotFirstIn() returns false, the chat SDK is not initialised here.
        if (ClubUtils.isNotFirstIn()) {
            startSdk();
        }

    }

    public void initSdk() {
        ChatHelper.getInstance().init2(getApplication());
    }

    // 配置自动更新
    public void configureUpdater() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .d(30000L, TimeUnit.SECONDS)
                .k(30000L, TimeUnit.SECONDS)
                .n(30000L, TimeUnit.SECONDS)
                .i(new h_2.a_2())
                .l(true);

        final b_2 updatecfg = new b_2()
                .o(true)
                .n(12)
                .s(true)
                .r(R.mipmap.icon_launcher)
                .t(399)
                .k(false)
                .l(CustomActivity.class)
                .q(false)
                .m(new OkHttpConnection.Creator(builder)).p(new VersionData());
        // Registration uses the application context, because the service stops itself once
        // onHandleIntent returns.
        com.cretin.www.cretinautoupdatelibrary.utils.a_2.A(getApplication(), updatecfg);
    }

    public void startSdk() {
        initSdk();
    }
}
