package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for JCameraView. There is no camera on this machine: the view shows a black preview
 * area with a back button on the left and a shutter button ("拍照") in the middle. Tapping the
 * shutter takes a photo when the features allow photos, otherwise it records; a long press
 * records when the features allow videos. A photo is a black frame of the view's size; a
 * recording writes an empty video file into the save-video path (no camera, nothing recorded)
 * and reports it with a black first frame.
 */
public class JCameraView extends FrameLayout {

    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    public static final int BUTTON_STATE_BOTH = 0x103;

    private final TextView leftButton;

    private int features = BUTTON_STATE_BOTH;

    private String saveVideoPath;

    private JCameraListener jCameraListener;

    private ErrorListener errorListener;

    private ClickListener leftClickListener;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        TextView shutter = new TextView(context);
        shutter.setText("拍照");
        shutter.setTextColor(Color.WHITE);
        shutter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (features == BUTTON_STATE_ONLY_RECORDER) {
                    record();
                } else {
                    capture();
                }
            }
        });
        shutter.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (features == BUTTON_STATE_ONLY_CAPTURE) {
                    return false;
                }
                record();
                return true;
            }
        });
        addView(shutter, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        leftButton = new TextView(context);
        leftButton.setText("返回");
        leftButton.setTextColor(Color.WHITE);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick();
                }
            }
        });
        addView(leftButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));
    }

    private Bitmap blackFrame() {
        Bitmap frame = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        return frame;
    }

    private void capture() {
        if (jCameraListener != null) {
            jCameraListener.captureSuccess(blackFrame());
        }
    }

    private void record() {
        File dir = new File(saveVideoPath != null ? saveVideoPath : getContext().getCacheDir().getPath());
        File video = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        try {
            if (!dir.isDirectory() && !dir.mkdirs() || !video.createNewFile()) {
                throw new IOException("cannot create " + video);
            }
        } catch (IOException e) {
            if (errorListener != null) {
                errorListener.onError();
            }
            return;
        }
        if (jCameraListener != null) {
            jCameraListener.recordSuccess(video.getPath(), blackFrame());
        }
    }

    public void setFeatures(int features) {
        this.features = features;
    }

    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }

    /**
     * Video bit rate of the recorder; the stand-in records nothing.
     */
    public void setMediaQuality(int mediaQuality) {
    }

    /**
     * Longest recording in milliseconds; the stand-in's recordings take no time.
     */
    public void setDuration(int duration) {
    }

    /**
     * Shortest recording in milliseconds; the stand-in's recordings take no time.
     */
    public void setMinDuration(int minDuration) {
    }

    public void setJCameraLisenter(JCameraListener jCameraListener) {
        this.jCameraListener = jCameraListener;
    }

    public void setErrorLisenter(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setLeftClickListener(ClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    /**
     * The stand-in shows no right button, so this listener is never called.
     */
    public void setRightClickListener(ClickListener rightClickListener) {
    }

    /**
     * Real-name certification mode of this fork: the back button shows only when going back is
     * allowed.
     */
    public void setAuthMode(boolean showAuth, boolean canBack) {
        leftButton.setVisibility(canBack ? VISIBLE : GONE);
    }

    /**
     * Video-girl application mode of this fork; it changes nothing without a camera.
     */
    public void setVideoGirlMode() {
    }

    /**
     * The activity resumed: a real camera is opened here; there is none.
     */
    public void onResume() {
    }

    /**
     * The activity paused: a real camera is released here; there is none.
     */
    public void onPause() {
    }

    /**
     * The activity is destroyed: nothing is held.
     */
    public void onDestroy() {
    }
}
