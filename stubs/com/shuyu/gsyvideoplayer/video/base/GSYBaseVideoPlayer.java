package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;

/**
 * Stand-in for GSYVideoPlayer's player view (GSYVideoView, GSYVideoControlView and
 * GSYBaseVideoPlayer in one class). It inflates the layout of getLayoutId() and finds the usual
 * GSY views in it by id name ("start", "thumb", "layout_bottom", "progress"); views that are
 * missing stay null. No video is decoded and no surface is drawn: startPlayLogic moves through
 * preparing to playing once the video manager reports "prepared", and the cover stays on screen.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements GSYMediaPlayerListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Only these five states exist in this stub. GSYVideoPlayer also has
     * CURRENT_STATE_PLAYING_BUFFERING_START (3) and CURRENT_STATE_AUTO_COMPLETE (6); setStateAndUi
     * here would send either to its default branch and change no view.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = -1;

    protected Context mContext;

    protected String mOriginUrl;

    protected String mUrl;

    protected String mTitle;

    protected File mCachePath;

    protected boolean mCache;

    protected boolean mLooping;

    protected boolean mIsTouchWiget = true;

    protected boolean mShowPauseCover;

    protected boolean mShowFullAnimation = true;

    protected boolean mChangePosition;

    protected boolean mChangeVolume;

    protected boolean mBrightness;

    protected String mPlayTag = "";

    protected int mPlayPosition = -22;

    protected VideoAllCallBack mVideoAllCallBack;

    protected View mStartButton;

    protected View mThumbImageView;

    protected ViewGroup mThumbImageViewLayout;

    protected ViewGroup mBottomContainer;

    protected SeekBar mProgressBar;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        mContext = context;
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        mStartButton = findViewByName("start");
        View thumb = findViewByName("thumb");
        mThumbImageViewLayout = thumb instanceof ViewGroup ? (ViewGroup) thumb : null;
        View bottom = findViewByName("layout_bottom");
        mBottomContainer = bottom instanceof ViewGroup ? (ViewGroup) bottom : null;
        View progress = findViewByName("progress");
        mProgressBar = progress instanceof SeekBar ? (SeekBar) progress : null;
        if (mStartButton != null) {
            mStartButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickStartIcon();
                }
            });
        }
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(this);
        }
    }

    private View findViewByName(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    public GSYVideoViewBridge getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, title, true);
    }

    protected boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title, boolean changeState) {
        mOriginUrl = url;
        mUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mTitle = title;
        if (changeState) {
            setStateAndUi(CURRENT_STATE_NORMAL);
        }
        return true;
    }

    /**
     * Takes the manager's slot from the view that held it and asks the manager to prepare.
     */
    public void startPlayLogic() {
        if (mUrl == null || mUrl.isEmpty()) {
            setStateAndUi(CURRENT_STATE_ERROR);
            return;
        }
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (manager.listener() != null && manager.listener() != this) {
            manager.listener().onCompletion();
        }
        manager.setListener(this);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        manager.prepare(mUrl, mLooping);
    }

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
        startAfterPrepared();
    }

    public void startAfterPrepared() {
        getGSYVideoManager().start();
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING) {
            getGSYVideoManager().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    /**
     * The seek flag is ignored in this stub, and resuming only restarts the slot. In
     * GSYVideoPlayer a true flag seeks back to the position saved at pause before playback starts
     * again.
     */
    public void onVideoResume(boolean seek) {
        if (mCurrentState == CURRENT_STATE_PAUSE && getGSYVideoManager().listener() == this) {
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /**
     * Another view took the manager's slot, or all videos were released.
     */
    @Override
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void release() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (manager.listener() == this) {
            manager.releaseMediaPlayer();
            manager.setListener(null);
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume(false);
        } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
            startPlayLogic();
        }
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            default:
                break;
        }
    }

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToError();

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Called by the library when the video surface exists; this stand-in draws no surface.
     */
    public void onSurfaceAvailable(Surface surface) {
    }

    /**
     * Called by the library when a frame reached the surface; this stand-in draws no frames.
     */
    public void onSurfaceUpdated(Surface surface) {
    }

    /**
     * Decides from a full-screen drag which gesture it is: horizontal seeks, vertical changes
     * volume or brightness. Only when touch gestures are enabled.
     */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // No movement threshold applies in this stub, and brightness is never chosen. For example,
        // deltas of 5 and 3 already select seeking. GSYVideoPlayer waits until a delta passes its
        // threshold, and it gives a vertical drag that starts on the left half of the screen to
        // brightness rather than volume.
        mChangePosition = mIsTouchWiget && absDeltaX > absDeltaY;
        mChangeVolume = mIsTouchWiget && absDeltaY > absDeltaX;
        mBrightness = false;
    }

    /**
     * Copies the playback settings from one player view to another (full-screen switch).
     */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mShowFullAnimation = from.mShowFullAnimation;
        to.mLooping = from.mLooping;
        to.mIsTouchWiget = from.mIsTouchWiget;
        to.mShowPauseCover = from.mShowPauseCover;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mPlayTag = from.mPlayTag;
        to.mPlayPosition = from.mPlayPosition;
        to.setUp(from.mOriginUrl, from.mCache, from.mCachePath, from.mTitle, false);
    }

    public void setThumbImageView(View view) {
        if (mThumbImageViewLayout != null && mThumbImageView != null) {
            mThumbImageViewLayout.removeView(mThumbImageView);
        }
        mThumbImageView = view;
        if (mThumbImageViewLayout != null && view != null) {
            mThumbImageViewLayout.addView(view);
        }
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setShowPauseCover(boolean showPauseCover) {
        mShowPauseCover = showPauseCover;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Nothing is decoded, so there is no position to seek to.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
