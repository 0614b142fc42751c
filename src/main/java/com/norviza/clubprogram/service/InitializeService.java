/*
 * Runs one-time app startup work on the IntentService worker thread when it receives ACTION_INIT.
 * initialize first configures the auto-update library with an OkHttp-based download connection. It
 * then installs an HTTP response cache in the SVGA storage directory. Last, it initializes the
 * chat SDK through startSdk and initSdk, but only when ClubUtils.isNotFirstIn() returns true.
 * Intents that are null or carry any other action are ignored.
 */
package com.norviza.clubprogram.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.http.HttpResponseCache;

import app.chat.helper.ChatHelper;
import app.glide.StorageConfig;

import app.util.ClubUtils;
import com.cretin.www.cretinautoupdatelibrary.net.OkHttp3Connection;
import app.util.StorageUtils;

import com.cretin.www.cretinautoupdatelibrary.utils.SSLUtils;
import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils;
import com.norviza.clubprogram.entiy.VersionData;
import com.norviza.clubprogram.view.CustomActivity;

import goodnight.not.club.R;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import com.cretin.www.cretinautoupdatelibrary.model.UpdateConfig;

import okhttp3.OkHttpClient;

public class InitializeService extends IntentService {
    /**
     * The action callers must set on the start intent; initialize runs only for an exact match.
     */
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
        // The updater is configured before the cache step, and a cache failure is caught, so the
        // SDK start below still runs.
        configureUpdater();
        try {
            // SVGA 动画的 HTTP 缓存
            File httpCacheDir = new File(StorageUtils.getStorageDir(getApplicationContext(), StorageConfig.svgaDir), "svga");
            // 128 * 1024 * 1024 = 134,217,728 bytes, the cache's size limit.
            int cacheSize = 128 * 1024 * 1024; // 128MiB
            // HttpResponseCache.install makes this the default cache for HttpURLConnection
            // requests in the process; an IOException is only logged.
            HttpResponseCache.install(httpCacheDir, cacheSize);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // On the first launch the chat SDK is not initialized here.
        if (ClubUtils.isNotFirstIn()) {
            startSdk();
        }

    }

    /**
     * Hands the Application to the ChatHelper singleton; startSdk reaches it only through this
     * method.
     */
    public void initSdk() {
        ChatHelper.getInstance().init(getApplication());
    }

    // 配置自动更新
    public void configureUpdater() {
        // All three timeouts are 30 seconds, failed connections are retried, and hostnames are
        // checked with the platform's default HTTPS verifier.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .writeTimeout(30000L, TimeUnit.MILLISECONDS)
                .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                .retryOnConnectionFailure(true);

        // The OkHttp builder reaches the library through OkHttp3Connection.Creator, so update
        // downloads use the timeouts above, and VersionData is given as the model class for update
        // data.
        final UpdateConfig updatecfg = new UpdateConfig()
                .setDebug(true)
                .setDataSourceType(12)
                .setShowNotification(true)
                .setNotificationIconRes(R.mipmap.icon_launcher)
                .setUiThemeType(399)
                .setAutoDownloadBackground(false)
                .setCustomActivityClass(CustomActivity.class)
                .setNeedFileMD5Check(false)
                .setCustomDownloadConnectionCreator(new OkHttp3Connection.Creator(builder)).setModelClass(new VersionData());
        // Registers the finished configuration with the Application; the library does its work
        // from this point on.
        AppUpdateUtils.init(getApplication(), updatecfg);
    }

    public void startSdk() {
        initSdk();
    }
}
