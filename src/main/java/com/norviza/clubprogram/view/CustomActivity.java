/*
 * Shows an update prompt on top of the update library's RootActivity, whose downloadInfo supplies
 * the change log, the force-update flag and the APK URL. The update button either opens the app
 * market page or calls download(). After download() starts, the listener returned by
 * obtainDownloadListener writes the progress into the button text and restores the label when the
 * download completes, fails or is cancelled.
 */
package com.norviza.clubprogram.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.util.DeviceInfoUtils;
import app.util.TextLengthUtils;

import com.cretin.www.cretinautoupdatelibrary.utils.RootActivity;
import com.cretin.www.cretinautoupdatelibrary.utils.ResUtils;

import goodnight.not.club.R;

import com.cretin.www.cretinautoupdatelibrary.interfaces.AppDownloadListener;
import com.cretin.www.cretinautoupdatelibrary.interfaces.MD5CheckListener;

/**
 * Update prompt screen. obtainDownloadListener and obtainMD5CheckListener supply its callbacks.
 */
public class CustomActivity extends RootActivity {

    private TextView tvInfo;

    private TextView tvUpdate;

    private TextView tvCancel;

    /**
     * The listeners are attached before onCreate checks downloadInfo, but they read it only when
     * clicked.
     */
    private void initViews() {
        tvInfo = (TextView) findViewById(R.id.tv_info);
        tvUpdate = (TextView) findViewById(R.id.tv_update);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancelTask runs before finish.
                cancelTask();
                finish();
            }
        });

        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //为空则跳转至应用市场
                if (TextLengthUtils.isEmptyOrNull(downloadInfo.getApkUrl())) {
                    try {
                        // Without an APK URL, the market page for this app's own package is
                        // opened; FLAG_ACTIVITY_NEW_TASK starts it in a task of its own.
                        Uri uri = Uri.parse("market://details?id=" + DeviceInfoUtils.getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    } catch (Exception e) {
                        // If no app handles the market URI, the exception is only printed and the
                        // click has no visible effect.
                        e.printStackTrace();
                    }

                } else {
                    download();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);
        initViews();

        // Without update info there is nothing to show, so the screen closes before downloadInfo
        // is dereferenced below.
        if (downloadInfo == null) {
            finish();
            return;
        }
        // A forced update hides the cancel button, which leaves update as the only button.
        if (downloadInfo.isForceUpdateFlag()) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
        }
        tvInfo.setText(downloadInfo.getUpdateLog());
    }

    @Override
    public AppDownloadListener obtainDownloadListener() {
        return new AppDownloadListener() {
            @Override
            public void onCancel() {
                // Cancel, completion and failure all put back the update-now label in place of the
                // progress text.
                tvUpdate.setText(ResUtils.getString(R.string.btn_update_now));
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
                // With progress 42, the button reads the downloading string followed by "42%".
                tvUpdate.setText(ResUtils.getString(R.string.downloading) + progress + "%");
            }

            @Override
            public void onComplete(String path) {
                tvUpdate.setText(ResUtils.getString(R.string.btn_update_now));
            }

            @Override
            public void pause() {
            }

            @Override
            public void onFailed(String errorInfo) {
                tvUpdate.setText(ResUtils.getString(R.string.btn_update_now));
                Toast.makeText(CustomActivity.this, ResUtils.getString(R.string.apk_file_download_fail), Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    public MD5CheckListener obtainMD5CheckListener() {
        // This screen does not react to install outcomes.
        return new MD5CheckListener() {
            @Override
            public void onInstallSuccess() {
            }

            @Override
            public void onInstallFailed(String apkPath, String message) {
            }
        };
    }
}
