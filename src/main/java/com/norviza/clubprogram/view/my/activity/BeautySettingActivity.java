/*
 * Shows a live camera preview through an RTC engine and lets the user adjust and save face-beauty
 * settings. Setup runs from initViews: the engine is created from the call kit's app id, then a
 * beauty processor and the beauty panel's data factory are created, and a capture-frame observer
 * routes each captured frame through the processor before encoding and preview start.
 * initPresenter wires the panel toggles, the camera switch, save and the back button, and creates
 * the settings store that the save callback writes to. The engine and the processor are shared
 * fields, and back, the back button and onDestroy each tear them down.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import app.util.BeautyRenderer;
import app.crypto.ConfigManager;
import app.facebeauty.FaceBeautyCache;
import app.facebeauty.SettingsStore;
import beautydata.BeautyItems;

import com.faceunity.nama.data.FaceBeautyDataFactory;
import com.faceunity.nama.data.FaceUnityDataFactory;
import com.faceunity.nama.ui.FaceUnityView;
import com.daltelix.easecallkit.EaseCallKit;
import com.daltelix.easecallkit.base.EaseCallKitConfig;
import com.norviza.clubprogram.base.activity.BaseActivity;

import goodnight.not.club.R;

import io.agora.base.VideoFrame;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.IVideoFrameObserver;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

public class BeautySettingActivity extends BaseActivity {

    @BindView(R.id.rl_btn_back)
    LinearLayout rlBtnBack;
    @BindView(R.id.view_switch_camera)
    FrameLayout switchCameraLayout;
    @BindView(R.id.fu_view)
    FaceUnityView fuView;
    @BindView(R.id.btn_beauty)
    LinearLayout beautyButton;
    @BindView(R.id.local_video_view)
    TextureView localVideo;

    /**
     * Data factory bound to the beauty panel; the render listener rebinds its current renderer
     * each time rendering starts.
     */
    private FaceUnityDataFactory faceUnityRenderer;
    private ConfigManager configManager = ConfigManager.getInstance();
    private RtcEngine rtcEngine;
    private BeautyRenderer beautyProcessor;
    private SettingsStore settingsStore;

    /**
     * Must run before frames arrive, because the frame observer registered afterwards calls
     * beautyProcessor directly. It looks up fu_view with findViewById instead of using the bound
     * field.
     */
    private void initFaceUnity() {
        beautyProcessor = new BeautyRenderer();
        FaceUnityView fuView = findViewById(R.id.fu_view);
        faceUnityRenderer = new FaceUnityDataFactory(0);
        fuView.bindDataFactory(faceUnityRenderer);

        beautyProcessor.setListener(new BeautyRenderer.RenderListener() {
            @Override
            public void onStart() {
                faceUnityRenderer.bindCurrentRenderer();
            }

            @Override
            public void onStop() {
                configManager.onRenderStop();
            }
        });
    }

    private void initAgoraEngine() {
        EaseCallKitConfig config = EaseCallKit.getInstance().getCallKitConfig();
        // Without a call kit config there is no app id, so setup stops and rtcEngine stays null;
        // the camera-switch handler checks for that.
        if (config == null) {
            return;
        }

        try {
            rtcEngine = RtcEngine.create(getApplicationContext(), config.getAgoraAppId(), new IRtcEngineEventHandler() {
                @Override
                public void onError(int err) {
                    super.onError(err);
                }
            });
        } catch (Exception e) {
            // Creation failures are rethrown unchecked, so they propagate out of initViews.
            throw new RuntimeException(e);
        }
        if (rtcEngine == null) {
            return;
        }
        // Runs only once the engine exists, so an early return above leaves beautyProcessor null;
        // every teardown path checks for that before releasing it.
        initFaceUnity();

        rtcEngine.enableExtension("agora_video_filters_clear_vision", "clear_vision", true);

        int frameType = 0;
        // Captured frames are passed through the beauty processor before encoding
        rtcEngine.registerVideoFrameObserver(new IVideoFrameObserver() {
            @Override
            public boolean onCaptureVideoFrame(int sourceType, VideoFrame videoFrame) {
                // The processor's boolean result for the captured frame is returned to the engine
                // as this observer's answer.
                return beautyProcessor.processFrame(videoFrame);
            }

            @Override
            public boolean onPreEncodeVideoFrame(int type, VideoFrame videoFrame) {
                // Frames at this and the other non-capture positions are not processed here; each
                // of these callbacks returns false.
                return false;
            }

            @Override
            public boolean onMediaPlayerVideoFrame(VideoFrame videoFrame, int mediaPlayerId) {
                return false;
            }

            @Override
            public boolean onRenderVideoFrame(String channelId, int uid, VideoFrame videoFrame) {
                return false;
            }

            @Override
            public int getVideoFrameProcessMode() {
                // Read-write mode lets the engine keep the processor's changes to the captured
                // frame instead of only letting the processor read it.
                return IVideoFrameObserver.PROCESS_MODE_READ_WRITE;
            }

            @Override
            public int getVideoFormatPreference() {
                return IVideoFrameObserver.VIDEO_PIXEL_DEFAULT;
            }

            @Override
            public boolean getRotationApplied() {
                return false;
            }

            @Override
            public boolean getMirrorApplied() {
                return false;
            }

            @Override
            public int getObservedFramePosition() {
                // Only the post-capture position is observed, so onCaptureVideoFrame is the one
                // callback that does any processing.
                return POSITION_POST_CAPTURER;
            }
        });

        // Encodes at 1280x720 and 15 fps, with orientation fixed to portrait.
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_1280x720, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, frameType, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
        rtcEngine.enableVideo();
        startLocalPreview();
    }

    private void startLocalPreview() {
        // Preview renders into the bound TextureView. This runs last in initAgoraEngine, after the
        // engine exists and video is enabled.
        VideoCanvas videoCanvas = new VideoCanvas(localVideo, 1, 0);
        videoCanvas.mirrorMode = 0;
        rtcEngine.setupLocalVideo(videoCanvas);
        rtcEngine.startPreview();
    }

    private void onBackClicked(View view) {
        finish();

    }

    @Override
    public void onBackPressed() {
        // Nulling the field after destroy lets onDestroy skip a second destroy.
        RtcEngine.destroy();
        rtcEngine = null;
        if (beautyProcessor != null) {
            // The processor is disabled before release, and the field is nulled so later teardown
            // paths skip it.
            beautyProcessor.setEnabled(false);
            beautyProcessor.release();
            beautyProcessor = null;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases only what back or the back button has not already released.
        if (rtcEngine != null) {
            RtcEngine.destroy();
            rtcEngine = null;
        }
        if (beautyProcessor != null) {
            beautyProcessor.setEnabled(false);
            beautyProcessor.release();
            beautyProcessor = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_beauty_setting;
    }

    @Override
    protected void initViews() {
        initAgoraEngine();
    }

    @Override
    protected void initPresenter() {
        // Save copies the current face-beauty values and items into the settings store, shows a
        // confirmation toast and hides the panel again.
        fuView.setSaveCallback(new FaceUnityView.SaveCallback() {
            @Override
            public void onSave() {
                FaceBeautyCache.fillAndSave(settingsStore, FaceBeautyDataFactory.faceBeauty, BeautyItems.getItems());

                showToast("保存成功");
                beautyButton.setVisibility(View.VISIBLE);
                fuView.setVisibility(View.GONE);
            }
        });
        switchCameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The engine is null if setup stopped early or after teardown.
                if (rtcEngine == null) {
                    return;
                }
                rtcEngine.switchCamera();
            }
        });

        // The beauty button and the panel swap visibility. This handler shows the panel, and
        // tapping the preview or saving brings the button back.
        beautyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beautyButton.setVisibility(View.GONE);
                fuView.setVisibility(View.VISIBLE);
            }
        });
        localVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beautyButton.setVisibility(View.VISIBLE);
                fuView.setVisibility(View.GONE);
            }
        });
        rlBtnBack.setOnClickListener(view -> onBackClicked(view));
        // Replaces the listener above: also releases the engine and the beauty processor
        rlBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RtcEngine.destroy();
                rtcEngine = null;
                if (beautyProcessor != null) {
                    beautyProcessor.setEnabled(false);
                    beautyProcessor.release();
                    beautyProcessor = null;
                }
                finish();
            }
        });
        // Created after the save callback is registered, which works because the callback reads
        // the field only when it fires.
        settingsStore = new SettingsStore();
    }

    @Override
    protected void initData() {

    }
}
