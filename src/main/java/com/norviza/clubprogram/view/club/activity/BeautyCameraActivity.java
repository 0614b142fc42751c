/*
 * Records a video of up to 40 seconds from a camera preview rendered through the FaceUnity
 * CameraRenderer with beauty effects, lets the user adjust and save beauty settings, replay or
 * re-record the clip, then uploads it and returns the URL with its duration to the caller.
 * Rendered frames go from renderListener to VideoRecordHelper only while isFrameRecording is set,
 * which recordListener turns on once the recorder is prepared and off when it finishes. onProcess
 * drives the timer label and progress ring and stops recording at the limit. The renderer is
 * resumed when permissions are held, paused in onPause and destroyed in onDestroy. GL renderer
 * callbacks run on the GL thread, so UI work from them and from the recorder is posted with
 * runOnUiThread.
 */
package com.norviza.clubprogram.view.club.activity;

import com.faceunity.core.enumeration.CameraFacingEnum;
import com.faceunity.core.enumeration.FUTransformMatrixEnum;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.faceunity.core.listener.OnGlRendererListener;

import butterknife.BindView;

import util.ImageLoader;
import app.util.MediaUploader;
import app.util.TextLengthUtils;

import com.faceunity.core.faceunity.FURenderKit;
import com.faceunity.nama.data.FaceBeautyDataFactory;
import com.faceunity.nama.data.FaceUnityDataFactory;
import com.faceunity.nama.ui.FaceUnityView;
import com.norviza.clubprogram.base.activity.BaseActivity;
import com.norviza.clubprogram.view.main.activity.VideoActivity;
import com.norviza.clubprogram.widget.CircularProgressView;

import com.faceunity.core.media.video.OnVideoRecordingListener;
import com.faceunity.core.media.video.VideoRecordHelper;

import app.facebeauty.FaceBeautyCache;
import app.facebeauty.SettingsStore;

import beautydata.BeautyItems;

import app.util.DeviceInfoUtils;

import goodnight.not.club.R;

import java.io.File;

import com.faceunity.core.utils.GlUtil;

import com.faceunity.core.entity.FUCameraConfig;
import com.faceunity.core.entity.FURenderFrameData;
import com.faceunity.core.entity.FURenderInputData;
import com.faceunity.core.entity.FURenderOutputData;

public class BeautyCameraActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.progress_bar_progress)
    CircularProgressView progressBarRecord;
    @BindView(R.id.iv_record_action)
    ImageView recordActionImg;
    @BindView(R.id.img_beauty_action)
    ImageView beautyActionImg;
    @BindView(R.id.fu_view)
    FaceUnityView faceUnityView;
    @BindView(R.id.iv_back)
    ImageView mBackView;
    @BindView(R.id.btn_switch_camera)
    ImageView mCameraChange;
    @BindView(R.id.gl_surface)
    GLSurfaceView mSurfaceView;
    @BindView(R.id.view_bottom)
    LinearLayout bottomView;
    @BindView(R.id.img_re_record_action)
    ImageView reRecordActionImg;
    @BindView(R.id.img_commit_action)
    ImageView commitActionImg;
    @BindView(R.id.tv_time_tip)
    TextView timeTipTv;
    @BindView(R.id.tv_commit_tip)
    TextView commitTipTv;
    @BindView(R.id.tv_re_record_tip)
    TextView reRecordTipTv;

    /**
     * Created in initViews with recordListener; receives rendered textures while recording.
     */
    private VideoRecordHelper videoRecorder;


    /**
     * All three permissions are checked and requested together in checkPermissions.
     */
    private String[] permissions = {android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.RECORD_AUDIO};
    /**
     * Gates faceRenderer.onResume in onResume; set in initViews only when every permission is
     * already granted, otherwise by the permission result.
     */
    private boolean hasPermission = false;
    private com.faceunity.core.renderer.CameraRenderer faceRenderer;
    /**
     * Shared render kit instance, released when the GL surface is destroyed.
     */
    private FURenderKit faceUnity = FURenderKit.getInstance();

    /**
     * Filled in initViews; compared against one model string to choose orientation corrections in
     * applyDeviceOrientation and fixFrameRotation.
     */
    private String deviceModel = "";

    private FaceUnityDataFactory faceUnityData;
    private SettingsStore faceUnitySaver;


    /**
     * Null or empty means no clip yet; once set, the record button plays the clip and commit
     * uploads it.
     */
    private String videoPath;
    /**
     * Time of the last shown upload progress, used to show at most one update per 200 ms.
     */
    private long lastProgressTime = 0;


    private final OnGlRendererListener renderListener = new OnGlRendererListener() {

        private void renderFrame(FURenderOutputData frame, float[] mvpEffectFrame) {
            // A frame is forwarded only when it has a texture with a positive id, and only while
            // isFrameRecording is set, so frames rendered before the recorder is prepared or after
            // it finishes are dropped.
            if (frame != null && frame.getTexture() != null && frame.getTexture().getTexId() > 0) {//添加视频录制数据
                if (isFrameRecording) {
                    videoRecorder.frameAvailableSoon(frame.getTexture().getTexId(), mvpEffectFrame,
                            GlUtil.IDENTITY_MATRIX);
                }
            }
        }

        @Override
        public void onSurfaceCreated() {
            // This callback runs on the GL thread, while binding touches faceUnityView, so it is
            // posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bindFaceUnityData();
                }
            });
        }

        @Override
        public void onSurfaceDestroy() {
            // Releases the shared render kit together with the surface.
            faceUnity.release();
        }

        @Override
        public void onRenderAfter(@NonNull FURenderOutputData frame,
                                  FURenderFrameData outputData) {
            renderFrame(frame, outputData.getTexMatrix());
        }

        @Override
        public void onSurfaceChanged(int previewWidth, int previewHeight) {
        }

        @Override
        public void onDrawFrameAfter() {
        }

        @Override
        public void onRenderBefore(FURenderInputData frameInfo) {
            // Applies the device-specific rotation, then clears the image buffer from the input
            // before rendering.
            fixFrameRotation(frameInfo);
            frameInfo.setImageBuffer(null);
        }
    };

    /**
     * Volatile because it is written on the UI thread and read on the GL thread in renderFrame.
     */
    private volatile boolean isFrameRecording = false;
    /**
     * Tracks the record button's state on the UI thread; isFrameRecording instead tracks whether
     * the recorder is ready to take frames.
     */
    private boolean isRecording = false;//是否开启录制

    private OnVideoRecordingListener recordListener = new OnVideoRecordingListener() {
        @Override
        public void onPrepared() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    // Frames start flowing to the recorder only from this point.
                    isFrameRecording = true;
                }
            });
        }

        @Override
        public void onFinish(final File file) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stops feeding frames, keeps the file path and switches the screen to its
                    // review state: beauty hidden, re-record and commit shown, record button
                    // turned into play.
                    isFrameRecording = false;
                    videoPath = file.getPath();
                    beautyActionImg.setVisibility(View.GONE);
                    reRecordActionImg.setVisibility(View.VISIBLE);
                    commitActionImg.setVisibility(View.VISIBLE);

                    reRecordTipTv.setVisibility(View.VISIBLE);
                    commitTipTv.setVisibility(View.VISIBLE);
                    ImageLoader.loadResourceImage(recordActionImg, R.mipmap.icon_video_play);
                }
            });
        }

        @Override
        public void onProcess(Long millis) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Progress arrives in milliseconds; for example 12000 gives "00:12" and 5000
                    // takes the other branch and gives "00:05".
                    recordedDuration = millis;


                    if (recordedDuration >= 10 * 1000) {
                        timeTipTv.setText("00:" + recordedDuration / 1000);
                    } else {
                        timeTipTv.setText("00:0" + recordedDuration / 1000);

                    }
                    // Percent of the 40-second limit: 10000 ms gives 10000 * 100 / 40000 = 25.
                    progressBarRecord.setProgress((int) recordedDuration * 100 / (40 * 1000));
                    if (recordedDuration >= 40 * 1000) {
                        // Ends recording automatically at 40000 ms.
                        stopRecording();
                    }
                }
            });
        }
    };

    /**
     * Elapsed recording time in milliseconds, set by onProcess and reset to 0 on re-record.
     */
    private volatile long recordedDuration = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_beauty_camera;
    }

    @Override
    protected void initViews() {
        // checkPermissions also starts the system request when something is missing; that answer
        // arrives in onRequestPermissionsResult.
        if (checkPermissions(permissions)) {
            hasPermission = true;
        }
        videoRecorder = new VideoRecordHelper(this, recordListener);
        deviceModel = DeviceInfoUtils.getModel();
        faceUnitySaver = new SettingsStore();
    }

    @Override
    protected void initPresenter() {
        // Builds the renderer and sets listeners on the bound views, so the views must already be
        // bound here.
        initFaceUnityView();
    }

    @Override
    protected void initData() {
    }


    private void initFaceUnityView() {
        // The renderer draws the camera into mSurfaceView with a default camera config and reports
        // each stage to renderListener.
        faceRenderer = new com.faceunity.core.renderer.CameraRenderer(
                mSurfaceView,
                createCameraConfig(),
                renderListener
        );
        // Must follow the renderer's creation because it sets a matrix on faceRenderer.
        applyDeviceOrientation();
        mCameraChange.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        recordActionImg.setOnClickListener(this);
        beautyActionImg.setOnClickListener(this);
        mSurfaceView.setOnClickListener(this);
        commitActionImg.setOnClickListener(this);
        reRecordActionImg.setOnClickListener(this);
        faceUnityView.setSaveCallback(new FaceUnityView.SaveCallback() {
            @Override
            public void onSave() {
                // Stores the current face-beauty parameters and beauty items in the SettingsStore,
                // then closes the panel and brings back the bottom bar.
                FaceBeautyCache.fillAndSave(faceUnitySaver, FaceBeautyDataFactory.faceBeauty, BeautyItems.getItems());
                showToast("保存成功");
                faceUnityView.setVisibility(View.GONE);
                bottomView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void handlePermissionResult(boolean hasPermission) {
        if (((boolean) hasPermission)) {
            this.hasPermission = true;
            // Resumes the renderer at once, since onResume skipped it while hasPermission was
            // false.
            faceRenderer.onResume();
        } else {
            showToast("缺少权限");
        }
    }

    /**
     * Returns false at the first permission not granted, after requesting the full list with
     * request code 10001; returns true only when every permission is granted, and an empty array
     * also gives true.
     */
    private boolean checkPermissions(String[] permissionsToCheck) {
        for (String permission : permissionsToCheck) {
            int permissionCheck = ContextCompat.checkSelfPermission(BeautyCameraActivity.this, permission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(BeautyCameraActivity.this, permissionsToCheck, 10001);
                return false;
            }
        }
        return true;
    }


    private void applyDeviceOrientation() {
        // Only for one exact model string is the default MVP matrix replaced; other devices keep
        // the renderer's default.
        if (deviceModel.equals("Nexus 6P")) {
            faceRenderer.setDefaultFUMvpMatrix(new float[]{0.0F, 1.0F, 0.0F, 0.0F, -1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F});
        }
    }

    private void fixFrameRotation(FURenderInputData frameInfo) {
        if (deviceModel.equals("Nexus 6P")) {
            // On that model only front-camera frames are corrected, for both texture and buffer
            // input; back-camera frames pass unchanged.
            if (frameInfo.getRenderConfig().getCameraFacing() == CameraFacingEnum.CAMERA_FRONT) {
                frameInfo.getRenderConfig().setInputTextureMatrix(FUTransformMatrixEnum.CCROT90_FLIPVERTICAL);
                frameInfo.getRenderConfig().setInputBufferMatrix(FUTransformMatrixEnum.CCROT90_FLIPVERTICAL);
            }
        }
    }


    private void bindFaceUnityData() {
        // Runs from onSurfaceCreated; onResume binds a factory built with a different argument,
        // and whichever runs last stays bound.
        faceUnityData = new FaceUnityDataFactory(0);
        faceUnityView.bindDataFactory(faceUnityData);
    }


    private FUCameraConfig createCameraConfig() {
        return new FUCameraConfig();
    }

    private void startRecording() {
        // Guard so a second tap while recording cannot start another recording; frames are fed
        // only after onPrepared sets isFrameRecording.
        if (!isRecording) {
            isRecording = true;
            ImageLoader.loadResourceImage(recordActionImg, R.mipmap.icon_video_stop_record);
            videoRecorder.startRecording(mSurfaceView, faceRenderer.getFUCamera().getCameraHeight(),
                    faceRenderer.getFUCamera().getCameraWidth());
        }
    }

    private void stopRecording() {
        // Resets the button right away; frame feeding stops later, in onFinish.
        isRecording = false;
        ImageLoader.loadResourceImage(recordActionImg, R.mipmap.icon_video_start_record);
        videoRecorder.stopRecording();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_record_action:
                // The record button has three roles: stop while recording, start when there is no
                // clip, and play the clip otherwise.
                if (isRecording) {
                    stopRecording();
                } else {
                    if (TextLengthUtils.isEmptyOrNull(videoPath)) {
                        startRecording();
                    } else {
                        VideoActivity.startWithVideoUrlAndType(this, videoPath, 1);
                    }
                }
                break;
            case R.id.img_re_record_action:
                // Returns the screen to its starting state: clip cleared, review controls hidden,
                // beauty button shown, progress and timer reset.
                videoPath = null;
                reRecordActionImg.setVisibility(View.GONE);
                commitActionImg.setVisibility(View.GONE);

                commitTipTv.setVisibility(View.GONE);
                reRecordTipTv.setVisibility(View.GONE);

                beautyActionImg.setVisibility(View.VISIBLE);
                ImageLoader.loadResourceImage(recordActionImg, R.mipmap.icon_video_start_record);
                progressBarRecord.setProgress(0);
                recordedDuration = 0;
                timeTipTv.setText("点击开始录制，最长40s");
                break;
            case R.id.img_commit_action:
                // Commit does nothing until a clip exists.
                if (TextLengthUtils.isEmptyOrNull(videoPath)) {
                    return;
                }
                // The progress dialog is updated from onProgress and dismissed on success or
                // failure; success finishes the activity with the URL.
                MediaUploader.getInstance().uploadMediaWithFlag("videogirl/video", videoPath, 3,
                        true, new MediaUploader.UploadListener() {
                            @Override
                            public boolean isCancelled() {
                                return false;
                            }

                            @Override
                            public void setUploading(boolean isUploading) {

                            }

                            @Override
                            public void onFailure(int fileType, String msg, boolean showErrorMsg, int duration, String path) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        showToast("上传失败，请重新提交");
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(final String url, int fileType, int width, int height, final int duration) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        // Duration is appended in whole seconds: a duration of 12500
                                        // becomes "?duration=12".
                                        String videoPath = url + "?duration=" + (duration / 1000);
                                        finishWithPath(videoPath);
                                    }
                                });
                            }

                            @Override
                            public void onProgress(final int fileType, final long currentSize, final long totalSize) {
                                // Skips out-of-range values, and skips a totalSize of 0, which
                                // would divide by zero. For example, 512 of 2048 shows 25%.
                                if (currentSize <= totalSize && totalSize != 0) {
                                    // Throttles progress updates to one every 200 ms; updates
                                    // arriving sooner are dropped.
                                    if (System.currentTimeMillis() - lastProgressTime < 200) {
                                        return;
                                    }
                                    lastProgressTime = System.currentTimeMillis();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showProgress("上传中" + (currentSize * 100 / totalSize) + "%");
                                        }
                                    });
                                }
                            }
                        });
                break;
            case R.id.img_beauty_action:
                faceUnityView.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.GONE);
                break;
            case R.id.gl_surface:
                // Tapping the preview closes the beauty panel if it is open and always shows the
                // bottom bar.
                if (faceUnityView.getVisibility() == View.VISIBLE) {
                    faceUnityView.setVisibility(View.GONE);
                }
                bottomView.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_switch_camera:
                if (faceRenderer != null) {
                    faceRenderer.switchCamera();
                }
                break;
        }
    }


    private void finishWithPath(String path) {
        Intent intent = new Intent();
        // The caller reads the uploaded URL, with its duration query, under "intent_path".
        intent.putExtra("intent_path", path);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    public void onDestroy() {
        // The renderer is torn down before the activity's own destruction.
        faceRenderer.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A recording in progress is stopped when the screen is left.
        if (isRecording) {
            isRecording = false;
            stopRecording();
        }
        // The renderer is paused whether or not permission was granted.
        faceRenderer.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Boolean hasPermissionDismiss = false;
        for (int grantResult : grantResults) {
            // Any result equal to -1, which is PackageManager.PERMISSION_DENIED, counts as a
            // refusal; an empty grantResults array leaves the flag false and is handled as
            // granted.
            if (grantResult == -1) {
                hasPermissionDismiss = true;
                break;
            }
        }
        if (hasPermissionDismiss) {
            handlePermissionResult(false);
        } else {
            handlePermissionResult(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.hasPermission) {
            // The renderer starts only once permissions are held; otherwise handlePermissionResult
            // starts it after the user grants them.
            faceRenderer.onResume();
        }
        // A new FaceUnityDataFactory is bound to faceUnityView on every resume.
        faceUnityData = new FaceUnityDataFactory(1);
        faceUnityView.bindDataFactory(faceUnityData);
    }
}
