/*
 * Shows a paged list of interaction messages, opens a detail screen or a reply dialog when a row
 * or one of its child views is tapped, and plays a row's voice clip. Pages come from the presenter
 * through onLoadMoreRequested, and showInteractList either replaces the adapter data on page 1 or
 * appends to it. Voice playback shares one MediaPlayer, the position of the clip last started, and
 * that row's animation and icon. playVoice prepares the player, startPlayer prepares
 * asynchronously and calls showPlayingState once prepared, and resetPlayingState restores the row
 * on stop or completion. Playback stops on pause, the player is released on destroy, and each
 * resume clears the stored unread count and posts an event.
 */
package com.norviza.clubprogram.view.community.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.util.SharedPrefsUtils;
import app.util.TextLengthUtils;
import app.util.TitleBarHelper;
import app.util.VideoCacheHolder;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.club.GrabData;
import com.norviza.clubprogram.entiy.club.SongOrderGrabData;
import com.norviza.clubprogram.entiy.community.InteractData;
import com.norviza.clubprogram.entiy.community.RemarkData;
import com.norviza.clubprogram.utils.AudioSensorBinder;
import com.norviza.clubprogram.view.community.adapter.InteractAdapter;
import com.norviza.clubprogram.view.community.dialog.CommentDialogFragment;
import com.norviza.clubprogram.view.my.activity.SongOrderDetailActivity;
import com.norviza.clubprogram.view.my.activity.UserHomepageActivity;

import app.contract.InteractPresenter;
import app.contract.InteractView;

import goodnight.not.club.R;

import app.chat.helper.ChatManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import event.InteractUnreadEvent;

/**
 * 互动消息
 */
public class InteractActivity extends BaseMvpActivity<InteractPresenter> implements InteractView,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, CommentDialogFragment.GrabListener {

    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    private InteractAdapter adapter;

    private MediaPlayer mediaPlayer;
    /**
     * Adapter position of the clip last asked to play. Together with isPlaying it decides whether
     * a tap on a voice view stops playback or starts a clip.
     */
    private int playingPosition; //第几个播放的语音
    /**
     * Row views set by showPlayingState so that resetPlayingState can later restore the same row.
     */
    private LottieAnimationView voiceAnimation;
    private ImageView voiceControlIcon;

    /**
     * Recreated with the current player on each playVoice call. Released and nulled by
     * resetPlayingState and onDestroy.
     */
    private AudioSensorBinder audioSensorBinder;


    /**
     * Acts only while a clip is playing. It resets the row icon and releases the sensor binder
     * before stopping the player.
     */
    private void stopPlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayingState();
            mediaPlayer.stop();
        }
    }

    /**
     * Plays the URL returned by the cache holder's getProxyUrl. A first call creates the player
     * and starts it at once, and an idle player is reset and started at once. A playing player is
     * stopped and its row reset, then restarted after 500 ms.
     */
    private void playVoice(String audioUrl, LottieAnimationView animation, ImageView controlImg) {
        String proxyUrl = VideoCacheHolder.getCache().getProxyUrl(audioUrl);
        Uri uri = Uri.parse(proxyUrl);

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            startPlayer(uri, animation, controlImg);
        } else {
            if (mediaPlayer.isPlaying()) { //之前在播放的停止，再播放当前语音
                mediaPlayer.stop();
                resetPlayingState();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // onDestroy can null the player within the 500 ms delay, so the delayed
                        // start gives up in that case.
                        if (mediaPlayer == null) {
                            return;
                        }
                        // reset returns a stopped player to the Idle state, which setDataSource in
                        // startPlayer requires.
                        mediaPlayer.reset();
                        startPlayer(uri, animation, controlImg);
                    }
                }, 500);
            } else {
                mediaPlayer.reset();
                startPlayer(uri, animation, controlImg);
            }
        }
        // In the delayed branch this binder already exists when startPlayer runs, so startPlayer
        // calls switchAudioRoute on it. In the other branches startPlayer runs before this line.
        audioSensorBinder = new AudioSensorBinder(this, mediaPlayer);
    }

    /**
     * Called from onPrepared. It stores the row's views, starts the animation and switches the
     * icon to the pause image.
     */
    public void showPlayingState(LottieAnimationView animationView, ImageView controlImg) {
        this.voiceControlIcon = controlImg;
        voiceAnimation = animationView;
        voiceAnimation.playAnimation();
        this.voiceControlIcon.setImageResource(R.mipmap.club_icon_main_voice_suspend);
    }

    /**
     * Cancels the animation only if it is running and sets the play icon. It relies on
     * showPlayingState having already set voiceControlIcon.
     */
    public void resetPlayingState() { //恢复播放状态为开始
        if (voiceAnimation != null && voiceAnimation.isAnimating()) {
            voiceAnimation.cancelAnimation();
        }
        voiceControlIcon.setImageResource(R.mipmap.club_icon_main_voice_play);

        if (audioSensorBinder != null) {
            audioSensorBinder.release();
            audioSensorBinder = null;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_interact;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        new TitleBarHelper(this).setTitle("互动");
    }

    @Override
    protected void initViews() {
        adapter = new InteractAdapter();
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(adapter);
        // The empty layout shows until the first non-empty page arrives.
        adapter.setEmptyView(R.layout.layout_data, recycleView);
        adapter.setOnLoadMoreListener(this, recycleView);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        // Requests the first page right away rather than waiting for a scroll.
        onLoadMoreRequested();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onLoadMoreRequested() {
        // Without a presenter no page can load, so the screen closes.
        if (presenter == null) {
            finish();
            return;
        }
        presenter.loadInteracts();
    }

    @Override
    protected InteractPresenter createPresenter() {
        return new InteractPresenter();
    }

    @Override
    public void showInteractList(List<InteractData> data) {
        // An empty page, including an empty first page, only ends load-more, so existing rows or
        // the empty view stay in place.
        if (data.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            // The presenter tracks the page number, and page 1 replaces whatever the adapter held.
            if (presenter.getPage() == 1) {
                adapter.setNewData(data);
            } else {
                adapter.addData(data);
            }
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        InteractData data = (InteractData) adapter.getItem(position);
        // Types 10, 11 and 12 open the song order detail screen with dynamicId parsed as a long.
        // Any other type opens the community detail screen with the id as a string.
        switch (data.getType()) {
            case 10:
            case 11:
            case 12:
                SongOrderDetailActivity.start(this, Long.parseLong(data.getDynamicId()));
                break;
            default:
                CommunityDetailActivity.start(this, data.getDynamicId());
                break;
        }



    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        InteractData data = (InteractData) adapter.getItem(position);
        if (data == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_avatar: //用户主页
                UserHomepageActivity.startFrom(this, data.getUserId(), 5);
                break;
            case R.id.tv_reply: //回复
                // Song types build a song comment dialog keyed by the parsed dynamicId. An empty
                // selfId becomes 0.
                if (data.getType() == 10 || data.getType() == 11 || data.getType() == 12) {
                    CommentDialogFragment songCommentFragment = CommentDialogFragment.newSongCommentInstance(true, Long.parseLong(data.getDynamicId())
                            , TextLengthUtils.isEmptyOrNull(data.getSelfId()) ? 0 : Long.parseLong(data.getSelfId()), data.getUserBox().getNickname());
                    songCommentFragment.setGrabListener(this);
                    songCommentFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
                } else {
                    // By default this is commentType 1 on the dynamic, with dynamicDetailId as the
                    // comment. For example, type 3 switches to targetId with commentType 2 and
                    // keeps the comment id, while type 7 uses selfId with commentType 2 and no
                    // comment id.
                    String dynamicId = data.getDynamicId();
                    int commentType = 1;
                    String commentId = data.getDynamicDetailId();
                    if (data.getType() == 3) {//回复评论
                        commentType = 2;
                        dynamicId = data.getTargetId();
                    } else if (data.getType() == 4 || data.getType() == 5 || data.getType() == 7 || data.getType() == 8 || data.getType() == 9) {//回复回复
                        dynamicId = data.getSelfId();
                        commentType = 2;
                        commentId = null;
                    }

                    CommentDialogFragment commentDialogFragment = CommentDialogFragment.newTargetCommentInstance(dynamicId, commentType
                            , 0, commentId, data.getUserBox().getNickname(), data.getUserId(), data.getUserBox().getSex());
                    // Registering this activity routes a successful reply to onGrab or
                    // onSongOrderGrab, which show a toast.
                    commentDialogFragment.setGrabListener(this);
                    commentDialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
                }
                break;
            case R.id.layout_voice:  //语音
                // The clip URL is stored in the remark JSON. A literal "null" string as its
                // content means there is nothing to play.
                RemarkData remarkData = new Gson().fromJson(data.getRemark(), RemarkData.class);
                if ("null".equals(remarkData.getCommentContent())) {
                    return;
                }
                // Both views are looked up inside the tapped voice layout, so the animation stays
                // on that row.
                LottieAnimationView lottie_voice = view.findViewById(R.id.iv_voice);
                ImageView iv_voice_control = view.findViewById(R.id.iv_voice_control);

                // A tap on the row that is currently playing stops it. Any other tap records the
                // position and plays that row's clip.
                if (mediaPlayer != null && playingPosition == position && mediaPlayer.isPlaying()) { //点击的是正在播放的语音则停止
                    stopPlayback();
                } else {
                    playingPosition = position;//记录将要播放的当前语音index
                    playVoice(remarkData.getCommentContent(), lottie_voice, iv_voice_control);
                }
                break;
        }
    }


    /**
     * Both reply callbacks only show a toast and leave the list unchanged.
     */
    @Override
    public void onSongOrderGrab(SongOrderGrabData data) {
        showToast("回复成功～");
    }

    @Override
    public void onGrab(GrabData data) {
        showToast("回复成功～");
    }


    @Override
    protected void onDestroy() {
        // The binder is released first. The player is then stopped, released and nulled, which
        // also makes any pending delayed start return early.
        if (audioSensorBinder != null) {
            audioSensorBinder.release();
            audioSensorBinder = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground, so no clip keeps playing in the
        // background.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopPlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the interactions are read now, so the message tab stops counting them as new
        SharedPrefsUtils.putInt("InteractUnreadCount", 0);
        EventBus.getDefault().post(new InteractUnreadEvent());
        // Only NumberFormatException is caught here; any other exception from flush propagates.
        try {
            ChatManager.getInstance().getCache().flush();
        }catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * The prepared callback comes through the main thread's message queue. It therefore cannot run
     * before this method returns, so registering the listeners after prepareAsync still works.
     */
    public void startPlayer(Uri uri, LottieAnimationView animationView, ImageView controlImg) {
        if (null != audioSensorBinder) audioSensorBinder.switchAudioRoute();
        try {
            mediaPlayer.setDataSource(this, uri);
            mediaPlayer.prepareAsync();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    showPlayingState(animationView, controlImg);

                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    resetPlayingState();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
