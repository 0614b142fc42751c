/*
 * Binds one list row: a user's video or still avatar in a MultiSampleVideo player, plus name,
 * thumbnail, per-minute price and level icon. The constructor looks up every view once. bindData
 * runs for each position, reconfigures the reused option builder, applies it to the player and
 * re-attaches all click listeners so they capture that row's data. Play state and the call and
 * profile taps are reported through OnItemActionListener. The mute choice lives in the static
 * VideoSquareFragment.autoPlayEnabled, so every row shares it.
 */
package com.norviza.clubprogram.view.community.holder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ClubUtils;
import util.ImageLoader;
import app.util.TextLengthUtils;

import app.callui.KeyedManager;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.VideoUserData;
import com.norviza.clubprogram.view.community.fragment.VideoSquareFragment;
import com.norviza.clubprogram.widget.MultiSampleVideo;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import goodnight.not.club.R;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

public class RecyclerItemNormalHolder extends RecyclerItemBaseHolder {
    protected Context context;
    MultiSampleVideo videoPlayer;
    ImageView playImage;
    TextView priceTv;
    TextView nameTv;
    FrameLayout makeCallView, contentView;
    ImageView avatarImg, muteImg, vipLevelImg;
    LinearLayout userInfoView;
    /**
     * There is one builder per holder, reused across binds; each bindData overwrites its settings
     * before build applies them to the player.
     */
    GSYVideoOptionBuilder videoBuilder;

    public RecyclerItemNormalHolder(Context context, View v) {
        super(v);
        this.context = context;
        this.videoPlayer = v.findViewById(R.id.video_item_player);
        this.playImage = v.findViewById(R.id.img_play);
        this.priceTv = v.findViewById(R.id.tv_price);
        this.makeCallView = v.findViewById(R.id.view_make_call);
        this.vipLevelImg = v.findViewById(R.id.img_vip_level);
        this.nameTv = v.findViewById(R.id.tv_name);
        this.avatarImg = v.findViewById(R.id.img_avatar);
        this.muteImg = v.findViewById(R.id.img_mute_status);
        this.userInfoView = v.findViewById(R.id.view_user_info);
        this.contentView = v.findViewById(R.id.view_content);
        this.videoBuilder = new GSYVideoOptionBuilder();
    }

    public MultiSampleVideo getVideoPlayer() {
        return videoPlayer;
    }

    public void bindData(final int position, final VideoUserData userData, final OnItemActionListener listener) {
        // setPlayPosition and the play tag identify this row to the player library, so a recycled
        // holder must refresh them on every bind.
        videoBuilder
                .setIsTouchWiget(false)
                .setUrl(userData.getVideoAvatar())
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setLockLand(true)
                .setPlayTag("RecyclerView2List")
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setPlayPosition(position)
                .setReleaseWhenLossAudio(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        muteImg.setImageResource(VideoSquareFragment.autoPlayEnabled ? R.mipmap.icon_video_square_mute : R.mipmap.icon_video_square_unmute);
                        KeyedManager.getInstance(videoPlayer.getKey()).setNeedMute(VideoSquareFragment.autoPlayEnabled);
                        playImage.setVisibility(View.GONE);
                        if (listener != null) {
                            listener.onPlayStateChanged(true);
                        }
                    }
                })
                .build(videoPlayer);

        // Without a video URL, the row shows the still avatar and hides the play and mute
        // controls; the content click handler below also returns early in this case.
        if (TextLengthUtils.isEmptyOrNull(userData.getVideoAvatar())) {
            videoPlayer.loadAvatar(userData.getAvatar());
            playImage.setVisibility(View.GONE);
            muteImg.setVisibility(View.GONE);
        } else {
            muteImg.setVisibility(View.VISIBLE);
            videoPlayer.loadVideo(userData.getVideoAvatar(), userData.getVideoAvatarCover());
        }

        // setShowType is static, so it sets the display type for every player, not only this
        // row's.
        GSYVideoType.setShowType(0);

        // The name may use the screen width minus 242 dp; for example, if dpToPx returns 726 on a
        // 1080 px wide screen, the cap is 354 px.
        int setWidth = ClubUtils.getScreenWidth(MyApplication.getInstance()) - ClubUtils.dpToPx(MyApplication.getInstance(), 242);
        nameTv.setMaxWidth(setWidth);

        nameTv.setText(userData.getNickname());
        ImageLoader.loadThumbnail(avatarImg, userData.getAvatar());
        priceTv.setText(String.format("%s钻石/分钟", ClubUtils.toIntString(userData.getVideoPrice())));
        vipLevelImg.setImageResource(ClubUtils.getCharmIcon(userData.getCharmLevel()));
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextLengthUtils.isEmptyOrNull(userData.getVideoAvatar())) {
                    return;
                }
                // The play overlay doubles as the paused marker. If it is visible, a tap resumes
                // playback and hides it; if it is hidden, a tap pauses playback and shows it.
                if (playImage.getVisibility() == View.VISIBLE) {
                    playImage.setVisibility(View.GONE);
                    videoPlayer.resumeVideo(false);
                    if (listener != null) {
                        listener.onPlayStateChanged(true);
                    }
                } else {
                    playImage.setVisibility(View.VISIBLE);
                    videoPlayer.pauseVideo();
                    if (listener != null) {
                        listener.onPlayStateChanged(false);
                    }
                }
            }
        });

        muteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the shared static flag, so rows bound later also start in the new mute
                // state, then applies the flag to this player and updates the icon.
                VideoSquareFragment.autoPlayEnabled = !VideoSquareFragment.autoPlayEnabled;
                KeyedManager.getInstance(videoPlayer.getKey()).setNeedMute(VideoSquareFragment.autoPlayEnabled);
                muteImg.setImageResource(VideoSquareFragment.autoPlayEnabled ? R.mipmap.icon_video_square_mute : R.mipmap.icon_video_square_unmute);
            }
        });
        makeCallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMakeCallClick(userData);
                }
            }
        });
        userInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarClick(userData);
                }
            }
        });
    }

    /**
     * Callbacks for row events; the holder checks for null before each call.
     */
    public interface OnItemActionListener {
        void onPlayStateChanged(boolean isPlaying);

        void onAvatarClick(VideoUserData userData);

        void onMakeCallClick(VideoUserData userData);
    }
}
