/*
 * Opens a camera screen for a result, uploads what is captured and hands the uploaded file's URL
 * back to the caller. The three static start helpers launch it with photo-only extras and showAuth
 * set. initPresenter reads those extras into fields and configures the JCameraView, whose capture
 * or record callback saves the media, shows upload progress through a MediaUploader listener and,
 * on success, calls returnResult. Lifecycle methods forward pause, resume and destroy to the
 * camera view. resultDataType and lastProgressTime are fields shared between the callbacks.
 */
package com.norviza.clubprogram.view.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

import files.FileUtil;

import app.util.MediaUploader;
import app.util.TextLengthUtils;

import com.cjt2325.cameralibrary.JCameraView;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseActivity;

import goodnight.not.club.R;

import java.io.File;

public class CameraActivity extends BaseActivity {

    @BindView(R.id.jcameraview)
    JCameraView jCameraView;

    /**
     * Set by the capture or record callback just before its upload, so returnResult reports the
     * media kind of the last callback.
     */
    public int resultDataType = 2; //1视频，2照片
    /**
     * Read from the "canBack" extra, true when absent; while false, onBackPressed ignores back,
     * and the value is also passed to the camera view's auth mode.
     */
    public boolean canBack;
    public boolean showAuth;  //是否是实名认证
    /**
     * When non-empty, photos go to this path instead of the fixed ones chosen in captureSuccess;
     * of the helpers, only startCameraWithPath sets it.
     */
    public String uploadPath;  //上传到服务器的路由

    public static void startCameraWithPath(Activity context, boolean isCameraBack, int requestCode, String uploadABSPath) {

        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("isNeedPhoto", true);
        intent.putExtra("isNeedVideo", false);
        intent.putExtra("showAuth", true);
        intent.putExtra("uploadPath", uploadABSPath);
        intent.putExtra("canBack", isCameraBack);
        context.startActivityForResult(intent, requestCode);

    }

    /**
     * The result arrives in the fragment's onActivityResult with requestCode, and no upload path
     * is passed.
     */
    public static void startCameraFromFragment(Fragment fragment, boolean isCameraBack, int requestCode) {

        Intent intent = new Intent(fragment.getActivity(), CameraActivity.class);
        intent.putExtra("isNeedPhoto", true);
        intent.putExtra("isNeedVideo", false);
        intent.putExtra("showAuth", true);
        intent.putExtra("canBack", isCameraBack);
        fragment.startActivityForResult(intent, requestCode);

    }

    /**
     * intent_path is the uploaded URL. media_width and media_height are copied from this
     * activity's own launch intent, defaulting to 0, not taken from what the uploader reports.
     */
    private void returnResult(String resultPath) {
        Intent intent = new Intent();
        intent.putExtra("intent_path", resultPath);
        intent.putExtra("result_data_type", resultDataType);
        //传递媒体资源的width和height
        intent.putExtra("media_width", getIntent().getIntExtra("media_width", 0));
        intent.putExtra("media_height", getIntent().getIntExtra("media_height", 0));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public static void startCamera(Activity context, boolean isCameraBack, int requestCode) {

        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("isNeedPhoto", true);
        intent.putExtra("isNeedVideo", false);
        intent.putExtra("showAuth", true);
        intent.putExtra("canBack", isCameraBack);
        context.startActivityForResult(intent, requestCode);

    }

    @Override
    public void onBackPressed() {
        // While back is ignored, the camera view's left button, which finishes, is still a way
        // out.
        if (canBack) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (jCameraView != null) {
            jCameraView.onDestroy();
        }
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        jCameraView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        jCameraView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 隐藏虚拟按键
        View decorView = getWindow().getDecorView();
        // Set in onStart, so the full-screen, hidden-navigation flags are applied again each time
        // the screen becomes visible.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void initViews() {
    }

    /**
     * Time of the last shown progress update; the photo and video listeners share it to throttle
     * updates.
     */
    private long lastProgressTime = 0;

    @Override
    protected void initPresenter() {
        Intent intent = getIntent();
        boolean isNeedVideo = intent.getBooleanExtra("isNeedVideo", false);
        boolean isNeedPhoto = intent.getBooleanExtra("isNeedPhoto", true);
        boolean isVideoGirl = intent.getBooleanExtra("videoGirl", false);
        showAuth = intent.getBooleanExtra("showAuth", false);
        canBack = intent.getBooleanExtra("canBack", true);
        uploadPath = intent.getStringExtra("uploadPath");
        // The defaults 60000 and 1500 apply when the caller sends no maxVideoTime or minVideoTime;
        // both are applied at the end through setDuration and setMinDuration.
        int maxVideoTime = intent.getIntExtra("maxVideoTime", 60000);
        //录制的最短视频的时长
        final int minVideoTime = intent.getIntExtra("minVideoTime", 1500);


        // Videos are saved into a subfolder of the first directory that getExternalFilesDirs
        // returns for DCIM, which is the app's folder on primary external storage.
        jCameraView.setSaveVideoPath(ContextCompat.getExternalFilesDirs(MyApplication.getInstance().getApplicationContext(), Environment.DIRECTORY_DCIM)[0].getPath()
                + File.separator + "Ateen");
        jCameraView.setFeatures(259);

        jCameraView.setMediaQuality(1600000);  //1.6M

        jCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                Intent intent = new Intent();
                // Apart from RESULT_OK in returnResult, this is the only result code set here; it
                // goes with an empty intent.
                setResult(103, intent);
                finish();
            }

            @Override
            public void AudioPermissionError() {
                CameraActivity.this.showToast("给点录音权限可以?");
            }
        });
        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                resultDataType = 2;

                // The bitmap is written to a local file first because the uploader takes a path;
                // this file is deleted after the upload fails or succeeds.
                String imagePath = FileUtil.saveBitmap(jCameraView.getContext(), "JCamera", bitmap);

                CameraActivity.this.showProgress("上传中...");

                MediaUploader.UploadListener listener = new MediaUploader.UploadListener() {

                    @Override
                    public boolean isCancelled() {
                        return false;
                    }

                    @Override
                    public void onFailure(int fileType, String msg, boolean showErrorMsg, int duration, String path) {
                        FileUtil.deleteFile(imagePath);
                        CameraActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                CameraActivity.this.dismissProgress();
                                CameraActivity.this.showToast("上传失败，请重新上传");
                            }
                        });
                    }

                    @Override
                    public void onProgress(int fileType, long currentSize, long totalSize) {
                        // Skips sizes past the total, a zero total that would divide by zero
                        // below, and updates within 200 ms of the last one. Example: 512 of 2048
                        // bytes gives 512 * 100 / 2048 = 25%.
                        if (currentSize > totalSize || totalSize == 0 || System.currentTimeMillis() - lastProgressTime < 200) return;
                        lastProgressTime = System.currentTimeMillis();
                        CameraActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CameraActivity.this.showProgress("上传中" + ((long) currentSize) * 100 / totalSize + "%");
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String url, int fileType, int width, int height, int duration) {
                        FileUtil.deleteFile(imagePath);
                        CameraActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CameraActivity.this.dismissProgress();
                                CameraActivity.this.returnResult(url);
                            }
                        });
                    }

                    @Override
                    public void setUploading(boolean uploading) {

                    }
                };

                // A non-empty uploadPath wins; otherwise showAuth picks face-verification, else
                // pm/images through the flagged upload. The start helpers here all set showAuth,
                // so when they are used without a path the photo goes to face-verification.
                if (TextLengthUtils.isEmptyOrNull(uploadPath)) {
                    if (showAuth) {
                        MediaUploader.getInstance().uploadMedia("face-verification", imagePath, 2, listener);
                    } else {
                        MediaUploader.getInstance().uploadMediaWithFlag("pm/images", imagePath, 2, true, listener);
                    }
                } else {
                    MediaUploader.getInstance().uploadMedia(uploadPath, imagePath, 2, listener);

                }
            }

            @Override
            public void recordSuccess(final String url, final Bitmap firstFrame) {
                // The recorded file path arrives as url and is uploaded with type 3 to
                // videogirl/video or pm/video, chosen by the videoGirl extra.
                resultDataType = 1;

                String fristFramePath = FileUtil.saveBitmap(jCameraView.getContext(), "JCamera", firstFrame);

                CameraActivity.this.showProgress("上传中...");

                String uploadPathVideo = isVideoGirl ? "videogirl/video" : "pm/video";
                MediaUploader.getInstance().uploadMediaWithFlag(uploadPathVideo, url, 3, true, new MediaUploader.UploadListener() {
                    @Override
                    public void onProgress(int fileType, long currentSize, long totalSize) {
                        // Same throttle and percentage as the photo listener, using the shared
                        // lastProgressTime.
                        if (currentSize > totalSize || totalSize == 0 || System.currentTimeMillis() - lastProgressTime < 200) return;
                        lastProgressTime = System.currentTimeMillis();
                        CameraActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CameraActivity.this.showProgress("上传中" + ((long) currentSize) * 100 / totalSize + "%");
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String url, int fileType, int width, int height, int duration) {
                        CameraActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CameraActivity.this.dismissProgress();
                                // duration / 1000 becomes the duration parameter, truncated by
                                // integer division. Example: 15999 gives duration=15.
                                String videoUrl = url + "?duration=" + (duration / 1000);
                                CameraActivity.this.returnResult(videoUrl);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int fileType, String msg, boolean showErrorMsg, int duration, String path) {
                        CameraActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CameraActivity.this.dismissProgress();
                                CameraActivity.this.showToast("上传失败，请重新上传");
                            }
                        });
                    }

                    @Override
                    public boolean isCancelled() {
                        return false;
                    }

                    @Override
                    public void setUploading(boolean uploading) {

                    }
                });
            }
        });
        // Finishes without setting a result, so the caller sees the default cancelled result.
        jCameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {

                finish();
            }
        });
        jCameraView.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {
                Toast.makeText(CameraActivity.this, "Right", Toast.LENGTH_SHORT).show();
            }
        });
        jCameraView.setDuration(maxVideoTime);
        // Photo alone gives 257, video alone 258 and both 259; neither leaves the 259 set above.
        if (isNeedPhoto && isNeedVideo) {
            jCameraView.setFeatures(259);
        } else if (isNeedPhoto) {
            jCameraView.setFeatures(257);
        } else if (isNeedVideo) {
            jCameraView.setFeatures(258);
        }
        jCameraView.setAuthMode(showAuth, canBack);
        if (isVideoGirl) jCameraView.setVideoGirlMode();
        jCameraView.setMinDuration(minVideoTime);
    }

    @Override
    protected void initData() {
    }
}
