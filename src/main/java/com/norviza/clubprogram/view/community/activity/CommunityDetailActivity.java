/*
 * Shows one community post (a "dynamic") with its comments, and lets the viewer comment, reply,
 * like, send gifts, play voice clips and manage the post. initViews builds a header view for the
 * post and a CommentDetailAdapter for top-level comments, then asks CommentPresenter to load the
 * post; the presenter answers through the CommentView callbacks, which bind the header and fill or
 * page the list. Replies and gift comments come back through dialog callbacks and are merged in by
 * appendComment, which reads commentMode and replyPosition, so the text-comment and gift paths set
 * those fields before opening their dialogs. A single MediaPlayer plays whichever voice clip was
 * tapped last, header or comment, and onDestroy tears it down.
 */
package com.norviza.clubprogram.view.community.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ClubUtils;
import util.ImageLoader;
import app.util.TextLengthUtils;
import app.util.VideoCacheHolder;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daltelix.easeui.widget.EaseExpandGridView;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.club.GiftSendData;
import com.norviza.clubprogram.entiy.club.GiftTemplateData;
import com.norviza.clubprogram.entiy.club.GrabData;
import com.norviza.clubprogram.entiy.club.MemberData;
import com.norviza.clubprogram.entiy.club.SongOrderGrabData;
import com.norviza.clubprogram.entiy.community.CommentData;
import com.norviza.clubprogram.entiy.dynamic.DynamicData;
import com.norviza.clubprogram.entiy.dynamic.DynamicMediaData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.utils.AudioSensorBinder;
import com.norviza.clubprogram.view.club.activity.PreviewDynamicPicActivity;
import com.norviza.clubprogram.view.club.activity.ReportActivity;
import com.norviza.clubprogram.view.community.adapter.CommentDetailAdapter;
import com.norviza.clubprogram.view.community.dialog.CommentDialogFragment;
import com.norviza.clubprogram.view.community.dialog.CommentVoiceDialogFragment;
import com.norviza.clubprogram.view.main.activity.VideoActivity;
import com.norviza.clubprogram.view.microphone.GiftDialogFragment;
import com.norviza.clubprogram.view.my.activity.UserHomepageActivity;
import com.norviza.clubprogram.view.my.dialog.CommonDialogFragment;
import com.norviza.clubprogram.view.my.dialog.UserMoreDialogFragment;
import com.norviza.clubprogram.widget.AvatarFrameView;
import com.norviza.clubprogram.widget.RechargeDialogFragment;
import com.norviza.clubprogram.widget.RoundRectImageView;

import app.contract.CommentPresenter;
import app.contract.CommentView;
import app.chat.helper.ChatHelper;
import app.dialog2.LuckyBoxWinnerDialog;
import app.dialog2.RechargeNoticeDialog;

import adapter.PhotoGridAdapter;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.CloseActivityEvent;
import event.DynamicRefreshEvent;
import event.GiftSentEvent;
import app.event.LuckPondEvent;

/**
 * 圈子详情页面
 */
public class CommunityDetailActivity extends BaseMvpActivity<CommentPresenter>
        implements CommentView,
        UserMoreDialogFragment.UserMoreActionListener,
        View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener,
        CommentDialogFragment.GrabListener,
        CommentDetailAdapter.CommentActionListener,
        CommentVoiceDialogFragment.GrabListener,
        BaseQuickAdapter.OnItemLongClickListener {

    @BindView(R.id.rl_btn_back)
    LinearLayout rlBtnBack;
    @BindView(R.id.layout_right_menu)
    LinearLayout layoutRightMenu;
    /**
     * Hosts commentAdapter. The adapter's header view holds the post itself, so it takes adapter
     * position 0 and comment data index 0 is drawn at position 1.
     */
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    /**
     * Bound from the activity layout and used by onViewClicked to open the voice comment dialog.
     * The header's voiceAnim is looked up with the same id but inside headerView, so the two are
     * different views.
     */
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    /**
     * Its data list holds only top-level comments. Nested replies live in each CommentData's
     * second comment list and are redrawn by calling setData on the parent's index.
     */
    CommentDetailAdapter commentAdapter;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Inflated once in initViews and installed as the adapter header. bindHeaderViews caches its
     * children into the fields below, which bindDynamicDetail and the gift callback then update.
     */
    private View headerView;
    private AvatarFrameView avatarView;
    private TextView userNameText;
    private TextView userTimeText;
    private TextView topicNameText;
    private TextView dynamicText;
    private EaseExpandGridView photoGrid;
    private TextView commentCountText;
    private TextView likeText;
    private TextView giftText;
    private TextView commentCountTitle;
    private FrameLayout userVipLayout;
    private FrameLayout userCharmLayout;
    private TextView locationText;
    private TextView ageText;
    private TextView professionText;
    private FrameLayout voiceLayout;
    private LottieAnimationView voiceAnim;
    private ImageView voiceControl;
    /**
     * Content URL of the clip last started, shared by the header voice button and the comment
     * voice items. A tap on the same URL while it plays stops it; any other URL restarts the
     * player on the new clip.
     */
    private String currentVoiceContent;
    private TextView durationText;
    private FrameLayout videoLayout;
    private RoundRectImageView videoImage;
    private FrameLayout gameVideoLayout;
    private ImageView gameVideoImage;
    private TextView clubNameText;
    /**
     * Set by showVoicePlaying when a clip starts, so resetVoiceState can stop the right animation
     * and restore the right play icon. currentVoiceControl is only assigned there, and
     * resetVoiceState dereferences it, so a clip must have started before resetVoiceState runs.
     */
    private LottieAnimationView currentVoiceAnim;
    private ImageView currentVoiceControl;
    private int currentVoiceSex;
    private boolean hasVoiceSkin;
    /**
     * Recreated by playVoice for the current player and released by resetVoiceState and onDestroy.
     * prepareVoice asks it to switch the audio route when one exists.
     */
    private AudioSensorBinder audioSensorBinder;
    /**
     * Created on the first playVoice call and reused after reset for later clips. onDestroy stops,
     * releases and nulls it, which also makes the delayed restart in playVoice do nothing.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Null until onDynamicDetailLoaded runs. onClick and onViewClicked return early while it is
     * null because most of their cases read it.
     */
    private DynamicData dynamicData;
    private String dynamicId;
    private int pageIndex = 1;
    /**
     * 1 means the next appended comment is a new top-level comment inserted at the top; 2 means it
     * is a reply added under the comment at replyPosition. Read by appendComment.
     */
    private int commentMode = 1;
    /**
     * Index into commentAdapter's data of the comment being replied to or gifted. appendComment
     * only uses it when commentMode is 2.
     */
    private int replyPosition;
    /**
     * Nickname shown as the reply target on locally appended comments. It is set by the reply taps
     * and copied in by prepareComment.
     */
    private String replyTargetName;
    /**
     * Whether the post is currently pinned. It is derived on load and flipped by onSuccessMessage,
     * and it picks the right-menu label and the success toast.
     */
    private boolean isTop;
    /**
     * Next comment page to request. The detail load delivers the first page and bumps this to 2,
     * so the first load-more asks for page 2. Each load-more result bumps it again, and
     * pull-to-refresh resets it to 1 before reloading the detail.
     */
    int commentPage = 1;

    /**
     * Opens the detail screen for a post. initViews reads the id back from the dynamicId extra and
     * loads the post from it.
     */
    public static void start(Context context,
                             String dynamicId) {
        Intent intent = new Intent(context, CommunityDetailActivity.class);
        intent.putExtra("dynamicId", dynamicId);
        context.startActivity(intent);
    }

    /**
     * Same as the Context overload, but builds the intent from the fragment's host activity and
     * launches through the fragment.
     */
    public static void start(Fragment context,
                             String dynamicId) {
        Intent intent = new Intent(context.getActivity(), CommunityDetailActivity.class);
        intent.putExtra("dynamicId", dynamicId);
        context.startActivity(intent);
    }

    private void showRechargeDialog() {
        RechargeDialogFragment fragment = new RechargeDialogFragment();
        fragment.show(getSupportFragmentManager(), "RechargeDialogFragment");
    }

    /**
     * Plays url through the shared player, restarting from a clean state whatever the player was
     * doing. A new player is prepared at once, and so is an idle player after reset. A playing one
     * is stopped, its icon restored, and it is prepared again 500 ms later on a Handler.
     * voiceAnim, voiceControl, sex and hasVoiceSkin go to prepareVoice, so this clip's views
     * switch to their playing look once preparation completes.
     */
    private void playVoice(String url, LottieAnimationView voiceAnim, ImageView voiceControl,
                           int sex, boolean hasVoiceSkin) {
        // The clip is streamed through the VideoCacheHolder proxy URL rather than fetched from url
        // directly.
        Uri audioUri = Uri.parse(VideoCacheHolder.getCache().getProxyUrl(url));
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            prepareVoice(audioUri, voiceAnim, voiceControl,
                    sex, hasVoiceSkin);
        } else {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                resetVoiceState();
                // The restart is posted to a Handler on the calling thread instead of running
                // inline, so the new clip is reset and prepared 500 ms after the stop.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // onDestroy nulls the player, so a restart that fires after the screen is
                        // destroyed returns here instead of touching a released player.
                        if (mediaPlayer == null) {
                            return;
                        }
                        mediaPlayer.reset();
                        prepareVoice(audioUri, voiceAnim, voiceControl,
                                sex, hasVoiceSkin);
                    }
                }, 500);

            } else {
                // A stopped, completed or never-started player must return to the idle state
                // through reset before setDataSource can accept the next clip.
                mediaPlayer.reset();
                prepareVoice(audioUri, voiceAnim, voiceControl,
                        sex, hasVoiceSkin);
            }
        }
        // Runs immediately in every branch, before the delayed restart fires. A delayed
        // prepareVoice therefore sees this new binder, while the immediate branches already ran
        // prepareVoice with whichever binder was left from before.
        audioSensorBinder = new AudioSensorBinder(this, mediaPlayer);
    }

    /**
     * Shown instead of a comment or gift dialog when the VIP checks fail. Confirming it opens the
     * recharge dialog.
     */
    private void showRechargeNotice() {
        new RechargeNoticeDialog(this, () -> {
            showRechargeDialog();
        }).show();
    }

    /**
     * Does nothing unless the player is actually playing, so callers may call it freely. The icon
     * and animation are restored before the player is stopped, and resetVoiceState also releases
     * the audio sensor binder.
     */
    private void stopPlayingVoice() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetVoiceState();
            mediaPlayer.stop();
        }
    }

    /**
     * Long-press on a nested reply, identified by parent and child positions. Comments with
     * content type 3 never offer deletion, and the prompt only appears when the viewer owns either
     * the post or that reply.
     */
    @Override
    public void onCommentLongClick(int parentPos, int childPos, CommentData t) {
        if (t != null && t.getContentType() != 3) {
            if (MyApplication.getInstance().getUserInfo().getUserId().equals(dynamicData.getUserId())
                    || MyApplication.getInstance().getUserInfo().getUserId().equals(t.getUserId())) {
                CommonDialogFragment commonDialog = new CommonDialogFragment("是否删除评论？",
                        "确定", R.drawable.pink_button_gradient_shape_bg);
                commonDialog.show(getSupportFragmentManager(), "ClubCommonDialogFragment");
                commonDialog.setActionListener(new CommonDialogFragment.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        // The confirm action passes the comment id and both positions to
                        // presenter.praiseComment. onCountUpdated takes the same kind of pair: a
                        // real childPos here, or -1 from onItemLongClick for top-level comments.
                        presenter.praiseComment(t.getCommentId(), parentPos, childPos);
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }
        }
    }

    /**
     * A tap on a top-level comment row opens a reply dialog addressed to that comment's author.
     * Any playing clip is stopped first, and a viewer with sex 1 and no VIP gets the recharge
     * notice instead.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopPlayingVoice();
        }
        UserInfo currentUser = MyApplication.getInstance().getUserInfo();
        if (currentUser.getSex() == 1 && currentUser.getVip() == 0) {
            showRechargeNotice();
            return;
        }
        // Set before the dialog opens because the grab callbacks later call appendComment, which
        // reads both fields to add the reply under this row.
        commentMode = 2;
        replyPosition = position;
        CommentData parent = (CommentData) adapter.getItem(position);
        // Rows without a user box are ignored, though commentMode and replyPosition have already
        // been switched to reply mode by then.
        if (parent != null && parent.getUserBox() != null) {
            replyTargetName = parent.getUserBox().getNickname();
            CommentDialogFragment dialog = CommentDialogFragment.newTargetCommentInstance(parent.getCommentId(), 2, 0,
                    null, parent.getUserBox().getNickname(), parent.getUserId(),
                    parent.getUserBox().getSex());
            dialog.setGrabListener(this);
            dialog.show(getSupportFragmentManager(), "CommentDialogFragment");
        }
    }

    /**
     * Menu action that asks for confirmation, then passes the post id to presenter.removeDynamic.
     * Dismissing the prompt does nothing.
     */
    @Override
    public void onSecondButtonClick() {
        CommonDialogFragment commonDialog = new CommonDialogFragment("是否删除动态？",
                "确定", R.drawable.pink_button_gradient_shape_bg);
        commonDialog.show(getSupportFragmentManager(), "ClubCommonDialogFragment");
        commonDialog.setActionListener(new CommonDialogFragment.DialogActionListener() {
            @Override
            public void onConfirm() {
                presenter.removeDynamic(dynamicData.getDynamicId());
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Reply tap reported by CommentDetailAdapter's own listener. It follows the same voice stop,
     * VIP gate and dialog setup as onItemClick.
     */
    @Override
    public void onCommentClick(int position, CommentData commentData) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopPlayingVoice();
        }
        UserInfo currentUser = MyApplication.getInstance().getUserInfo();
        if (currentUser.getSex() == 1 && currentUser.getVip() == 0) {
            showRechargeNotice();
            return;
        }
        commentMode = 2;
        // Stored one below the position this listener reports, while onItemClick stores its position
        // unchanged. Either way, appendComment uses replyPosition as an index into commentAdapter.
        replyPosition = position - 1;
        replyTargetName = commentData.getUserBox().getNickname();
        CommentDialogFragment dialog = CommentDialogFragment.newTargetCommentInstance(commentData.getCommentId(),
                2, 0, null,
                commentData.getUserBox().getNickname(),
                commentData.getUserId(), commentData.getUserBox().getSex());
        dialog.setGrabListener(CommunityDetailActivity.this);
        dialog.show(getSupportFragmentManager(), "CommentDialogFragment");
    }

    /**
     * Presenter callback for the post detail, also used after pull-to-refresh. The list is shown,
     * the header is rebound, and the first page of comments is taken from the detail itself. A
     * non-empty page replaces the adapter data; an empty one only marks load-more as finished.
     */
    @Override
    public void onDynamicDetailLoaded(DynamicData dynamicData) {
        recycleView.setVisibility(View.VISIBLE);
        this.dynamicData = dynamicData;
        bindDynamicDetail();
        // The adapter is given the post author's id taken from dynamicData.
        commentAdapter.setCurrentUserId(dynamicData.getUserId());
        if (dynamicData.getCommentList().size() == 0) {
            commentAdapter.loadMoreEnd();
        } else {
            commentAdapter.setNewData(dynamicData.getCommentList());
            commentAdapter.loadMoreComplete();
        }
        // The detail carries page 1, so the counter moves on to the page that load-more should
        // request next.
        commentPage++;
        // isTop is true only when topTimestamp starts with the character 9. An empty topTimestamp
        // makes substring throw.
        isTop = "9".equals(dynamicData.getTopTimestamp().substring(0, 1));
    }

    @Override
    protected CommentPresenter createPresenter() {
        return new CommentPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_community_detail;
    }

    /**
     * Order matters here. The header must be inflated and bindHeaderViews run before
     * loadDynamicDetail, since the loaded callback writes straight into the cached header views.
     * The presenter also gets the refresh layout before the first request.
     */
    @Override
    protected void initViews() {
        commentAdapter = new CommentDetailAdapter(new ArrayList<>());
        // Keeps the header visible when the comment list is empty, so the post still shows above
        // the empty-comment layout.
        commentAdapter.setHeaderAndEmpty(true);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(commentAdapter);
        commentAdapter.setOnItemClickListener(this);
        commentAdapter.setOnItemChildClickListener(this);
        commentAdapter.setOnItemLongClickListener(this);
        commentAdapter.setListener(this);
        commentAdapter.setEmptyView(R.layout.layout_no_comment, recycleView);
        headerView = LayoutInflater.from(this).inflate(R.layout.item_dynamic_detail_head,
                recycleView, false);
        commentAdapter.setHeaderView(headerView);
        bindHeaderViews();
        dynamicId = getIntent().getStringExtra("dynamicId");
        presenter.setRefreshLayout(refreshLayout);
        presenter.loadDynamicDetail(dynamicId);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset so that once the detail reloads, onDynamicDetailLoaded bumps it to 2 and
                // paging restarts from the second page.
                commentPage = 1;
                presenter.loadDynamicDetail(dynamicId);
            }
        });

        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Skips the request when no presenter is attached.
                if (presenter == null) {
                    return;
                }
                presenter.loadComments(dynamicId, commentPage);
            }
        }, recycleView);
    }

    @Override
    protected void initPresenter() {
        // Registers after the base presenter setup, and onDestroy unregisters only if still
        // registered. The only subscriber in this class is onEvent for LuckPondEvent.
        super.initPresenter();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Merges a comment created on this screen into the view. The post's comment count is bumped
     * and both counters are redrawn even when commentData is null. The comment itself goes to the
     * top of the list in mode 1, or under the comment at replyPosition in mode 2. For example, a
     * count of 4 becomes 5, the action label shows 5 and the title shows 评论(5).
     */
    public void appendComment(CommentData commentData) {
        dynamicData.setCommentCount(dynamicData.getCommentCount() + 1);
        commentCountText.setText(dynamicData.getCommentCount() != 0 ? String.valueOf(dynamicData.getCommentCount()) : "评论");
        commentCountTitle.setText(String.format("评论(%s)", String.valueOf(dynamicData.getCommentCount())));
        if (commentData != null) {
            if (commentMode == 1) {
                // Data index 0 sits just below the header, so scrolling to adapter position 1
                // brings the new comment into view.
                commentAdapter.addData(0, prepareComment(commentData));
                recycleView.smoothScrollToPosition(1);
            } else {
                // The parent is fetched by data index and its reply list is created on first use.
                // setData then replaces the item at the same index so the row is redrawn with the
                // added reply.
                CommentData comment = commentAdapter.getItem(replyPosition);
                if (comment.getSecondCommentList() == null) {
                    comment.setSecondCommentList(new ArrayList<>());
                }
                comment.getSecondCommentList().add(prepareComment(commentData));
                commentAdapter.setData(replyPosition, comment);
            }
        }
    }

    /**
     * Writes dynamicData into the cached header views: author, avatar and badges by author sex,
     * then the body by post type and content type, then the like, gift and comment counters. It
     * relies on bindHeaderViews having run and on dynamicData being set.
     */
    public void bindDynamicDetail() {
        userNameText.setText(dynamicData.getUserBox().getNickname());
        // A post flagged to hide identity shows a fixed placeholder avatar instead of the author's
        // avatar and frame.
        if (dynamicData.getIsHideIdentity() == 1) {
            avatarView.bindAvatar(R.mipmap.club_icon_my_atavar_secrecy, null,
                    1, 0);
        } else {
            avatarView.bindAvatarWithFrame(dynamicData.getUserBox().getAvatar(),
                    dynamicData.getUserBox().getAvatarFrame(), dynamicData.getUserBox().getSex(),
                    dynamicData.getUserBox().getVip());
        }
        // Author sex 2 gets the female voice skin when one is set, a charm badge and the two
        // certification labels. Any other value gets the male voice skin, a VIP badge and no
        // labels. An empty skin falls back to the plain voice animation in both cases.
        if (dynamicData.getUserBox().getSex() == 2) {
            if (TextLengthUtils.isEmptyOrNull(dynamicData.getUserBox().getVoiceMsgSkin())) {
                voiceAnim.setAnimation("voicenew.json");
                voiceControl.setImageResource(R.mipmap.club_icon_main_voice_play);
            } else {
                voiceAnim.setAnimation("voice_anim_female.json");
                voiceControl.setImageResource(R.mipmap.icon_voice_status_vip_play_female);
            }
            userVipLayout.setVisibility(View.GONE);
            userCharmLayout.setVisibility(dynamicData.getUserBox().getCharmValue() != 0 ?
                    View.VISIBLE : View.GONE);
            // The charm background is set even when the badge is hidden for a zero charm value.
            userCharmLayout.setBackgroundResource(ClubUtils.getCharmIcon(dynamicData.getUserBox().getCharmValue()));
            userTimeText.setVisibility(View.GONE);
            // The certification labels are looked up here rather than in bindHeaderViews and are
            // only shown in this branch. Each one switches between a selected and an unselected
            // icon depending on whether its flag is 1.
            ImageView labelAuth = headerView.findViewById(R.id.iv_label_auth);
            ImageView labelAvatar = headerView.findViewById(R.id.iv_label_avatar);
            labelAuth.setVisibility(View.VISIBLE);
            labelAvatar.setVisibility(View.VISIBLE);
            if (dynamicData.getUserBox().getIsIdCardCertification() == 1) {
                labelAuth.setImageResource(R.mipmap.club_icon_dynamic_authentication_s);
            } else {
                labelAuth.setImageResource(R.mipmap.club_icon_dynamic_authentication_n);
            }

            if (dynamicData.getUserBox().getIsCommunityCertification() == 1) {
                labelAvatar.setImageResource(R.mipmap.club_icon_dynamic_avatar_s);
            } else {
                labelAvatar.setImageResource(R.mipmap.club_icon_dynamic_avatar_n);
            }
        } else {
            if (TextLengthUtils.isEmptyOrNull(dynamicData.getUserBox().getVoiceMsgSkin())) {
                voiceAnim.setAnimation("voicenew.json");
                voiceControl.setImageResource(R.mipmap.club_icon_main_voice_play);
            } else {
                voiceAnim.setAnimation("voice_anim_male.json");
                voiceControl.setImageResource(R.mipmap.icon_voice_status_vip_play_male);
            }
            userCharmLayout.setVisibility(View.GONE);
            // The VIP badge and its background are skipped whenever
            // ClubUtils.isYingyongbaoVersionMatch returns true. Otherwise the badge shows only for
            // a non-zero VIP level.
            userVipLayout.setVisibility(!ClubUtils.isYingyongbaoVersionMatch(this) &&
                    dynamicData.getVip() != 0 ? View.VISIBLE : View.GONE);
            if (!ClubUtils.isYingyongbaoVersionMatch(this)) {
                userVipLayout.setBackgroundResource(ClubUtils.getVipIcon(dynamicData.getVip()));
            }
            userTimeText.setVisibility(View.GONE);
        }
        locationText.setText(ClubUtils.formatIpLocation(dynamicData.getUserBox().getIpLocationName()));

        // Type 1 is a normal post whose text and media are shown. Any other type is a game post
        // whose content holds a topic name and a game id.
        if (dynamicData.getType() == 1) {
            gameVideoLayout.setVisibility(View.GONE);
            topicNameText.setVisibility(View.GONE);
            dynamicText.setVisibility(View.VISIBLE);
            dynamicText.setText(dynamicData.getContent());
            // Content type 1 treats photo as a list of image URLs, 3 as a video, and anything else
            // as a voice clip URL.
            if (dynamicData.getContentType() == 1) {
                voiceLayout.setVisibility(View.GONE);
                String contentUrl = dynamicData.getPhoto();
                // A photo string containing the text null hides the grid. An empty string leaves
                // the grid visible but sets no adapter.
                if (!contentUrl.contains("null")) {
                    photoGrid.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(contentUrl)) {
                        // URLs are separated by semicolons, so a;b yields two grid cells and two
                        // DynamicMediaData entries for the preview screen, where selectPosition
                        // picks the tapped one.
                        String[] array = contentUrl.split(";");
                        ArrayList<DynamicMediaData> mediaList = new ArrayList<>();
                        for (String item : array) {
                            DynamicMediaData mediaData = new DynamicMediaData();
                            mediaData.setUrl(item);
                            mediaList.add(mediaData);
                        }
                        PhotoGridAdapter myGridViewAdapter1 = new PhotoGridAdapter(this, array);
                        photoGrid.setAdapter(myGridViewAdapter1);
                        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                Intent intent = new Intent();
                                intent.setClass(CommunityDetailActivity.this, PreviewDynamicPicActivity.class);
                                intent.putParcelableArrayListExtra("preMediaList", mediaList);
                                intent.putExtra("selectPosition", position);
                                intent.putExtra("hideDelete", true);
                                startActivity(intent);
                            }
                        });
                    }
                } else {
                    photoGrid.setVisibility(View.GONE);
                }
            } else if (dynamicData.getContentType() == 3) {
                // ImageLoader.loadPreviewImageOrFallback is given both photo and videoCover, and a
                // tap on the layout is routed through onClick's layout_video case.
                videoLayout.setVisibility(View.VISIBLE);
                voiceLayout.setVisibility(View.GONE);
                photoGrid.setVisibility(View.GONE);
                ImageLoader.loadPreviewImageOrFallback(videoImage, dynamicData.getPhoto(), dynamicData.getVideoCover());
                videoLayout.setOnClickListener(this);
            } else {
                voiceLayout.setVisibility(View.VISIBLE);
                photoGrid.setVisibility(View.GONE);
                // The clip length comes from the duration query parameter of the clip URL; for
                // ...?duration=12 the label reads 12''. The tap listener is attached only when
                // photo is not the literal string null.
                if (!"null".equals(dynamicData.getPhoto())) {
                    Uri uri = Uri.parse(dynamicData.getPhoto());
                    String duration = uri.getQueryParameter("duration");
                    durationText.setText(String.format("%s''", duration));
                    voiceLayout.setOnClickListener(this);
                }
            }
        } else {
            // Game posts hide the normal body and voice views and show the game topic with its own
            // image.
            photoGrid.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);
            gameVideoLayout.setVisibility(View.VISIBLE);
            dynamicText.setVisibility(View.GONE);
            topicNameText.setVisibility(View.VISIBLE);
            topicNameText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.club_icon_main_dynamic_game_logo,
                    0, 0, 0);
            String rawTopicName = dynamicData.getContent();
            // Content is split on a literal pipe. Name|42 gives the topic Name and the game id 42;
            // with no pipe the game id stays null and tapping the image does nothing.
            String[] nameArray = rawTopicName.split("\\|");
            String topicName = nameArray[0];
            topicNameText.setText(String.format("冒险游戏：%s", topicName));
            ImageLoader.loadPreviewImageOrFallback(gameVideoImage, dynamicData.getPhoto(), dynamicData.getVideoCover());
            String gameId = null;
            if (nameArray.length > 1) {
                gameId = nameArray[1];
            }
            // Copied into an effectively final local so the anonymous listener can capture it.
            String finalGameId = gameId;
            gameVideoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalGameId == null) {
                        return;
                    }
                    VideoActivity.startWithAssignment(CommunityDetailActivity.this,
                            dynamicData.getPhoto(), 1,
                            finalGameId, 2, 1);
                }
            });
        }
        clubNameText.setVisibility(View.GONE);
        // Zero counts show a text label instead of a number. The like and gift buttons switch
        // colour and icon when their flags are 1.
        commentCountText.setText(dynamicData.getCommentCount() != 0 ? String.valueOf(dynamicData.getCommentCount()) : "评论");
        likeText.setText(dynamicData.getLikeCount() != 0 ? String.valueOf(dynamicData.getLikeCount()) : "点赞");
        likeText.setTextColor(dynamicData.getIsLike() == 1 ? Color.parseColor("#FF33FF") :
                Color.parseColor("#99E6EEFF"));
        likeText.setCompoundDrawablesWithIntrinsicBounds(dynamicData.getIsLike() == 1 ?
                R.mipmap.rc_icon_community_topic_love_s : R.mipmap.rc_icon_community_topic_love_n,
                0, 0, 0);
        // receiveDiamond is kept as a decimal string. It is parsed only to test for a positive
        // value and otherwise shown as-is, so 12.5 displays 12.5 and 0 shows the 送礼 label. A
        // non-numeric value makes parseDouble throw.
        double giftDiamond = Double.parseDouble(dynamicData.getReceiveDiamond());
        giftText.setText(giftDiamond > 0 ? dynamicData.getReceiveDiamond() : "送礼");
        giftText.setTextColor(dynamicData.getIsSendGift() == 1 ? Color.parseColor("#FFCC33") :
                Color.parseColor("#99E6EEFF"));
        giftText.setCompoundDrawablesWithIntrinsicBounds(dynamicData.getIsSendGift() == 1 ?
                R.mipmap.rc_icon_community_gift_s : R.mipmap.rc_icon_community_gift_n, 0, 0, 0);
        // Like the VIP badge, the gift button is hidden whenever
        // ClubUtils.isYingyongbaoVersionMatch returns true.
        giftText.setVisibility(!ClubUtils.isYingyongbaoVersionMatch(this) ? View.VISIBLE : View.GONE);
        commentCountTitle.setText(String.format("评论(%s)", String.valueOf(dynamicData.getCommentCount())));
    }

    /**
     * Caches the header's child views and wires the avatar, comment, like and gift taps to
     * onClick. Runs once, right after the header is inflated. The voice and video layouts get
     * their click listeners later in bindDynamicDetail, and only for the content type that uses
     * them.
     */
    public void bindHeaderViews() {
        avatarView = headerView.findViewById(R.id.view_avatar);
        userNameText = headerView.findViewById(R.id.tv_user_name);
        userTimeText = headerView.findViewById(R.id.tv_user_time);
        topicNameText = headerView.findViewById(R.id.tv_topic_name);
        dynamicText = headerView.findViewById(R.id.tv_dynamic);
        photoGrid = headerView.findViewById(R.id.gridView);
        commentCountText = headerView.findViewById(R.id.tv_comment);
        likeText = headerView.findViewById(R.id.tv_like);
        giftText = headerView.findViewById(R.id.tv_gift);
        commentCountTitle = headerView.findViewById(R.id.tv_dynamic_comment_count);
        userVipLayout = headerView.findViewById(R.id.layout_user_vip);
        userCharmLayout = headerView.findViewById(R.id.layout_user_charm);
        locationText = headerView.findViewById(R.id.tv_location);
        ageText = headerView.findViewById(R.id.tv_age);
        professionText = headerView.findViewById(R.id.tv_profession);
        voiceLayout = headerView.findViewById(R.id.layout_voice);
        voiceAnim = headerView.findViewById(R.id.iv_voice);
        voiceControl = headerView.findViewById(R.id.iv_voice_control);
        durationText = headerView.findViewById(R.id.tv_duration);
        videoLayout = headerView.findViewById(R.id.layout_video);
        videoImage = headerView.findViewById(R.id.iv_video);
        gameVideoLayout = headerView.findViewById(R.id.layout_game_video);
        gameVideoImage = headerView.findViewById(R.id.iv_game_video);
        clubNameText = headerView.findViewById(R.id.tv_club_name);

        avatarView.setOnClickListener(this);
        commentCountText.setOnClickListener(this);
        likeText.setOnClickListener(this);
        giftText.setOnClickListener(this);
    }

    /**
     * Handles taps on views inside a comment row. position is the data index, and rows with no
     * item are ignored.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CommentData item = (CommentData) adapter.getItem(position);
        if (item == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_comment_url:
                // The comment's photo field is opened as a video URL.
                VideoActivity.startWithVideoUrl(this, item.getPhoto());
                break;
            case R.id.layout_avatar:
                UserHomepageActivity.startFrom(this, item.getUserId(), 5);
                break;
            case R.id.layout_voice:
                // The voice views are found inside the tapped layout, so this row's animation and
                // icon are the ones switched. A second tap on the same clip while it plays stops
                // it; otherwise playback switches to this clip.
                LottieAnimationView voiceAnim = view.findViewById(R.id.iv_voice);
                ImageView voiceControl = view.findViewById(R.id.iv_voice_control);
                if (mediaPlayer != null && item.getContent().equals(currentVoiceContent) && mediaPlayer.isPlaying()) {
                    stopPlayingVoice();
                } else {
                    currentVoiceContent = item.getContent();
                    playVoice(item.getContent(), voiceAnim, voiceControl,
                            item.getUserBox().getSex(), !TextLengthUtils.isEmptyOrNull(item.getUserBox().getVoiceMsgSkin()));
                }
                break;
            // Gift to a comment's author. Gifting yourself and gifting from an uncertified account
            // are refused with a toast. A viewer with sex 1 and no VIP gets the recharge notice,
            // and any other viewer cannot gift an author with sex 1 and no VIP.
            case R.id.tv_comment_gift:
                if (MyApplication.getInstance().getUserInfo().getUserId().equals(item.getUserId())) {
                    showToast("不能对自己送礼");
                    return;
                }
                if (MyApplication.getInstance().needsCertification()) {
                    showToast("人脸认证和实名认证审核通过后，解锁全部功能");
                    return;
                }
                // Set before the dialog opens so the comment returned after a gift is appended as
                // a reply under this row.
                commentMode = 2;
                replyPosition = position;
                String userId = item.getUserId();
                String targetId = item.getCommentId();
                int sex = item.getUserBox().getSex();
                int currentUserSex = MyApplication.getInstance().getUserInfo().getSex();
                if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
                    if (MyApplication.getInstance().getUserInfo().getVip() == 0) {
                        showRechargeNotice();
                        return;
                    }
                } else {
                    if (item.getSex() == 1 && item.getVip() == 0) {
                        showToast("非VIP男用户无法接收礼物");
                        return;
                    }
                }
                // Same dialog as the post gift, but with the comment id as target and 3 instead of
                // 2 as its third argument.
                GiftDialogFragment giftDialogFragment = GiftDialogFragment.newInstanceWithSource(
                        userId, targetId, 3, false, 5);
                giftDialogFragment.setCallback(new GiftDialogFragment.GiftSendListener() {
                    @Override
                    public void onClose() {
                        RechargeDialogFragment rechargeDialogFragment = RechargeDialogFragment.newInstance("0");
                        rechargeDialogFragment.show(getSupportFragmentManager(), "RechargeDialogFragment");
                    }

                    @Override
                    public void onGiftSend(GiftTemplateData giftData, int giftCount, GiftSendData giftSendData) {
                        showToast("送礼成功");
                        EventBus.getDefault().post(new GiftSentEvent());
                        // On success the row is marked as gifted and its received total is updated
                        // locally instead of reloading.
                        if (item.getIsSendGift() == 0) {
                            item.setIsSendGift(1);
                        }
                        // Totals are computed on decimal strings. A gift worth 10 sent 3 times
                        // adds 30, so a received total of 5 becomes 35.
                        String totalDiamond = ClubUtils.multiplyDecimal(String.valueOf(giftData.getDiamond()), String.valueOf(giftCount));
                        String currentReceivedDiamond = ClubUtils.addDecimal(item.getReceiveDiamond(), totalDiamond);
                        item.setReceiveDiamond(currentReceivedDiamond);
                        adapter.setData(position, item);
                        // The gift comment from the send result is appended by appendComment,
                        // using commentMode 2 and the replyPosition set above.
                        appendComment(giftSendData.getComment());
                        // When the author is of the other sex, their profile is cached in
                        // ChatHelper's members if no entry with a nickname exists yet. An existing
                        // entry that has a nickname is left unchanged.
                        boolean sameSex = item.getUserBox().getSex() == MyApplication.getInstance().getUserInfo().getSex();
                        if (!sameSex) {
                            MemberData memberData = ChatHelper.getInstance().getMembers().get(item.getUserId());
                            if (memberData == null || TextUtils.isEmpty(memberData.getNickname())) {
                                MemberData md = new MemberData(item.getUserId(), item.getUserBox().getNickname(),
                                        item.getUserBox().getAvatar(), item.getUserBox().getSex(), item.getUserBox().getCharmValue(),
                                        item.getUserBox().getVip());
                                ChatHelper.getInstance().updateMember(md);
                            }
                        }
                    }
                });
                giftDialogFragment.show(getSupportFragmentManager(), "GiftDialogFragment");
                break;
        }
    }

    /**
     * Fills a returned comment with the viewer's profile as author and replyTargetName as the
     * reply target, then returns the same object.
     */
    public CommentData prepareComment(CommentData commentData) {
        commentData.setUserBox(MyApplication.getInstance().getUserInfo());
        commentData.setTargetNickname(replyTargetName);
        return commentData;
    }

    /**
     * Loads audioUri into a player that must be idle, then prepares it asynchronously. The
     * prepared callback starts playback and switches this clip's views to their playing look, and
     * the completion callback restores them.
     */
    public void prepareVoice(Uri audioUri, LottieAnimationView voiceAnim, ImageView voiceControl,
                             int sex, boolean hasVoiceSkin) {
        // Uses whichever binder the field already holds; see playVoice for which binder that is.
        if (audioSensorBinder != null) {
            audioSensorBinder.switchAudioRoute();
        }
        try {
            mediaPlayer.setDataSource(CommunityDetailActivity.this, audioUri);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    showVoicePlaying(voiceAnim, voiceControl,
                            sex, hasVoiceSkin);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    resetVoiceState();
                }
            });
        } catch (Exception e) {
            // Failures from setDataSource or prepareAsync are only printed, which leaves the views
            // in their idle look and the player not started.
            e.printStackTrace();
        }
    }

    /**
     * Treats any success message as a pin toggle. The toast reflects the state before the flip,
     * then isTop flips and a DynamicRefreshEvent is posted.
     */
    @Override
    public void onSuccessMessage(String msg) {
        if (isTop) {
            showToast("取消置顶成功");
        } else {
            showToast("置顶成功");
        }
        isTop = !isTop;
        EventBus.getDefault().post(new DynamicRefreshEvent());
    }

    /**
     * Both grab callbacks, this one and onGrab, hand the grabbed comment to appendComment.
     */
    @Override
    public void onGrabbed(GrabData grabData) {
        appendComment(grabData.getCommentData());
    }

    /**
     * Remembers the views and skin of the clip now playing so resetVoiceState can undo exactly
     * this state, then starts the animation. The pause icon is the male or female skin pause for a
     * skinned clip by sex 1 or any other sex, else the plain pause icon.
     */
    public void showVoicePlaying(LottieAnimationView voiceAnim, ImageView voiceControl,
                                 int sex, boolean hasVoiceSkin) {
        currentVoiceControl = voiceControl;
        currentVoiceAnim = voiceAnim;
        currentVoiceSex = sex;
        this.hasVoiceSkin = hasVoiceSkin;
        voiceAnim.playAnimation();
        if (hasVoiceSkin) {
            if (sex == 1) {
                currentVoiceControl.setImageResource(R.mipmap.icon_voice_status_vip_pause_male);
            } else {
                currentVoiceControl.setImageResource(R.mipmap.icon_voice_status_vip_pause_female);
            }
        } else {
            currentVoiceControl.setImageResource(R.mipmap.club_icon_main_voice_suspend);
        }
    }

    /**
     * Returns the last playing clip's views to their idle look, mirroring showVoicePlaying's icon
     * choice, and releases the audio sensor binder. It does not stop the player; callers stop it
     * themselves.
     */
    public void resetVoiceState() {
        if (currentVoiceAnim != null && currentVoiceAnim.isAnimating()) {
            currentVoiceAnim.cancelAnimation();
        }
        if (hasVoiceSkin) {
            if (currentVoiceSex == 1) {
                currentVoiceControl.setImageResource(R.mipmap.icon_voice_status_vip_play_male);
            } else {
                currentVoiceControl.setImageResource(R.mipmap.icon_voice_status_vip_play_female);
            }
        } else {
            currentVoiceControl.setImageResource(R.mipmap.club_icon_main_voice_play);
        }
        if (audioSensorBinder != null) {
            audioSensorBinder.release();
            audioSensorBinder = null;
        }
    }

    /**
     * Posts CloseActivityEvent and DynamicRefreshEvent after the post is deleted, then finishes
     * this screen.
     */
    @Override
    public void onDeleteSucceeded() {
        EventBus.getDefault().post(new CloseActivityEvent());
        EventBus.getDefault().post(new DynamicRefreshEvent());
        finish();
    }

    /**
     * Long-press on a top-level comment row, with the same ownership and content-type rules as
     * onCommentLongClick. It returns true, consuming the press, only when the delete prompt was
     * shown.
     */
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        CommentData commentData = (CommentData) adapter.getItem(position);
        if (commentData != null && commentData.getContentType() != 3) {
            if (MyApplication.getInstance().getUserInfo().getUserId().equals(dynamicData.getUserId())
                    || MyApplication.getInstance().getUserInfo().getUserId().equals(commentData.getUserId())) {
                CommonDialogFragment commonDialog = new CommonDialogFragment("是否删除评论？",
                        "确定", R.drawable.pink_button_gradient_shape_bg);
                commonDialog.show(getSupportFragmentManager(), "ClubCommonDialogFragment");
                commonDialog.setActionListener(new CommonDialogFragment.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        // -1 as childPos marks a top-level comment, which onCountUpdated removes
                        // by position.
                        presenter.praiseComment(commentData.getCommentId(), position, -1);
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Appends one load-more page, or ends paging when the page is empty. The counter advances in
     * both cases.
     */
    @Override
    public void onCommentsLoaded(List<CommentData> dataList) {
        if (dataList.size() == 0) {
            commentAdapter.loadMoreEnd();
        } else {
            commentAdapter.addData(dataList);
            commentAdapter.loadMoreComplete();
        }
        commentPage++;
    }

    /**
     * First menu action. For the post's own author it passes the post id to
     * presenter.deleteComment; anyone else is sent to ReportActivity with the author's details.
     */
    @Override
    public void onFirstButtonClick() {
        if (MyApplication.getInstance().getUserInfo().getUserId().equals(dynamicData.getUserId())) {
            presenter.deleteComment(dynamicData.getDynamicId());
        } else {
            ReportActivity.start(this, dynamicData.getDynamicId(),
                    dynamicData.getUserBox().getSex(),
                    dynamicData.getUserBox().getAvatar(),
                    dynamicData.getUserBox().getNickname(),
                    dynamicData.getUserBox().getUserId(), 1);
        }
    }

    /**
     * Removes a deleted comment from the list. A childPos of -1 removes the top-level row at
     * parentPos.
     */
    @Override
    public void onCountUpdated(int parentPos, int childPos) {
        if (childPos == -1) {
            commentAdapter.remove(parentPos);
        } else {
            // A child deletion reads the parent one below parentPos, while the childPos == -1 path
            // removes parentPos as given. onItemLongClick passes its item position here with -1.
            CommentData parentItem = commentAdapter.getItem(parentPos - 1);
            List<CommentData> childList = parentItem.getSecondCommentList();
            // An out-of-range child position leaves the list untouched. For example, replies [A,
            // B, C] with childPos 1 read B's id, then the loop removes the first reply with that
            // id. With duplicate ids that can be an earlier entry than childPos.
            if (childList.size() > childPos) {
                String targetId = childList.get(childPos).getCommentId();
                Iterator<CommentData> iterator = childList.iterator();
                while (iterator.hasNext()) {
                    if (targetId.equals(iterator.next().getCommentId())) {
                        iterator.remove();
                        break;
                    }
                }
                parentItem.setSecondCommentList(childList);
                commentAdapter.setData(parentPos - 1, parentItem);
            }
        }
    }

    /**
     * Handles header taps. Nothing happens before the post has loaded.
     */
    @Override
    public void onClick(View v) {
        if (dynamicData == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_gift:
                if (MyApplication.getInstance().getUserInfo().getUserId().equals(dynamicData.getUserId())) {
                    showToast("不能对自己送礼");
                    return;
                }
                if (MyApplication.getInstance().needsCertification()) {
                    showToast("人脸认证和实名认证审核通过后，解锁全部功能");
                    return;
                }
                // Gifting the post appends the returned comment as a new top-level comment.
                commentMode = 1;
                replyPosition = 0;
                String userId = dynamicData.getUserId();
                String targetId = dynamicData.getDynamicId();
                int sex = dynamicData.getUserBox().getSex();
                int currentUserSex = MyApplication.getInstance().getUserInfo().getSex();
                // Same gate as the comment gift: a viewer with sex 1 and no VIP gets the recharge
                // notice, and other viewers cannot gift an author with sex 1 and no VIP.
                if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
                    if (MyApplication.getInstance().getUserInfo().getVip() == 0) {
                        showRechargeNotice();
                        return;
                    }
                } else {
                    if (dynamicData.getSex() == 1 && dynamicData.getVip() == 0) {
                        showToast("非VIP男用户无法接收礼物");
                        return;
                    }
                }
                GiftDialogFragment giftDialogFragment = GiftDialogFragment.newInstanceWithSource(
                        userId, targetId, 2, false, 5);
                giftDialogFragment.setCallback(new GiftDialogFragment.GiftSendListener() {
                    @Override
                    public void onClose() {
                        RechargeDialogFragment rechargeDialogFragment = RechargeDialogFragment.newInstance("0");
                        rechargeDialogFragment.show(getSupportFragmentManager(), "RechargeDialogFragment");
                    }

                    @Override
                    public void onGiftSend(GiftTemplateData giftData, int giftCount, GiftSendData giftSendData) {
                        showToast("送礼成功");
                        EventBus.getDefault().post(new GiftSentEvent());
                        // The gift button switches to its gifted look right away on the first
                        // gift, because bindDynamicDetail is not rerun.
                        if (dynamicData.getIsSendGift() == 0) {
                            dynamicData.setIsSendGift(1);
                            giftText.setTextColor(Color.parseColor("#FFCC33"));
                            giftText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.rc_icon_community_gift_s,
                                    0, 0, 0);
                        }
                        // Same decimal-string arithmetic as the comment gift, e.g. 10 × 3 = 30
                        // added to 5 gives 35, which is then shown on the button.
                        String totalDiamond = ClubUtils.multiplyDecimal(String.valueOf(giftData.getDiamond()), String.valueOf(giftCount));
                        String currentReceivedDiamond = ClubUtils.addDecimal(dynamicData.getReceiveDiamond(), totalDiamond);
                        dynamicData.setReceiveDiamond(currentReceivedDiamond);
                        giftText.setText(dynamicData.getReceiveDiamond());
                        appendComment(giftSendData.getComment());
                        boolean sameSex = dynamicData.getUserBox().getSex() == MyApplication.getInstance().getUserInfo().getSex();
                        if (!sameSex) {
                            MemberData memberData = ChatHelper.getInstance().getMembers().get(dynamicData.getUserId());
                            if (memberData == null || TextUtils.isEmpty(memberData.getNickname())) {
                                MemberData md = new MemberData(dynamicData.getUserId(), dynamicData.getUserBox().getNickname(),
                                        dynamicData.getUserBox().getAvatar(), dynamicData.getUserBox().getSex(), dynamicData.getUserBox().getCharmValue(),
                                        dynamicData.getUserBox().getVip());
                                ChatHelper.getInstance().updateMember(md);
                            }
                        }
                    }
                });
                giftDialogFragment.show(getSupportFragmentManager(), "GiftDialogFragment");
                break;
            // A like is only sent for someone else's post that is not already liked, and the
            // request goes through presenter.sendComment. The header is not updated here.
            case R.id.tv_like:
                if (MyApplication.getInstance().getUserInfo().getUserId().equals(dynamicData.getUserId())) {
                    showToast("不能对自己点赞");
                    return;
                }
                if (dynamicData.getIsLike() == 1) {
                    return;
                }
                presenter.sendComment(dynamicData.getDynamicId(), dynamicData.getUserId());
                break;
            // Opens a top-level comment dialog for the post after the same voice stop and VIP gate
            // as the reply paths.
            case R.id.tv_comment:
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    stopPlayingVoice();
                }
                UserInfo currentUser = MyApplication.getInstance().getUserInfo();
                if (currentUser.getSex() == 1 && currentUser.getVip() == 0) {
                    showRechargeNotice();
                    return;
                }
                commentMode = 1;
                replyPosition = 0;
                CommentDialogFragment dialog = CommentDialogFragment.newTargetCommentInstance(dynamicData.getDynamicId(), 1, 0,
                        null, dynamicData.getUserBox().getNickname(),
                        dynamicData.getUserId(), dynamicData.getUserBox().getSex());
                dialog.setGrabListener(CommunityDetailActivity.this);
                dialog.show(getSupportFragmentManager(), "CommentDialogFragment");
                break;
            case R.id.view_avatar:
                UserHomepageActivity.startFrom(this, dynamicData.getUserId(), 5);
                break;
            case R.id.layout_video:
                VideoActivity.startWithVideoUrl(this, dynamicData.getPhoto());
                break;
            // Header voice toggle, using the post's photo field as the clip URL.
            case R.id.layout_voice:
                if (mediaPlayer != null && dynamicData.getPhoto().equals(currentVoiceContent) && mediaPlayer.isPlaying()) {
                    stopPlayingVoice();
                } else {
                    currentVoiceContent = dynamicData.getPhoto();
                    playVoice(dynamicData.getPhoto(), voiceAnim, voiceControl,
                            dynamicData.getUserBox().getSex(), !TextLengthUtils.isEmptyOrNull(dynamicData.getUserBox().getVoiceMsgSkin()));
                }
                break;
        }
    }

    /**
     * ButterKnife click handler for the activity's own views. The back button works before the
     * post has loaded; every other case needs dynamicData.
     */
    @OnClick({R.id.rl_btn_back, R.id.iv_voice, R.id.layout_right_menu, R.id.layout_input})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.rl_btn_back) {
            finish();
            return;
        }
        if (dynamicData == null) {
            return;
        }
        switch (view.getId()) {
            // Unlike tv_comment, this path leaves replyPosition as it was, which mode 1 does not
            // read.
            case R.id.layout_input:
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    stopPlayingVoice();
                }
                UserInfo currentUser = MyApplication.getInstance().getUserInfo();
                if (currentUser.getSex() == 1 && currentUser.getVip() == 0) {
                    showRechargeNotice();
                    return;
                }
                commentMode = 1;
                CommentDialogFragment dialog = CommentDialogFragment.newTargetCommentInstance(dynamicData.getDynamicId(), 1, 0,
                        null, dynamicData.getUserBox().getNickname(),
                        dynamicData.getUserId(), dynamicData.getUserBox().getSex());
                dialog.setGrabListener(CommunityDetailActivity.this);
                dialog.show(getSupportFragmentManager(), "CommentDialogFragment");
                break;
            // A viewer with sex 2 who has not opened voice gets a toast instead of the voice
            // dialog. This path does not change commentMode before the dialog opens.
            case R.id.iv_voice:
                UserData user = MyApplication.getInstance().getUserData();
                if (user.getUserInfo().getSex() == 2 && user.getUserInfo().getIsVoiceOpen() == 0) {
                    showToast("请在【我的】页面完成\"声音认证\"");
                    return;
                }
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    stopPlayingVoice();
                }
                CommentVoiceDialogFragment dialog2 = CommentVoiceDialogFragment.newCommentInstance(dynamicData.getDynamicId(), 1,
                        dynamicData.getUserBox().getNickname(),
                        dynamicData.getUserId(), 2, dynamicData.getUserBox().getSex());
                dialog2.setListener(this);
                dialog2.show(getSupportFragmentManager(), "CommentVoiceDialogFragment");
                break;
            // The action sheet receives whether the viewer owns the post and a pin label based on
            // isTop. Its choices come back through onFirstButtonClick, onSecondButtonClick and
            // onBlacklistClick.
            case R.id.layout_right_menu:
                UserMoreDialogFragment moreDialogFragment = UserMoreDialogFragment.newInstance(
                        MyApplication.getInstance().getUserInfo().getUserId().equals(dynamicData.getUserId()),
                        isTop ? "取消置顶" : "置顶");
                moreDialogFragment.setActionListener(this);
                moreDialogFragment.show(getSupportFragmentManager(), "UserMoreDialogFragment");
                break;
            case R.id.layout_video:
                VideoActivity.startWithVideoUrl(this, dynamicData.getPhoto());
                break;
        }
    }

    /**
     * Releases the binder, then stops, releases and nulls the player so any pending delayed
     * restart returns early. It then unregisters from EventBus before the base teardown.
     */
    @Override
    protected void onDestroy() {
        if (audioSensorBinder != null) {
            audioSensorBinder.release();
            audioSensorBinder = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Shows the lucky-box winner dialog with the event's value as text whenever a LuckPondEvent
     * arrives while this screen is registered.
     */
    @Subscribe
    public void onEvent(LuckPondEvent event) {
        LuckyBoxWinnerDialog dialog = new LuckyBoxWinnerDialog(this, String.valueOf(event.getValue()));
        dialog.show();
    }

    @Override
    public void onGrab(GrabData grabData) {
        appendComment(grabData.getCommentData());
    }

    @Override
    public void onBlacklistClick() {

    }

    /**
     * Any playing clip is stopped when the screen leaves the foreground, but the player itself is
     * kept for later taps.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopPlayingVoice();
        }
    }

    @Override
    public void onSongOrderGrab(SongOrderGrabData grabData) {

    }

    @Override
    public void onSongOrderGrabbed(SongOrderGrabData grabData) {

    }
}
