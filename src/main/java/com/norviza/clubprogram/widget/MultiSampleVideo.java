/*
 * Adapts the library's standard player to a custom cover layout and a per-instance playback
 * manager. init finds the cover ImageView and shows the thumbnail layer while nothing plays.
 * loadAvatar and loadVideo fill that cover. resumeVideo and pauseVideo drive playback through the
 * manager that getGSYVideoManager returns for getKey.
 */
package com.norviza.clubprogram.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.callui.KeyedManager;
import util.ImageLoader;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import goodnight.not.club.R;

/**
 * Video-avatar player of the video square rows and the user homepage. Each player plays through
 * its own KeyedManager slot (see getKey), so one player starting does not stop the others.
 */
public class MultiSampleVideo extends StandardGSYVideoPlayer {

    /**
     * Found in init in the layout named by getLayoutId; every cover load draws into it.
     */
    ImageView coverImage;

    public MultiSampleVideo(Context context) {
        super(context);
    }

    public MultiSampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        coverImage = findViewById(R.id.thumbImage);
        // The thumbnail layer is made visible only in state -1, the normal state or the error
        // state, so a player that is already playing keeps its video in view.
        if (mThumbImageViewLayout != null && (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL
                || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // Each distinct key gets its own manager.
        return KeyedManager.getInstance(getKey());
    }

    /**
     * The KeyedManager key of this player: the view plus the play tag and position the option
     * builder gave it.
     */
    public String getKey() {
        // hashCode keeps the keys of two players with the same tag and position apart.
        return "MultiSampleVideo@" + hashCode() + "@" + mPlayTag + "@" + mPlayPosition;
    }

    /**
     * A user without a video: the avatar is shown as the cover.
     */
    public void loadAvatar(String avatarUrl) {
        ImageLoader.loadImageDefault(coverImage, avatarUrl);
        // Only the cover is set here; no video source is prepared.
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    public void loadVideo(String videoUrl, String coverUrl) {
        setUp(videoUrl, true, "");
        loadCoverImage(videoUrl, coverUrl);
    }

    /**
     * The cover is the given cover image, or a frame of the video when there is none.
     */
    public void loadCoverImage(String videoUrl, String coverUrl) {
        // TextUtils.isEmpty treats null and an empty string alike, so either one falls back to a
        // frame of the video.
        if (TextUtils.isEmpty(coverUrl)) {
            ImageLoader.loadPreviewImage(coverImage, videoUrl);
        } else {
            ImageLoader.loadImageDefault(coverImage, coverUrl);
        }
    }

    /**
     * Resumes a paused video, or starts one that has not been started.
     */
    public void resumeVideo(boolean seek) {
        // A paused video resumes in place, a video that is playing or preparing is left alone, and
        // any other state runs startPlayLogic.
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume(seek);
        } else if (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PREPAREING) {
            startPlayLogic();
        }
    }

    public void pauseVideo() {
        onVideoPause();
    }
}
