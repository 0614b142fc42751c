/*
 * Shows one song order as a list header, with its paged comments and their nested replies below,
 * and handles commenting, voice comments, gifts, deletion, reporting and audio playback from that
 * screen. start passes the order id; initViews builds the adapter and header and asks the
 * presenter for the order. showSongOrderDynamic binds the header and starts comment paging, which
 * showSongOrderComments continues. Click handlers set replyMode and replyPosition before opening a
 * dialog, and addComment reads them when the new comment comes back. One MediaPlayer plays both
 * the header recording and voice comments, with playingContent and the saved icon and animation
 * deciding toggle versus switch.
 */
package com.norviza.clubprogram.view.my.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.chat.helper.ChatHelper;
import app.contract.SongOrderPresenter;
import app.contract.SongOrderView;
import app.dialog2.LuckyBoxWinnerDialog;
import app.dialog2.RechargeNoticeDialog;
import event.GiftSentEvent;
import app.event.LuckPondEvent;
import app.util.ClubUtils;
import util.ImageLoader;
import app.util.TextLengthUtils;
import app.util.VideoCacheHolder;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.SongOrderDynamicData;
import com.norviza.clubprogram.entiy.club.GiftSendData;
import com.norviza.clubprogram.entiy.club.GiftTemplateData;
import com.norviza.clubprogram.entiy.club.GrabData;
import com.norviza.clubprogram.entiy.club.MemberData;
import com.norviza.clubprogram.entiy.club.SongOrderGrabData;
import com.norviza.clubprogram.entiy.community.CommentData;
import com.norviza.clubprogram.entiy.community.SongOrderCommentData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.utils.AudioSensorBinder;
import com.norviza.clubprogram.view.club.activity.ReportActivity;
import com.norviza.clubprogram.view.community.adapter.SongOrderCommentDetailAdapter;
import com.norviza.clubprogram.view.community.dialog.CommentDialogFragment;
import com.norviza.clubprogram.view.community.dialog.CommentVoiceDialogFragment;
import com.norviza.clubprogram.view.main.activity.VideoActivity;
import com.norviza.clubprogram.view.microphone.GiftDialogFragment;
import com.norviza.clubprogram.view.microphone.PubSongDialogFragment;
import com.norviza.clubprogram.view.my.dialog.CommonDialogFragment;
import com.norviza.clubprogram.view.my.dialog.UserMoreDialogFragment;
import com.norviza.clubprogram.widget.AvatarFrameView;
import com.norviza.clubprogram.widget.RechargeDialogFragment;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Activity to display the details of a song order together with its
 * first-level comments and their second-level replies.
 */
public class SongOrderDetailActivity extends BaseMvpActivity<SongOrderPresenter> implements SongOrderView, UserMoreDialogFragment.UserMoreActionListener, View.OnClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, CommentDialogFragment.GrabListener, SongOrderCommentDetailAdapter.CommentActionListener, CommentVoiceDialogFragment.GrabListener, BaseQuickAdapter.OnItemLongClickListener {
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rl_btn_back)
    LinearLayout rlBtnBack;
    @BindView(R.id.layout_right_menu)
    LinearLayout layoutRightMenu;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    /**
     * Adapter data index of the first-level comment that a new reply belongs under. addComment
     * reads it only when replyMode is 2.
     */
    private int replyPosition;
    /**
     * Nickname that fillCurrentUser writes as the target of the next locally inserted comment. It
     * is set only by the two reply-click handlers.
     */
    private String replyNickname;
    /**
     * Single MediaPlayer shared by header and comment playback. It is created lazily in playVoice
     * and released and nulled in onDestroy.
     */
    private MediaPlayer player;
    /**
     * Source string of the clip started last. A second tap with the same source while playing
     * stops it instead of restarting.
     */
    private String playingContent;
    private AudioSensorBinder sensorBinder;
    /**
     * View, animation, sex and VIP flag captured in onPlaybackStarted, so onPlaybackStopped can
     * restore the matching idle icon on whichever row was playing.
     */
    private ImageView playIcon;
    private LottieAnimationView playAnim;
    private int playSex;
    private boolean playVip;

    /**
     * Recursively maps a server CommentData, including its second-level list, into the adapter's
     * SongOrderCommentData type. The parent id is taken from songOrderData, so that field must
     * already be loaded.
     */
    private SongOrderCommentData convertToSongOrderComment(CommentData commentData){
        SongOrderCommentData songOrderCommentData = new SongOrderCommentData();
        // CommentData carries the id as a string. Long.parseLong throws NumberFormatException if
        // it is null or not numeric.
        songOrderCommentData.setCommentId(Long.parseLong(commentData.getCommentId()));
        songOrderCommentData.setCommentType(commentData.getCommentType());
        songOrderCommentData.setSongOrderId(songOrderData.getSongOrderId());
        songOrderCommentData.setIsSendGift(commentData.getIsSendGift());
        // The nested list stays null when there are no children. It is created only once the first
        // child is converted.
        if(commentData.getSecondCommentList() != null && commentData.getSecondCommentList().size() > 0){
            for (CommentData temp:commentData.getSecondCommentList()) {
                if(songOrderCommentData.getSecondLevelComments() == null){
                    songOrderCommentData.setSecondLevelComments(new ArrayList<>());
                }
                songOrderCommentData.getSecondLevelComments().add(convertToSongOrderComment(temp));
            }
        }
        songOrderCommentData.setContent(commentData.getContent());
        songOrderCommentData.setContentType(commentData.getContentType());
        songOrderCommentData.setPhoto(commentData.getPhoto());
        songOrderCommentData.setReceiveDiamond(commentData.getReceiveDiamond());
        songOrderCommentData.setTargetNickname(commentData.getTargetNickname());
        songOrderCommentData.setTargetUserId(commentData.getTargetUserId());
        songOrderCommentData.setUserBox(commentData.getUserBox());
        songOrderCommentData.setUserId(commentData.getUserId());
        return songOrderCommentData;
    }

    public void onLoadFinished() {

    }

    /**
     * Starts this activity for a given song order ID.
     */
    public static void start(Context context, long songOrderId) {
        Intent intent = new Intent(context, SongOrderDetailActivity.class);
        intent.putExtra("songOrderId", songOrderId);
        context.startActivity(intent);
    }

    /**
     * Used by the VIP notice dialog's callback, so that a male non-VIP user is routed to
     * recharging.
     */
    private void showRechargeDialog() {
        new RechargeDialogFragment().show(getSupportFragmentManager(), "RechargeDialogFragment");
    }

    /**
     * Plays a clip through the cache proxy URL and handles three states. A fresh player just
     * starts. A playing one is stopped, its row icon reset, and restarted 500 ms later. An idle
     * one is reset and started at once.
     */
    private void playVoice(String voice, LottieAnimationView anim, ImageView playIcon, int sex, boolean isVip) {
        Uri uri = Uri.parse(VideoCacheHolder.getCache().getProxyUrl(voice));
        if (player == null) {
            player = new MediaPlayer();
            startPlayback(uri, anim, playIcon, sex, isVip);
        } else if (player.isPlaying()) {
            player.stop();
            onPlaybackStopped();
            // The delayed runnable checks player for null because onDestroy may have released and
            // cleared it during the 500 ms wait.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (player == null) {
                        return;
                    }
                    player.reset();
                    startPlayback(uri, anim, playIcon, sex, isVip);
                }
            }, 500);
        } else {
            player.reset();
            startPlayback(uri, anim, playIcon, sex, isVip);
        }
        // A new AudioSensorBinder wraps the player after every call. startPlayback, which ran just
        // before, used whatever binder was stored earlier, and that is null on the very first
        // play.
        sensorBinder = new AudioSensorBinder(this, player);
    }

    private void showVipDialog() {
        new RechargeNoticeDialog(this, () -> {
            showRechargeDialog();
        }).show();
    }

    /**
     * Stops only a player that is playing. It restores the row icon before calling stop, and
     * onPlaybackStopped also releases the sensor binder.
     */
    private void stopVoice() {
        if (player != null && player.isPlaying()) {
            onPlaybackStopped();
            player.stop();
        }
    }

    /**
     * Both grab callbacks hand the returned comment to addComment. It is inserted at the top or
     * under a parent according to the replyMode set when the dialog was opened.
     */
    @Override
    public void onSongOrderGrabbed(SongOrderGrabData data) {
        addComment(data.getCommentData());
    }

    @Override
    public void onSongOrderGrab(SongOrderGrabData data) {
        addComment(data.getCommentData());
    }

    /**
     * A tap on a first-level comment opens a reply dialog, after stopping any playback. A male
     * non-VIP user (sex 1, vip 0) gets the VIP recharge notice instead.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (player != null && player.isPlaying()) {
            stopVoice();
        }
        UserInfo userData = MyApplication.getInstance().getUserInfo();
        if (userData.getSex() == 1 && userData.getVip() == 0) { // Male non-VIP user
            showVipDialog();
        } else {
            // replyMode and replyPosition are set before the null check below. A null item or
            // userBox therefore leaves them changed without opening a dialog.
            replyMode = 2;
            replyPosition = position;
            SongOrderCommentData comment = (SongOrderCommentData) adapter.getItem(position);
            if (comment == null || comment.getUserBox() == null) return;
            replyNickname = comment.getUserBox().getNickname();
            CommentDialogFragment dialog = CommentDialogFragment.newSongCommentInstance(true, songOrderData.getSongOrderId(), comment.getCommentId(), comment.getUserBox().getNickname());
            dialog.setGrabListener(this);
            dialog.show(getSupportFragmentManager(), "CommentDialogFragment");
        }
    }

    /**
     * A tap on a nested reply replies to that reply, but the new comment is still attached under
     * the first-level comment at replyPosition.
     */
    @Override
    public void onSecondCommentClick(int position, SongOrderCommentData secondComment) {
        if (player != null && player.isPlaying()) {
            stopVoice();
        }
        UserInfo userData = MyApplication.getInstance().getUserInfo();
        if (userData.getSex() == 1 && userData.getVip() == 0) { // Male non-VIP user
            showVipDialog();
        } else {
            replyMode = 2;
            // The adapter reports this position with the header row counted. Subtracting 1 gives
            // the data index that addComment and commentAdapter.getItem expect. For example,
            // adapter position 3 becomes data index 2.
            replyPosition = position - 1;
            replyNickname = secondComment.getUserBox().getNickname();
            CommentDialogFragment dialog = CommentDialogFragment.newSongCommentInstance(true, songOrderData.getSongOrderId(), secondComment.getCommentId(), secondComment.getUserBox().getNickname());
            dialog.setGrabListener(this);
            dialog.show(getSupportFragmentManager(), "CommentDialogFragment");
        }
    }

    /**
     * Long press on a nested reply offers deletion. The presenter receives the header-inclusive
     * position and the index inside the nested list, and onCommentDeleted gets both back.
     */
    @Override
    public void onSecondCommentLongClick(int position, int secondposition, SongOrderCommentData comment) {
        // Comments with contentType 3 never offer deletion here, and neither does a null comment.
        if (comment == null || comment.getContentType() == 3) return;
        // Deletion is offered only to the song order's owner or to the author of that reply.
        if (MyApplication.getInstance().getUserInfo().getUserId().equals(songOrderData.getUserId())||MyApplication.getInstance().getUserInfo().getUserId().equals(comment.getUserId())) {
            CommonDialogFragment dialog2 = new CommonDialogFragment("是否删除评论？", "确定", R.drawable.pink_button_gradient_shape_bg);
            dialog2.show(getSupportFragmentManager(), "ClubCommonDialogFragment");
            dialog2.setActionListener(new CommonDialogFragment.DialogActionListener() {
                @Override
                public void onConfirm() {
                    presenter.deleteSongOrderComment(comment.getCommentId(), position, secondposition);
                }

                @Override
                public void onDismiss() {

                }
            });
        }
    }

    @Override
    protected SongOrderPresenter createPresenter() {
        return new SongOrderPresenter();
    }

    /**
     * Presenter callback after removeSongOrder succeeds. The order no longer exists, so the screen
     * closes.
     */
    @Override
    public void onSongOrderDone() {
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_song_order_detail;
    }

    @Override
    public void onGrab(GrabData grabData) {
    }

    @Override
    public void onGrabbed(GrabData grabData) {
    }

    /**
     * 1 means the next added comment goes to the top of the list. 2 means it is appended under the
     * first-level comment at replyPosition.
     */
    private int replyMode = 1;

    /**
     * Child-view taps inside a comment row: play or stop its voice clip, open its photo or video,
     * open the author's profile, or send the author a gift.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        SongOrderCommentData commentData = (SongOrderCommentData) adapter.getItem(position);
        if (commentData == null) return;
        switch (view.getId()) {
            case R.id.layout_voice:
                LottieAnimationView anim = view.findViewById(R.id.iv_voice);
                ImageView playIcon = view.findViewById(R.id.iv_voice_control);
                // Same clip and still playing means stop. Any other case records the new source
                // and plays it, and playVoice handles stopping a different clip first.
                if (player != null && commentData.getContent().equals(playingContent) && player.isPlaying()) {
                    stopVoice();
                } else {
                    playingContent = commentData.getContent();
                    // The VIP play and pause icons are used when the author's userBox has a
                    // non-empty voice message skin.
                    playVoice(commentData.getContent(), anim, playIcon, commentData.getUserBox().getSex(), !TextLengthUtils.isEmptyOrNull(commentData.getUserBox().getVoiceMsgSkin()));
                }
                break;
            case R.id.iv_comment_url:
                VideoActivity.startWithVideoUrl(this, commentData.getPhoto());
                break;
            case R.id.layout_avatar:
                UserHomepageActivity.startFrom(this, commentData.getUserId(), 10);
                break;
            // Gifting a comment is blocked for one's own comment and while certification is
            // pending. A male sender must be VIP, and a female sender cannot gift a male non-VIP
            // author.
            case R.id.tv_comment_gift:
                if (MyApplication.getInstance().getUserInfo().getUserId().equals(commentData.getUserId())) {
                    showToast("不能对自己送礼");
                    return;
                }
                if (MyApplication.getInstance().needsCertification()) {
                    showToast("人脸认证和实名认证审核通过后，解锁全部功能");
                    return;
                }
                // replyMode 2 and this position make the gift comment returned by the server land
                // under the gifted comment in addComment.
                replyMode = 2;
                replyPosition = position;
                String target = commentData.getUserId();
                String source = String.valueOf(commentData.getCommentId());

                boolean show =commentData.getUserBox().getSex() == MyApplication.getInstance().getUserInfo().getSex();
                if (MyApplication.getInstance().getUserInfo().getSex() == 1) { // Male user
                    if(MyApplication.getInstance().getUserInfo().getVip() == 0) { // Non-VIP user
                        showVipDialog();
                        return;
                    }
                }else{
                    if(commentData.getUserBox().getSex() == 1 && commentData.getUserBox().getVip() == 0){
                        showToast("非VIP男用户无法接收礼物");
                        return;
                    }
                }

                // The comment id is the gift source, and the comment's author is the target user.
                GiftDialogFragment dialog = GiftDialogFragment.newInstanceWithSource(target, source, 6, false, 10);
                dialog.setCallback(new GiftDialogFragment.GiftSendListener() {
                    @Override
                    public void onGiftSend(GiftTemplateData giftTemplateData, int count, GiftSendData giftSendData) {
                        showToast("送礼成功");
                        EventBus.getDefault().post(new GiftSentEvent());
                        // Marks the comment as gifted once. The received total is then increased
                        // by the template diamond value times count, computed as strings through
                        // ClubUtils.
                        if(commentData.getIsSendGift() == 0) {
                            commentData.setIsSendGift(1);
                        }
                        String giftPrice = ClubUtils.multiplyDecimal(String.valueOf(giftTemplateData.getDiamond()), String.valueOf(count));
                        String totalPrice = ClubUtils.addDecimal(commentData.getReceiveDiamond(), giftPrice);
                        commentData.setReceiveDiamond(totalPrice);
                        // Update comment
                        adapter.setData(position, commentData);
                        // The server returns a comment describing the gift. It is converted and
                        // nested under this comment through replyMode 2.
                        addComment(convertToSongOrderComment(giftSendData.getComment()));
                        boolean show =commentData.getUserBox().getSex() == MyApplication.getInstance().getUserInfo().getSex();
                        // When sender and receiver differ in sex, the receiver is added to
                        // ChatHelper's member cache if it has no entry or an empty nickname.
                        if(!show){
                            MemberData member = ChatHelper.getInstance().getMembers().get(commentData.getUserId());
                            if(member == null || TextUtils.isEmpty(member.getNickname())){
                                MemberData memberData = new MemberData(commentData.getUserId(), commentData.getUserBox().getNickname(), commentData.getUserBox().getAvatar(), commentData.getUserBox().getSex(), commentData.getUserBox().getCharmValue(), commentData.getUserBox().getVip());
                                ChatHelper.getInstance().updateMember(memberData);
                            }
                        }
                    }

                    @Override
                    public void onClose() {
                        RechargeDialogFragment.newInstance("0").show(getSupportFragmentManager(), "RechargeDialogFragment");
                    }
                });
                dialog.show(getSupportFragmentManager(), "GiftDialogFragment");
                break;
            default:
        }
    }

    /**
     * Increments the order's comment count and refreshes both counters even when comment is null.
     * A non-null comment is stamped with the current user and placed according to replyMode.
     */
    public void addComment(SongOrderCommentData comment) {
        songOrderData.setCommentCount(songOrderData.getCommentCount() + 1);
        // The zero branch cannot trigger right after an increment from a non-negative count, so
        // this label normally shows the number.
        commentView.setText(songOrderData.getCommentCount() == 0 ? "评论" : String.valueOf(songOrderData.getCommentCount()));
        commentCountView.setText(String.format("评论(%s)", String.valueOf(songOrderData.getCommentCount())));
        if (comment != null) {
            // The header occupies adapter position 0, so data index 0 is shown at position 1. The
            // scroll therefore targets the newly inserted comment.
            if (replyMode == 1) { // 对动态评论
                commentAdapter.addData(0, fillCurrentUser(comment));
                recycleView.smoothScrollToPosition(1);
            } else { // 对评论回复
                // replyPosition is a data index here. A stale or out-of-range value returns null
                // from getItem and fails on the next line.
                SongOrderCommentData parent = commentAdapter.getItem(replyPosition);
                if (parent.getSecondLevelComments() == null) {
                    parent.setSecondLevelComments(new ArrayList<>());
                }
                parent.getSecondLevelComments().add(fillCurrentUser(comment));
                commentAdapter.setData(replyPosition, parent);
            }
        }
    }

    /**
     * Adapter for first-level comments, with one header view holding the song order itself.
     */
    SongOrderCommentDetailAdapter commentAdapter;
    /**
     * Order matters. The header must be inflated and set before initHeaderViews looks up its
     * children, and songOrderId must be read from the intent before the first
     * loadSongOrderDynamic.
     */
    @Override
    protected void initViews() {
        ArrayList<SongOrderCommentData> data = new ArrayList<>();
        commentAdapter = new SongOrderCommentDetailAdapter(data);
        // Keeps the header visible together with the empty view when there are no comments.
        commentAdapter.setHeaderAndEmpty(true);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(commentAdapter);
        commentAdapter.setOnItemClickListener(this);
        commentAdapter.setOnItemChildClickListener(this);
        commentAdapter.setOnItemLongClickListener(this);
        commentAdapter.setListener(this);
        commentAdapter.setEmptyView(R.layout.layout_no_comment, recycleView);
        headerView = LayoutInflater.from(this).inflate(R.layout.item_song_order_dynamic_detail_head, recycleView, false);
        commentAdapter.setHeaderView(headerView);
        initHeaderViews();
        // Defaults to 0 when the activity was started without the extra that start supplies.
        songOrderId = getIntent().getLongExtra("songOrderId", 0);
        presenter.setRefreshLayout(refreshLayout);
        presenter.loadSongOrderDynamic(songOrderId);
        // Pull-to-refresh resets paging to page 1 and reloads the order. showSongOrderDynamic then
        // requests comments again, and page 1 replaces the list.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                presenter.loadSongOrderDynamic(songOrderId);
            }
        });
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (presenter == null) {
                    return;
                }
                // The loading flag stops a second request for the same page while one is in
                // flight. showSongOrderComments clears it.
                if (!loading) {
                    loading = true;
                    presenter.loadSongOrderComments(songOrderId, page);
                }
            }
        }, recycleView);
    }

    private long songOrderId;

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Registration is matched by the isRegistered check and unregister in onDestroy. It
        // enables the LuckPondEvent subscriber.
        EventBus.getDefault().register(this);
    }

    private View headerView;

    /**
     * Replaces the comment's user box with the current user's info and sets replyNickname as the
     * target. It mutates and returns the same object.
     */
    public SongOrderCommentData fillCurrentUser(SongOrderCommentData comment) {
        comment.setUserBox(MyApplication.getInstance().getUserInfo());
        comment.setTargetNickname(replyNickname);
        return comment;
    }

    private TextView dynamicView;
    private AvatarFrameView avatarView;
    private TextView nameView;
    private ImageView singerLevelView;
    private ImageView userLevelView;
    private TextView orderNumView;
    private TextView durationView;
    private TextView locationView;
    private TextView giftView;
    private TextView commentView;
    private TextView pubView;
    private FrameLayout voiceLayout;
    private LottieAnimationView voiceAnimView;
    private ImageView voiceControlView;
    private TextView commentCountView;
    private ImageView callTalentView;

    /**
     * Caches header child views and routes taps on avatar, comment, gift, pub and voice to
     * onClick. It must run after headerView is inflated.
     */
    public void initHeaderViews() {
        avatarView = headerView.findViewById(R.id.view_avatar);
        nameView = headerView.findViewById(R.id.tv_name);
        dynamicView = headerView.findViewById(R.id.tv_dynamic);
        commentView = headerView.findViewById(R.id.tv_comment);
        giftView = headerView.findViewById(R.id.tv_gift);
        commentCountView = headerView.findViewById(R.id.tv_dynamic_comment_count);
        locationView = headerView.findViewById(R.id.tv_location);
        singerLevelView = headerView.findViewById(R.id.img_singer_level);
        userLevelView = headerView.findViewById(R.id.img_user_level);
        pubView = headerView.findViewById(R.id.tv_pub);
        voiceLayout = headerView.findViewById(R.id.layout_voice);
        voiceAnimView = headerView.findViewById(R.id.iv_voice);
        voiceControlView = headerView.findViewById(R.id.iv_voice_control);
        durationView = headerView.findViewById(R.id.tv_duration);
        orderNumView = headerView.findViewById(R.id.tv_order_num);
        callTalentView = headerView.findViewById(R.id.img_call_talent);
        avatarView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        giftView.setOnClickListener(this);
        pubView.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    private SongOrderDynamicData songOrderData;

    /**
     * Stores the order, binds the header and tells the adapter who the owner is. With a zero
     * comment count paging is ended at once; otherwise the current page is requested.
     */
    @Override
    public void showSongOrderDynamic(SongOrderDynamicData songOrderData) {
        recycleView.setVisibility(View.VISIBLE);
        this.songOrderData = songOrderData;
        bindDynamicInfo();
        commentAdapter.setCurrentUserId(songOrderData.getUserId());
        if (songOrderData.getCommentCount() == 0) {
            commentAdapter.loadMoreEnd();
        } else {
            if (!loading) {
                loading = true;
                presenter.loadSongOrderComments(songOrderId, page);
            }
            // loadMoreComplete is called right after the request starts, not when results arrive.
            // The loading flag is what blocks duplicates.
            commentAdapter.loadMoreComplete();
        }
    }

    /**
     * Fills the header from songOrderData. It reads several fields that must be non-null, such as
     * the recording URL and the received diamond string.
     */
    public void bindDynamicInfo() {
        nameView.setText(songOrderData.getNickname());
        avatarView.bindAvatarWithFrame(songOrderData.getAvatar(), songOrderData.getAvatarFrame(),
                songOrderData.getSex(), songOrderData.getVip());
        orderNumView.setText("已接单:" + ClubUtils.formatShortNumber(songOrderData.getOrderTimes()));
        voiceLayout.setVisibility(View.VISIBLE);
        dynamicView.setText("感谢" + songOrderData.getOrderNickname() + "点唱《" + songOrderData.getSongName() + "》一首~");
        // The duration comes from the recording URL's own "duration" query parameter. For example,
        // a URL ending in ?duration=15 shows 15''.
        String duration = Uri.parse(songOrderData.getSongRecording()).getQueryParameter("duration");
        durationView.setText(String.format("%s''", duration));
        // Sex 2 owners get the female skin assets and a charm-level badge. Other owners get the
        // male skin assets and a VIP badge. Both use the default animation when no voice skin is
        // set.
        if (songOrderData.getSex() == 2) {
            if(TextLengthUtils.isEmptyOrNull(songOrderData.getVoiceMsgSkin())){
                voiceAnimView.setAnimation("voicenew.json");
                voiceControlView.setImageResource(R.mipmap.club_icon_main_voice_play);
            } else {
                voiceAnimView.setAnimation("voice_anim_female.json");
                voiceControlView.setImageResource(R.mipmap.icon_voice_status_vip_play_female);
            }
            ImageLoader.loadResourceImage(userLevelView, ClubUtils.getCharmIcon(songOrderData.getCharmLevel()));
            ImageLoader.loadResourceImage(singerLevelView, ClubUtils.getSingerLevelIcon(songOrderData.getSingerLevel()));
        } else {
            if(TextLengthUtils.isEmptyOrNull(songOrderData.getVoiceMsgSkin())){
                voiceAnimView.setAnimation("voicenew.json");
                voiceControlView.setImageResource(R.mipmap.club_icon_main_voice_play);
            } else {
                voiceAnimView.setAnimation("voice_anim_male.json");
                voiceControlView.setImageResource(R.mipmap.icon_voice_status_vip_play_male);
            }
            ImageLoader.loadResourceImage(userLevelView, ClubUtils.getVipIcon(songOrderData.getVip()));
            ImageLoader.loadResourceImage(singerLevelView, ClubUtils.getSingerLevelIcon(songOrderData.getSingerLevel()));
        }
        if (songOrderData.getIsVoiceChampion() == 1) {
            callTalentView.setVisibility(View.VISIBLE);
        } else {
            callTalentView.setVisibility(View.GONE);
        }
        locationView.setText(ClubUtils.formatIpLocation(songOrderData.getIpLocationName()));
        commentView.setText(songOrderData.getCommentCount() == 0 ? "评论" : String.valueOf(songOrderData.getCommentCount()));
        // receiveDiamond is a numeric string. A value of "0" shows the gift label, and any
        // positive value such as "12.5" is shown as is. A non-numeric string throws.
        double giftDouble = Double.parseDouble(songOrderData.getReceiveDiamond());
        giftView.setText((giftDouble > 0) ? songOrderData.getReceiveDiamond() : "送礼");
        // The highlight color and filled icon mark that the current user has already sent a gift.
        giftView.setTextColor(Color.parseColor(songOrderData.getIsSendGift() == 1 ? "#FFCC33" : "#99E6EEFF"));
        giftView.setCompoundDrawablesWithIntrinsicBounds(songOrderData.getIsSendGift() == 1 ? R.mipmap.rc_icon_community_gift_s : R.mipmap.rc_icon_community_gift_n, 0, 0, 0);
        // The gift button is hidden whenever ClubUtils.isYingyongbaoVersionMatch returns true for
        // this context.
        giftView.setVisibility(ClubUtils.isYingyongbaoVersionMatch(this)?View.GONE:View.VISIBLE);
        commentCountView.setText(String.format("评论(%s)", String.valueOf(songOrderData.getCommentCount())));
    }

    /**
     * True from the moment a comment page is requested until showSongOrderComments runs.
     */
    private volatile boolean loading = false;
    /**
     * Next comment page to request. It starts at 1, advances after each non-empty page and is
     * reset to 1 on refresh.
     */
    int page = 1;

    /**
     * Presenter result for one comment page. An empty page ends paging. Page 1 replaces the
     * adapter data so a refresh drops stale rows, and later pages append. Either way page
     * advances, so after the first page it is 2.
     */
    @Override
    public void showSongOrderComments(List<SongOrderCommentData> songOrderComments) {
        loading = false;
        if (songOrderComments.size() == 0) {
            commentAdapter.loadMoreEnd();
        } else {
            if (page == 1) {
                page++;
                commentAdapter.setNewData(songOrderComments);
            } else {
                page++;
                commentAdapter.addData(songOrderComments);
            }
            commentAdapter.loadMoreComplete();
        }
    }

    /**
     * First entry in the more menu. The owner gets a delete-order confirmation; anyone else opens
     * the report screen for this order.
     */
    @Override
    public void onFirstButtonClick() {
        if (MyApplication.getInstance().getUserInfo().getUserId().equals(songOrderData.getUserId())) {
            CommonDialogFragment dialog = new CommonDialogFragment("是否删除动态？", "确定", R.drawable.pink_button_gradient_shape_bg);
            dialog.show(getSupportFragmentManager(), "ClubCommonDialogFragment");
            dialog.setActionListener(new CommonDialogFragment.DialogActionListener() {
                @Override
                public void onConfirm() {
                    presenter.removeSongOrder(songOrderData.getSongOrderId());
                }

                @Override
                public void onDismiss() {

                }
            });
        } else {
            // The trailing 5 is the report type argument ReportActivity receives for a song order.
            ReportActivity.start(this, String.valueOf(songOrderData.getSongOrderId()), songOrderData.getSex(), songOrderData.getAvatar(), songOrderData.getNickname(), songOrderData.getUserId(), 5);
        }
    }

    @Override
    public void onBlacklistClick() {
        // newSongOrderInstance never shows the blacklist row.
    }

    @Override
    public void onSecondButtonClick() {

    }

    /**
     * Sets the source and prepares asynchronously. The icon and animation switch only in
     * onPrepared, once start has run, and completion restores them. Setup errors are caught and
     * printed, so the row stays in its idle look.
     */
    public void startPlayback(Uri uri, LottieAnimationView anim, ImageView playIcon, int sex, boolean isVip) {
        if (sensorBinder != null) {
            sensorBinder.switchAudioRoute();
        }
        try {
            player.setDataSource(this, uri);
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                    onPlaybackStarted(anim, playIcon, sex, isVip);
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    onPlaybackStopped();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the row's views and flags for onPlaybackStopped, starts the animation and shows a
     * pause icon. VIP skins pick male (sex 1) or female variants, and non-VIP uses the common
     * suspend icon.
     */
    public void onPlaybackStarted(LottieAnimationView anim, ImageView playIcon, int sex, boolean isVip) {
        this.playIcon = playIcon;
        this.playAnim = anim;
        this.playSex = sex;
        playVip = isVip;
        anim.playAnimation();
        if (isVip) {
            if (sex == 1) {
                this.playIcon.setImageResource(R.mipmap.icon_voice_status_vip_pause_male); // Male
            } else {
                this.playIcon.setImageResource(R.mipmap.icon_voice_status_vip_pause_female); // Female
            }
        } else {
            this.playIcon.setImageResource(R.mipmap.club_icon_main_voice_suspend);
        }
    }

    /**
     * Undoes onPlaybackStarted on the saved row and restores the play icon for the saved sex and
     * VIP flags. It is called on completion, on manual stop and before a switch, and it also
     * releases the sensor binder.
     */
    public void onPlaybackStopped() {
        if (playAnim != null && playAnim.isAnimating()) {
            playAnim.cancelAnimation();
        }
        if (playVip) { // VIP
            if (playSex == 1) { // Male
                playIcon.setImageResource(R.mipmap.icon_voice_status_vip_play_male);
            } else { // Female
                playIcon.setImageResource(R.mipmap.icon_voice_status_vip_play_female);
            }
        } else { // Non-VIP
            playIcon.setImageResource(R.mipmap.club_icon_main_voice_play);
        }
        if (sensorBinder != null) {
            sensorBinder.release();
            sensorBinder = null;
        }
    }

    /**
     * Releases the sensor binder and the player before the activity goes away. Nulling player also
     * makes a pending delayed restart in playVoice return early.
     */
    @Override
    protected void onDestroy() {
        if (sensorBinder != null) {
            sensorBinder.release();
            sensorBinder = null;
        }
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    /**
     * Any playback stops when the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null && player.isPlaying()) {
            stopVoice();
        }
    }

    /**
     * Toolbar and bottom input bar taps. Back works even before data loads; the other buttons need
     * songOrderData.
     */
    @OnClick({R.id.rl_btn_back, R.id.layout_right_menu, R.id.layout_input, R.id.iv_voice})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.rl_btn_back) {
            finish();
            return;
        }
        if (songOrderData == null) return;
        switch (view.getId()) {
            case R.id.layout_right_menu:
                UserMoreDialogFragment menuDialog = UserMoreDialogFragment.newSongOrderInstance(true, MyApplication.getInstance().getUserInfo().getUserId().equals(songOrderData.getUserId()));
                menuDialog.setActionListener(this);
                menuDialog.show(getSupportFragmentManager(), "UserMoreDialogFragment");
                break;
            case R.id.layout_input:
                if (player != null && player.isPlaying()) {
                    stopVoice();
                }
                UserInfo userData = MyApplication.getInstance().getUserInfo();
                if (userData.getSex() == 1 && userData.getVip() == 0) { // Male non-VIP user
                    showVipDialog();
                } else {
                    // Writing from the input bar comments on the order itself, so the result is
                    // inserted at the top.
                    replyMode = 1;
                    CommentDialogFragment dialog = CommentDialogFragment.newSongCommentInstance(true, songOrderData.getSongOrderId(), 0, songOrderData.getNickname());
                    dialog.setGrabListener(this);
                    dialog.show(getSupportFragmentManager(), "CommentDialogFragment");
                }
                break;
            case R.id.iv_voice:
                UserData data = MyApplication.getInstance().getUserData();
                // A sex 2 user whose isVoiceOpen is 0 is told to finish voice certification first
                // and cannot open the voice comment dialog.
                if(data.getUserInfo().getSex()==2&&data.getUserInfo().getIsVoiceOpen() == 0){
                    showToast("请在【我的】页面完成\"声音认证\"");
                    return;
                }
                if (player != null && player.isPlaying()) {
                    stopVoice();
                }
                CommentVoiceDialogFragment dialog2 = CommentVoiceDialogFragment.newSongOrderInstance(true, songOrderData.getSongOrderId(), 0, songOrderData.getNickname());
                dialog2.setListener(this);
                dialog2.show(getSupportFragmentManager(), "CommentVoiceDialogFragment");
                break;
            default:
        }
    }

    /**
     * Header taps: owner profile, comment on the order, gift the owner, order a song from the
     * owner, or play the order's recording.
     */
    @Override
    public void onClick(View view) {
        if (songOrderData == null) return;
        switch (view.getId()) {
            case R.id.view_avatar:
                UserHomepageActivity.startFrom(this, String.valueOf(songOrderData.getUserId()), 10);
                break;
            case R.id.tv_comment:
                if (player != null && player.isPlaying()) {
                    stopVoice();
                }
                UserInfo userData = MyApplication.getInstance().getUserInfo();
                if (userData.getSex() == 1 && userData.getVip() == 0) { // Male non-VIP user
                    showVipDialog();
                } else {
                    replyMode = 1;
                    // replyMode 1 makes addComment insert at the top, so replyPosition 0 is not
                    // used for placement.
                    replyPosition = 0;
                    CommentDialogFragment dialog = CommentDialogFragment.newSongCommentInstance(true, songOrderData.getSongOrderId(), 0, songOrderData.getNickname());
                    dialog.setGrabListener(this);
                    dialog.show(getSupportFragmentManager(), "CommentDialogFragment");
                }
                break;
            case R.id.tv_gift:
                if (MyApplication.getInstance().getUserInfo().getUserId().equals(String.valueOf(songOrderData.getUserId()))) {
                    showToast("不能对自己送礼");
                    return;
                }
                if (MyApplication.getInstance().needsCertification()) {
                    showToast("人脸认证和实名认证审核通过后，解锁全部功能");
                    return;
                }
                // Order-level gifts use replyMode 1, so the gift comment returned by the server is
                // added to the top of the list.
                replyMode = 1;
                replyPosition = 0;
                String target = String.valueOf(songOrderData.getUserId());
                String source = String.valueOf(songOrderData.getSongOrderId());
                if (MyApplication.getInstance().getUserInfo().getSex() == 1) { // Male user
                    if(MyApplication.getInstance().getUserInfo().getVip() == 0) { // Non-VIP user
                        showVipDialog();
                        return;
                    }
                }else{
                    if(songOrderData.getSex() == 1 && songOrderData.getVip() == 0){
                        showToast("非VIP男用户无法接收礼物");
                        return;
                    }
                }

                GiftDialogFragment dialog = GiftDialogFragment.newInstanceWithSource(target, source, 5, false, 10);
                dialog.setCallback(new GiftDialogFragment.GiftSendListener() {
                    @Override
                    public void onGiftSend(GiftTemplateData giftTemplateData, int count, GiftSendData giftSendData) {
                        showToast("送礼成功");
                        EventBus.getDefault().post(new GiftSentEvent());
                        // The header is updated directly because it is not an adapter item. The
                        // color and icon change once, and the text shows the new total each time.
                        if(songOrderData.getIsSendGift() == 0) {
                            songOrderData.setIsSendGift(1);
                            giftView.setTextColor(Color.parseColor("#FFCC33"));
                            giftView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.rc_icon_community_gift_s, 0, 0, 0);
                        }
                        String giftPrice = ClubUtils.multiplyDecimal(String.valueOf(giftTemplateData.getDiamond()), String.valueOf(count));
                        String totalPrice = ClubUtils.addDecimal(songOrderData.getReceiveDiamond(), giftPrice);
                        songOrderData.setReceiveDiamond(totalPrice);
                        giftView.setText(songOrderData.getReceiveDiamond());
                        addComment(convertToSongOrderComment(giftSendData.getComment()));
                        // The member-cache update matches the comment gift path, but it passes the
                        // order's charm level instead of a charm value.
                        boolean show =songOrderData.getSex() == MyApplication.getInstance().getUserInfo().getSex();
                        if(!show){
                            MemberData member = ChatHelper.getInstance().getMembers().get(songOrderData.getUserId());
                            if(member == null || TextUtils.isEmpty(member.getNickname())){
                                MemberData memberData = new MemberData(String.valueOf(songOrderData.getUserId()), songOrderData.getNickname(), songOrderData.getAvatar(), songOrderData.getSex(), songOrderData.getCharmLevel(), songOrderData.getVip());
                                ChatHelper.getInstance().updateMember(memberData);
                            }
                        }
                    }

                    @Override
                    public void onClose() {
                        RechargeDialogFragment.newInstance("0").show(getSupportFragmentManager(), "RechargeDialogFragment");
                    }
                });
                dialog.show(getSupportFragmentManager(), "GiftDialogFragment");
                break;
            case R.id.tv_pub:
                // Ordering a song from oneself is blocked. Otherwise the owner id is parsed as a
                // long for the dialog and must be numeric.
                if(songOrderData.getUserId().equals(MyApplication.getInstance().getUserInfo().getUserId())){
                    showToast("不能自己点唱");
                    return;
                }
                PubSongDialogFragment dialog2 = PubSongDialogFragment.newInstance(Long.parseLong(songOrderData.getUserId()), songOrderData.getSongList(), songOrderData.getSongOrderPrice());
                dialog2.show(getSupportFragmentManager(), "PubSongDialogFragment");
                dialog2.setCancelable(false);
                dialog2.setListener(new PubSongDialogFragment.PubSongListener() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure() {

                    }
                });
                break;
            // Toggle for the order's own recording, using the same same-source-and-playing rule as
            // comment voice clips.
            case R.id.layout_voice:
                if (player != null && songOrderData.getSongRecording().equals(playingContent) && player.isPlaying()) {
                    stopVoice();
                } else {
                    playingContent = songOrderData.getSongRecording();
                    playVoice(songOrderData.getSongRecording(), voiceAnimView, voiceControlView, songOrderData.getSex(), !TextLengthUtils.isEmptyOrNull(songOrderData.getVoiceMsgSkin()));
                }
                break;
            default:
        }
    }

    /**
     * Presenter callback after a delete. secondPosition -1 means a first-level comment at a data
     * position. Otherwise position is header-inclusive, and secondPosition indexes the parent's
     * nested list.
     */
    @Override
    public void onCommentDeleted(int position, int secondPosition) {
        if (secondPosition == -1) {
            commentAdapter.remove(position);
        } else {
            // Subtracting 1 converts the header-inclusive position from onSecondCommentLongClick
            // into a data index. For example, position 2 becomes data index 1.
            SongOrderCommentData comment = commentAdapter.getItem(position - 1);
            List<SongOrderCommentData> secondComments = comment.getSecondLevelComments();
            // Nothing is removed if the nested list has shrunk below secondPosition since the
            // dialog opened.
            if (secondComments.size() > secondPosition) {
                long temp = secondComments.get(secondPosition).getCommentId();
                Iterator<SongOrderCommentData> iterator = secondComments.iterator();
                while (iterator.hasNext()) {
                    // The first reply whose id matches the one at secondPosition is removed, then
                    // the parent row is rebound.
                    if (temp == iterator.next().getCommentId()) {
                        iterator.remove();
                        break;
                    }
                }
                comment.setSecondLevelComments(secondComments);
                commentAdapter.setData(position - 1, comment);
            }
        }

    }

    /**
     * Shows the lucky-box winner dialog with the event's value whenever a LuckPondEvent is posted
     * while registered.
     */
    @Subscribe
    public void onEvent(LuckPondEvent event) {
        LuckyBoxWinnerDialog dialog = new LuckyBoxWinnerDialog(this, String.valueOf(event.getValue()));
        dialog.show();
    }

    /**
     * Long press on a first-level comment offers deletion to the order owner or the comment's
     * author, with the same exclusions as nested replies.
     */
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        SongOrderCommentData comment = (SongOrderCommentData) adapter.getItem(position);
        if (comment == null || comment.getContentType() == 3) return false;
        if (MyApplication.getInstance().getUserInfo().getUserId().equals(songOrderData.getUserId())||MyApplication.getInstance().getUserInfo().getUserId().equals(comment.getUserId())) {
            CommonDialogFragment dialog = new CommonDialogFragment("是否删除评论？", "确定", R.drawable.pink_button_gradient_shape_bg);
            dialog.show(getSupportFragmentManager(), "ClubCommonDialogFragment");
            dialog.setActionListener(new CommonDialogFragment.DialogActionListener() {
                @Override
                public void onConfirm() {
                    presenter.deleteSongOrderComment(comment.getCommentId(), position, -1);
                }

                @Override
                public void onDismiss() {

                }
            });
            // Returning true consumes the long press when the dialog opens. Otherwise false lets
            // it pass through.
            return true;
        }
        return false;
    }
}
