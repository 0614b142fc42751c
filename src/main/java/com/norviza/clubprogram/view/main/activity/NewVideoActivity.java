/*
 * Plays one video taken from a DynamicData passed as the "dynamicData" extra, looping, in a window
 * that blocks screenshots. initPresenter pushes the title bar below the status bar and makes the
 * back text close the screen. initViews then starts playback. The shared player is paused in
 * onPause and released in onDestroy.
 */
package com.norviza.clubprogram.view.main.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import app.util.ClubUtils;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.norviza.clubprogram.base.activity.BaseActivity;
import com.norviza.clubprogram.entiy.dynamic.DynamicData;
import com.norviza.clubprogram.widget.SimpleControlVideo;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import goodnight.not.club.R;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

public class NewVideoActivity extends BaseActivity {
    /**
     * Read from the Intent in initViews; its getPhoto value serves as both the video source and
     * the thumbnail URL.
     */
    private DynamicData dynamicData;

    @BindView(R.id.video_player)
    SimpleControlVideo videoPlayer;
    @BindView(R.id.tv_left)
    TextView backTv;

    @BindView(R.id.ep_text)
    ExpandableTextView epText;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_video;
    }


    @Override
    public void onBackPressed() {

        // Detaches the player's callbacks before the activity finishes, so no player events are
        // delivered to it afterwards.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // releaseAllVideos acts on the process-wide GSYVideoManager, not only this player, and
        // runs before super.onDestroy.
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        videoPlayer.onVideoPause();
        super.onPause();
    }

    @Override
    protected void initViews() {

        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        dynamicData = (DynamicData) getIntent().getSerializableExtra("dynamicData");
                videoPlayer.setVisibility(View.VISIBLE);
                // The arguments are the URL, caching while playing, and an empty title.
                videoPlayer.setUp(dynamicData.getPhoto(), true, "");
                videoPlayer.setThumbUrl(dynamicData.getPhoto());
                videoPlayer.setIsTouchWiget(true);
                videoPlayer.setLooping(true);
                videoPlayer.startPlayLogic();

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPresenter() {
        ClubUtils.setStatusBarStyle(this, true);
        FrameLayout frameLayout = findViewById(R.id.include_title);
        int statusBarHeight = ClubUtils.getStatusBarHeight(this);
        // The bar's height comes from the dimen_44 resource. Its top margin equals the status bar
        // height, so it sits just under the status bar instead of behind it.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dimen_44));
        lp.setMargins(0, statusBarHeight, 0, 0);
        frameLayout.setLayoutParams(lp);
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The show type is a static GSYVideoType setting shared by every player in the process;
        // VideoActivity sets its own value (0) when it starts.
        GSYVideoType.setShowType(4);
    }
}
