// Working replacement of the cretin AutoUpdate v2 AppUpdateUtils: parses the version JSON into the
// configured model, opens the configured update screen when the model's version code is above the
// installed one, downloads the APK over OkHttp with progress, optionally checks its MD5, and hands it
// to the system installer through InstallFileProvider.
package com.cretin.www.cretinautoupdatelibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.pm.PackageInfoCompat;
import androidx.core.util.Consumer;

import com.cretin.www.cretinautoupdatelibrary.interfaces.AppDownloadListener;
import com.cretin.www.cretinautoupdatelibrary.interfaces.MD5CheckListener;
import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo;
import com.cretin.www.cretinautoupdatelibrary.model.LibraryUpdateEntity;
import com.cretin.www.cretinautoupdatelibrary.model.UpdateConfig;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AppUpdateUtils {

    private static final String TAG = "AppUpdateUtils";
    private static final AppUpdateUtils INSTANCE = new AppUpdateUtils();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private UpdateConfig updateConfig = new UpdateConfig();
    private Call downloadCall;
    private AppDownloadListener downloadListener;
    private MD5CheckListener md5CheckListener;

    public static AppUpdateUtils getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, UpdateConfig config) {
        INSTANCE.context = context.getApplicationContext();
        if (config != null) {
            INSTANCE.updateConfig = config;
        }
    }

    public Context getContext() {
        return context;
    }

    public UpdateConfig getUpdateConfig() {
        return updateConfig;
    }

    /** Parses the version JSON into the configured model class and offers the update if it is newer. */
    public void checkUpdate(String json) {
        Object model = updateConfig.getModelClass();
        if (context == null || !(model instanceof LibraryUpdateEntity)) {
            Log.w(TAG, "checkUpdate needs init() with a LibraryUpdateEntity model");
            return;
        }
        // The argument is always parsed as version JSON in this stub, and dataSourceType is never
        // read, unlike the library, which can also take a URL and fetch the JSON from it.
        LibraryUpdateEntity entity = (LibraryUpdateEntity) new Gson().fromJson(json, model.getClass());
        if (entity == null) {
            return;
        }
        long installed = installedVersionCode();
        if (entity.getAppVersionCode() <= installed) {
            return;
        }
        boolean force = entity.forceAppUpdateFlag() == 1
                || (entity.forceAppUpdateFlag() == 2 && listsCode(entity.getAppHasAffectCodes(), installed));
        DownloadInfo info = new DownloadInfo(entity.getAppApkUrls(), entity.getAppVersionCode(),
                entity.getAppVersionName(), entity.getAppUpdateLog(), force, entity.getFileMd5Check());
        Class activity = updateConfig.getCustomActivityClass();
        // Without a custom activity class nothing opens in this stub, and uiThemeType is never
        // read, unlike the library, which then shows its own update screen in the configured
        // theme.
        if (activity == null) {
            Log.w(TAG, "no update screen configured");
            return;
        }
        context.startActivity(new Intent(context, activity).putExtra(RootActivity.EXTRA_INFO, info)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    private long installedVersionCode() {
        try {
            return PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static boolean listsCode(String codes, long code) {
        if (codes == null) {
            return false;
        }
        for (String part : codes.split("[|,;\\s]+")) {
            if (part.trim().equals(String.valueOf(code))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDownloading() {
        return INSTANCE.downloadCall != null;
    }

    void setListeners(AppDownloadListener downloadListener, MD5CheckListener md5CheckListener) {
        this.downloadListener = downloadListener;
        this.md5CheckListener = md5CheckListener;
    }

    public void download(DownloadInfo info) {
        if (downloadCall != null) {
            notifyListener(l -> l.onStart());
            return;
        }
        OkHttpClient.Builder builder = updateConfig.getCustomDownloadConnectionCreator() != null
                ? updateConfig.getCustomDownloadConnectionCreator().getBuilder() : new OkHttpClient.Builder();
        final File file = new File(InstallFileProvider.apkDir(context), "update_" + info.getProdVersionCode() + ".apk");
        final Call call = builder.build().newCall(new Request.Builder().url(info.getApkUrl()).build());
        downloadCall = call;
        // Progress goes only to the listening update screen; this stub posts no download
        // notification whatever isShowNotification and notificationIconRes say, unlike the
        // library, which can show the download's progress in a notification.
        notifyListener(l -> l.onStart());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                finish(c, () -> notifyListener(l -> {
                    if (c.isCanceled()) {
                        l.onCancel();
                    } else {
                        l.onFailed(e.getMessage());
                    }
                }));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int shown = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != shown) {
                                shown = percent;
                                notifyListener(l -> l.onProgress(percent));
                            }
                        }
                    }
                } catch (IOException e) {
                    onFailure(c, e);
                    return;
                }
                finish(c, () -> {
                    notifyListener(l -> l.onComplete(file.getAbsolutePath()));
                    if (checkMd5(file, info.getMd5Check())) {
                        install(file);
                    }
                });
            }
        });
    }

    private boolean checkMd5(File file, String expected) {
        if (!updateConfig.isNeedFileMD5Check()) {
            return true;
        }
        String actual = md5(file);
        boolean ok = actual != null && actual.equalsIgnoreCase(expected);
        if (md5CheckListener != null) {
            if (ok) {
                md5CheckListener.onInstallSuccess();
            } else {
                md5CheckListener.onInstallFailed(file.getAbsolutePath(), "MD5 " + actual + " != " + expected);
            }
        }
        return ok;
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    private void install(File file) {
        Uri uri = InstallFileProvider.uriFor(context, file);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.w(TAG, "no installer for " + file, e);
        }
    }

    private void finish(Call call, Runnable then) {
        mainHandler.post(() -> {
            if (downloadCall == call) {
                downloadCall = null;
            }
            then.run();
        });
    }

    /** Runs on the main thread, and only while an update screen is listening. */
    private void notifyListener(Consumer<AppDownloadListener> action) {
        mainHandler.post(() -> {
            if (downloadListener != null) {
                action.accept(downloadListener);
            }
        });
    }

    public void cancelTask() {
        if (downloadCall != null) {
            downloadCall.cancel();
        }
    }
}
