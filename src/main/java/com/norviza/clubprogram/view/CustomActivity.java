package com.norviza.clubprogram.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import util.AppUtils;
import app.util.TextLengthUtils;

import com.cretin.www.cretinautoupdatelibrary.utils.RootActivity;
import com.cretin.www.cretinautoupdatelibrary.utils.g_2;

import goodnight.not.club.R;

import download.DownloadListener;
import download.InstallListener;

/**
 * Update prompt screen. y4 and z4 supply the download and install callbacks.
 */
public class CustomActivity extends RootActivity {

    private TextView tvInfo;

    private TextView tvUpdate;

    private TextView tvCancel;

    private void initViews() {
        tvInfo = (TextView) findViewById(R.id.tv_info);
        tvUpdate = (TextView) findViewById(R.id.tv_update);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // s4 runs before finish.
                s4();
                finish();
            }
        });

        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //为空则跳转至应用市场
                if (TextLengthUtils.isEmptyOrNull(a.a())) {
                    try {
                        Uri uri = Uri.parse("market://details?id=" + AppUtils.getPackageName2());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    v4();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);
        initViews();

        // initViews runs first, so the views are bound even when the screen closes here at once.
        if (a == null) {
            finish();
            return;
        }
        if (a.v()) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
        }
        tvInfo.setText(a.u());
    }

    @Override
    public DownloadListener y4() {
        return new DownloadListener() {
            @Override
            public void onCancel() {
                // Cancel, completion and failure all restore the update-now label.
                tvUpdate.setText(g_2.d(R.string.btn_update_now));
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
                // Progress 42 shows the downloading text followed by "42%".
                tvUpdate.setText(g_2.d(R.string.downloading) + progress + "%");
            }

            @Override
            public void onComplete(String path) {
                tvUpdate.setText(g_2.d(R.string.btn_update_now));
            }

            @Override
            public void pause() {
            }

            @Override
            public void onFailed(String errorInfo) {
                tvUpdate.setText(g_2.d(R.string.btn_update_now));
                Toast.makeText(CustomActivity.this, g_2.d(R.string.apk_file_download_fail), Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    public InstallListener z4() {
        return new InstallListener() {
            @Override
            public void onInstallSuccess() {
            }

            @Override
            public void onInstallFailed(String apkPath, String message) {
            }
        };
    }
}
