/*
 * Shows a local media file to the user before it is sent. startForResult packs the path and type
 * into an Intent; onCreate checks the file and builds an image or a looping video view with two
 * buttons along the bottom; the send button returns the same two extras. The caller must match
 * REQUEST_CODE and read the result with the same keys. An invalid path closes the screen at once,
 * without a result.
 */
package com.norviza.clubprogram.view.club.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import app.util.ClubUtils;
import util.ImageLoader;

import java.io.File;

/**
 * Preview of a photo (type 2) or video (type 3) just taken for a chat. "发送" returns RESULT_OK
 * with the file ("intent_path") and its type ("result_data_type") to the chat screen, which
 * uploads and sends it; "取消" drops it.
 */
public class MultiMediaPreviewActivity extends Activity {

    /**
     * The code the caller's Fragment must check for in onActivityResult.
     */
    public static final int REQUEST_CODE = 1004;
    /**
     * The same keys are used for the request and the result, so the caller reads back exactly what
     * it passed in.
     */
    private static final String EXTRA_PATH = "intent_path";
    private static final String EXTRA_TYPE = "result_data_type";

    public static void startForResult(Fragment fragment, String path, int type) {
        Intent intent = new Intent(fragment.getActivity(), MultiMediaPreviewActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(EXTRA_TYPE, type);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String path = getIntent().getStringExtra(EXTRA_PATH);
        // A missing type defaults to 2, so the image branch is taken. Any value other than 2, not
        // only 3, is played as a video.
        final int type = getIntent().getIntExtra(EXTRA_TYPE, 2);
        // A null path, or one that is not an existing regular file, finishes before any view is
        // built, and the caller receives RESULT_CANCELED.
        if (path == null || !new File(path).isFile()) {
            finish();
            return;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        if (type == 2) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.loadImage(image, path);
            root.addView(image, mediaParams);
        } else {
            VideoView video = new VideoView(this);
            video.setVideoPath(path);
            // Playback starts only once the file is prepared, and it loops so the preview keeps
            // running until a button is pressed.
            video.setOnPreparedListener(mp -> {
                mp.setLooping(true);
                video.start();
            });
            root.addView(video, mediaParams);
        }

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 on each button splits the bar into two equal halves.
        buttons.addView(newButton("取消", v -> finish()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(newButton("发送", v -> {
            Intent result = new Intent();
            result.putExtra(EXTRA_PATH, path);
            result.putExtra(EXTRA_TYPE, type);
            setResult(RESULT_OK, result);
            finish();
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Added after the media view, so the bar is drawn on top of it along the bottom edge.
        root.addView(buttons, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }

    /**
     * Makes a centred white text label with 16 dp padding that serves as a button.
     */
    private TextView newButton(String label, View.OnClickListener onClick) {
        TextView button = new TextView(this);
        int padding = ClubUtils.dpToPx(this, 16);
        button.setPadding(padding, padding, padding, padding);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setText(label);
        button.setOnClickListener(onClick);
        return button;
    }
}
