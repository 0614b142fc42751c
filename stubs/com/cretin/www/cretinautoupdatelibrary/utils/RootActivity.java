// Working replacement of the cretin AutoUpdate v2 RootActivity: base of the app's update screen; holds the
// offered release (downloadInfo), starts and cancels its download and routes progress to the screen's
// listeners. A forced update can't be left with the back key.
package com.cretin.www.cretinautoupdatelibrary.utils;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cretin.www.cretinautoupdatelibrary.interfaces.AppDownloadListener;
import com.cretin.www.cretinautoupdatelibrary.interfaces.MD5CheckListener;
import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo;

public abstract class RootActivity extends AppCompatActivity {

    static final String EXTRA_INFO = "info";

    public DownloadInfo downloadInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadInfo = getIntent().getParcelableExtra(EXTRA_INFO);
        AppUpdateUtils.getInstance().setListeners(obtainDownloadListener(), obtainMD5CheckListener());
        if (downloadInfo != null && AppUpdateUtils.getInstance().getUpdateConfig().isAutoDownloadBackground()) {
            download();
        }
    }

    public abstract AppDownloadListener obtainDownloadListener();

    public MD5CheckListener obtainMD5CheckListener() {
        return null;
    }

    public void download() {
        if (downloadInfo != null) {
            AppUpdateUtils.getInstance().download(downloadInfo);
        }
    }

    public void cancelTask() {
        AppUpdateUtils.getInstance().cancelTask();
    }

    @Override
    public void onBackPressed() {
        if (downloadInfo == null || !downloadInfo.isForceUpdateFlag()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUpdateUtils.getInstance().setListeners(null, null);
    }
}
