package com.norviza.clubprogram.view.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.norviza.clubprogram.base.activity.BaseActivity;

import goodnight.not.club.R;

import java.io.ByteArrayOutputStream;

/**
 * Face check before the face photo is bound to the account: the user takes a photo of the face.
 * RESULT_OK carries it, 480 px wide so that the result fits a binder transaction, as base64 JPEG
 * in "faceUrl" (the caller uploads it to face-verification and submits it, and the server
 * compares it); 999 means the check failed; back or a camera that cannot open returns
 * RESULT_CANCELED.
 */
public class FaceLivenessExpActivity extends BaseActivity {

    private boolean canBack;
    private JCameraView cameraView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_face_liveness_exp;
    }

    @Override
    protected void initViews() {
        // Defaults to true. When false, onBackPressed ignores the back key, so another path must
        // close the screen.
        canBack = getIntent().getBooleanExtra("canBack", true);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        if (canBack) {
            super.onBackPressed();
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void initData() {
        cameraView = findViewById(R.id.jcameraview);
        cameraView.setFeatures(JCameraView.BUTTON_STATE_ONLY_CAPTURE);
        cameraView.setAuthMode(true, canBack);
        cameraView.setLeftClickListener(this::finish);
        cameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                finish();
            }

            @Override
            public void AudioPermissionError() {
            }
        });
        cameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                if (bitmap == null || !Bitmap.createScaledBitmap(bitmap, 480, 480 * bitmap.getHeight() / bitmap.getWidth(), true).compress(Bitmap.CompressFormat.JPEG, 90, jpeg)) {
                    setResult(999);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("faceUrl", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP)));
                }
                finish();
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.onPause();
    }

}
