/*
 * Shows the two users' avatars and their intimacy value, then marks which chat features and friend
 * levels that value or VIP status unlocks. start packs the avatars, value and VIP flag into the
 * intent, and initViews reads them back, loads the thresholds from the application's version data
 * and styles each row as enabled when its condition holds. initPresenter sets the status bar style
 * and title and positions the title row below the status bar.
 */
package com.norviza.clubprogram.view.club.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import app.util.ClubUtils;
import util.ImageLoader;
import app.util.TitleBarHelper;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseActivity;
import com.norviza.clubprogram.entiy.IntimacyConfig;

import goodnight.not.club.R;

/**
 * 我的亲密值
 *
 */
public class IntimacyValueActivity extends BaseActivity {

    @BindView(R.id.img_avatar_me)
    ImageView myAvatarImg;
    @BindView(R.id.img_avatar_other)
    ImageView otherAvatarImg;
    @BindView(R.id.tv_intimacy_value)
    TextView intimacyValueTv;

    @BindView(R.id.view_voice)
    FrameLayout voiceView;
    @BindView(R.id.img_voice_status)
    ImageView voiceStatusImg;
    @BindView(R.id.img_voice_icon)
    ImageView voiceIconImg;
    @BindView(R.id.tv_voice_word)
    TextView voiceWordTv;

    @BindView(R.id.view_pic)
    FrameLayout picView;
    @BindView(R.id.img_pic_status)
    ImageView picStatusImg;
    @BindView(R.id.img_pic_icon)
    ImageView picIconImg;
    @BindView(R.id.tv_pic_word)
    TextView picWordTv;

    @BindView(R.id.view_video)
    FrameLayout videoView;
    @BindView(R.id.img_video_status)
    ImageView videoStatusImg;
    @BindView(R.id.img_video_icon)
    ImageView videoIconImg;
    @BindView(R.id.tv_video_word)
    TextView videoWordTv;

    @BindView(R.id.view_good_friend)
    FrameLayout goodFriendView;
    @BindView(R.id.img_good_friend_status)
    ImageView goodFriendStatusImg;
    @BindView(R.id.img_good_friend_icon)
    ImageView goodFriendIconImg;
    @BindView(R.id.tv_good_friend_word)
    TextView goodFriendWordTv;

    @BindView(R.id.view_close_friend)
    FrameLayout closeFriendView;
    @BindView(R.id.img_close_friend_status)
    ImageView closeFriendStatusImg;
    @BindView(R.id.img_close_friend_icon)
    ImageView closeFriendIconImg;
    @BindView(R.id.tv_close_friend_word)
    TextView closeFriendWordTv;

    @BindView(R.id.tv_vip_tip)
    TextView vipTipTv;
    @BindView(R.id.img_intimacy_level)
    ImageView intimacyLevelImg;

    /**
     * Filled from the intent in initViews and read only there.
     */
    private int intimacy;
    private String myAvatar;
    private String othersAvatar;
    private boolean vipOk = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_intimacy_value;
    }

    public static void start(Context context, String myAvatar, String othersAvatar, int intimacy,
                             boolean vipOk) {
        // Keys written here are read back by initViews; renaming one on either side makes that
        // value fall back to its default.
        Intent starter = new Intent(context, IntimacyValueActivity.class);
        starter.putExtra("myAvatar", myAvatar);
        starter.putExtra("othersAvatar", othersAvatar);
        starter.putExtra("intimacy", intimacy);
        starter.putExtra("isVipOk", vipOk);
        context.startActivity(starter);
    }

    @Override
    protected void initViews() {
        myAvatar = getIntent().getStringExtra("myAvatar");
        othersAvatar = getIntent().getStringExtra("othersAvatar");
        // A missing intimacy reads as 0 and a missing VIP flag as false, so no row whose threshold
        // is above 0 gets enabled.
        intimacy = getIntent().getIntExtra("intimacy", 0);
        vipOk = getIntent().getBooleanExtra("isVipOk", false);
        ImageLoader.loadThumbnail(myAvatarImg, myAvatar);
        ImageLoader.loadThumbnail(otherAvatarImg, othersAvatar);
        intimacyValueTv.setText("心动值: " + intimacy + "°C");
        // Thresholds come from the application's version data; the texts below show each threshold
        // and the minimum VIP level that overrides it.
        IntimacyConfig intimacyConfig =
                MyApplication.getInstance().getVersionData().getIntimacyConfig();
        voiceWordTv.setText("语音：心动值" + intimacyConfig.getVoiceMsgUnlockValue() +
                "/VIP" + intimacyConfig.getOverrideMinVip());
        picWordTv.setText("图片/现场拍图片：心动值" + intimacyConfig.getImageMsgUnlockValue() +
                "/VIP" + intimacyConfig.getOverrideMinVip());
        videoWordTv.setText("视频/现场拍视频：心动值" + intimacyConfig.getVideoMsgUnlockValue() +
                "/VIP" + intimacyConfig.getOverrideMinVip());
        goodFriendWordTv.setText("好友：心动值" + intimacyConfig.getBecomeFriendValue());
        closeFriendWordTv.setText("密友：心动值" + intimacyConfig.getBecomeCloseFriendValue());
        vipTipTv.setText("5. VIP" + intimacyConfig.getOverrideMinVip() + "用户私聊页功能不受心动值限制，包括【接收】和【发送】");
        // The friend and close friend rows depend on intimacy only; vipOk does not enable them.
        if (intimacy >= intimacyConfig.getBecomeFriendValue()) {
            ImageLoader.loadResourceImage(intimacyLevelImg, R.mipmap.icon_intimacy_level_two_big);
            goodFriendView.setBackgroundResource(R.drawable.bg_intimacy_activity_item_enable);
            goodFriendWordTv.setTextColor(Color.parseColor("#FF56AB"));
            ImageLoader.loadResourceImage(
                    goodFriendIconImg, R.mipmap.icon_intimacy_activity_good_friend_enable);
            ImageLoader.loadResourceImage(
                    goodFriendStatusImg, R.mipmap.icon_intimacy_activity_status_enable);
        }
        // Runs after the friend check, so when both are met the level image ends as level three:
        // with friend at 100, close friend at 500 and intimacy 600 both blocks run and the second
        // image wins, while intimacy 200 leaves level two. Below the friend threshold the level
        // image is not set here.
        if (intimacy >= intimacyConfig.getBecomeCloseFriendValue()) {
            ImageLoader.loadResourceImage(intimacyLevelImg, R.mipmap.icon_intimacy_level_three_big);
            closeFriendView.setBackgroundResource(R.drawable.bg_intimacy_activity_item_enable);
            closeFriendWordTv.setTextColor(Color.parseColor("#FF56AB"));
            ImageLoader.loadResourceImage(
                    closeFriendIconImg, R.mipmap.icon_intimacy_activity_close_friend_enable);
            ImageLoader.loadResourceImage(
                    closeFriendStatusImg, R.mipmap.icon_intimacy_activity_status_enable);
        }
        // Each message type is enabled by VIP status alone or by reaching its own threshold;
        // enabling means the highlighted background, the pink text color and the enabled icon and
        // status images.
        if (vipOk || intimacy >= intimacyConfig.getVoiceMsgUnlockValue()) {
            voiceView.setBackgroundResource(R.drawable.bg_intimacy_activity_item_enable);
            voiceWordTv.setTextColor(Color.parseColor("#FF56AB"));
            ImageLoader.loadResourceImage(
                    voiceIconImg, R.mipmap.icon_intimacy_activity_voice_enable);
            ImageLoader.loadResourceImage(
                    voiceStatusImg, R.mipmap.icon_intimacy_activity_status_enable);
        }
        if (vipOk || intimacy >= intimacyConfig.getImageMsgUnlockValue()) {
            picView.setBackgroundResource(R.drawable.bg_intimacy_activity_item_enable);
            picWordTv.setTextColor(Color.parseColor("#FF56AB"));
            ImageLoader.loadResourceImage(picIconImg, R.mipmap.icon_intimacy_activity_pic_enable);
            ImageLoader.loadResourceImage(
                    picStatusImg, R.mipmap.icon_intimacy_activity_status_enable);
        }
        if (vipOk || intimacy >= intimacyConfig.getVideoMsgUnlockValue()) {
            videoView.setBackgroundResource(R.drawable.bg_intimacy_activity_item_enable);
            videoWordTv.setTextColor(Color.parseColor("#FF56AB"));
            ImageLoader.loadResourceImage(
                    videoIconImg, R.mipmap.icon_intimacy_activity_video_enable);
            ImageLoader.loadResourceImage(
                    videoStatusImg, R.mipmap.icon_intimacy_activity_status_enable);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPresenter() {
        // Sets the title text and gives the title container the dimen_44 height with a top margin
        // equal to the status bar height.
        ClubUtils.setStatusBarStyle(this, true);
        new TitleBarHelper(this).setTitle("心动值");
        FrameLayout mTitleContainerFl = findViewById(R.id.include_title);
        int statusBarHeight = ClubUtils.getStatusBarHeight(this);
        int defHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_44);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, defHeight);
        titleParams.setMargins(0, statusBarHeight, 0, 0);
        mTitleContainerFl.setLayoutParams(titleParams);
    }
}
