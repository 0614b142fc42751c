/*
 * Runs a one-to-one chat screen. It loads the conversation and pages older messages from the local
 * store, shows the peer's badges and intimacy tier in the title bar, and gates text, voice, media,
 * calls, gifts and mini-games on sex, VIP level, diamond balance, intimacy unlock values and
 * relation state. Uploaded media returns through the MediaUploader callbacks into
 * sendMediaMessage, which creates the chat message and then hands a JSON body to sendToIm for the
 * app cache. Peer data comes from UserActionPresenter into showUserData, and most actions wait
 * until userData is set. Live updates arrive from the chat manager's message listener (added in
 * onResume, removed in onPause), from EventBus subscriptions (registered in onActivityCreated,
 * dropped in onDestroy) and from uiHandler message codes.
 */
package com.norviza.clubprogram.view.club.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.util.AudioRecordChecker;
import app.util.ClubUtils;
import app.util.DialogUtils;
import app.util.GlideImageEngine;
import util.ImageLoader;
import app.util.JsonUtils;
import app.util.MediaUploader;
import app.util.PermissionList;
import app.util.TextLengthUtils;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.google.gson.Gson;
import com.daltelix.AdapterCallBack;
import com.daltelix.AdapterMessageListener;
import com.daltelix.chat.AdapterClient;
import com.daltelix.chat.AdapterConversation;
import com.daltelix.chat.AdapterMessage;
import com.daltelix.easecallkit.EaseCallKit;
import com.daltelix.easecallkit.base.EaseCallType;
import com.daltelix.easeui.domain.EaseEmojicon;
import com.daltelix.easeui.widget.EaseAlertDialog;
import com.daltelix.exceptions.AdapterException;
import com.daltelix.util.AdapterLog;
import com.daltelix.wrapper.AdapterValueCallback;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.lcw.library.imagepicker.data.MediaFile;
import com.lcw.library.imagepicker.ImagePicker;
import com.opensource.svgaplayer.SVGAImageView;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.EaseFragment;
import com.norviza.clubprogram.easemob.domain.EaseGift;
import com.norviza.clubprogram.easemob.domain.EaseUser;
import com.norviza.clubprogram.easemob.widget.EaseChatInputMenu;
import com.norviza.clubprogram.easemob.widget.EaseChatMessageList;
import com.norviza.clubprogram.easemob.widget.EaseVoiceRecorderView;
import com.norviza.clubprogram.entiy.SystemBarData;
import com.norviza.clubprogram.entiy.VersionData;
import com.norviza.clubprogram.entiy.WishData;
import com.norviza.clubprogram.entiy.club.GiftSendData;
import com.norviza.clubprogram.entiy.club.GiftTemplateData;
import com.norviza.clubprogram.entiy.club.MemberData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.view.club.activity.IntimacyValueActivity;
import com.norviza.clubprogram.view.club.activity.MultiMediaPreviewActivity;
import com.norviza.clubprogram.view.club.activity.ReportActivity;
import com.norviza.clubprogram.view.club.activity.VideoCallActivity;
import com.norviza.clubprogram.view.club.activity.VoiceCallActivity;
import com.norviza.clubprogram.view.club.dialog.CallConfirmDialog;
import com.norviza.clubprogram.view.club.dialog.CameraDialogFragment;
import com.norviza.clubprogram.view.club.dialog.ChatNoDiamondDialog;
import com.norviza.clubprogram.view.club.dialog.PrivateChatDialogFragment;
import com.norviza.clubprogram.view.fun.dialog.HoldPartyBalanceNotEnoughDialogFragment;
import com.norviza.clubprogram.view.main.activity.GameListActivity;
import com.norviza.clubprogram.view.main.activity.VideoActivity;
import com.norviza.clubprogram.view.main.activity.WebviewActivity;
import com.norviza.clubprogram.view.microphone.GiftDialogFragment;
import com.norviza.clubprogram.view.microphone.WishListDialogFragment;
import com.norviza.clubprogram.view.my.dialog.EditTextInfoDialogFragment;
import com.norviza.clubprogram.widget.RechargeDialogFragment;

import goodnight.not.club.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import event.ChatAnimationEvent;
import event.RefreshListEvent;
import event.ChatStateEvent;
import app.event.RemarkVisibilityEvent;
import event.MessageErrorEvent;
import event.IntimacyEvent;
import app.event.LuckPondEvent;
import app.event.PresenceEvent;
import event.ProfileChangeEvent;

import app.chat.row.ChatRowProvider;

import app.callui.ProgressDialog;

import app.club.mvp.UserActionPresenter;
import app.club.mvp.UserActionView;

import app.dialog2.CommonWarningDialog;
import app.dialog2.IntimacyLimitDialog;
import app.dialog2.LuckyBoxWinnerDialog;
import app.dialog2.RechargeNoticeDialog;

import app.chat.helper.ChatHelper;
import app.chat.helper.ChatManager;
import app.chat.message.ChatMessages;
import app.util.ClickThrottle;

/**
 * Plays four roles. UserActionView receives presenter results, AdapterMessageListener receives
 * message callbacks, PrivateChatListener handles the right-menu actions, and UploadListener
 * receives MediaUploader progress, success and failure.
 */
public class EaseChatFragment extends EaseFragment<UserActionPresenter> implements UserActionView, AdapterMessageListener, PrivateChatDialogFragment.PrivateChatListener, MediaUploader.UploadListener {
    private Unbinder unbinder;
    @BindView(R.id.layout_wish_gift)
    FrameLayout wishGiftLayout;
    @BindView(R.id.img_close_wish_gift)
    ImageView closeWishGiftImg;
    /**
     * Read from the "chatType" argument, which defaults to 1. The value 1 turns on the single-chat
     * rules: the same-sex check, the right-menu dialog, gifts, and deleting the conversation on
     * exit. Any other value shows sender nicknames in the list.
     */
    protected int chatType;
    /**
     * Always carries the "co.user." prefix after onActivityCreated. Code that needs the peer's
     * bare user id strips that prefix with replace(), and the one special id "groupsending"
     * bypasses the single-chat checks.
     */
    protected String conversationId;
    protected EaseChatMessageList messageList;
    protected EaseChatInputMenu inputMenu;
    protected AdapterConversation conversation;
    protected ClipboardManager clipboardManager;
    protected EaseVoiceRecorderView voiceRecorderView;
    protected SwipeRefreshLayout refreshLayout;
    /**
     * Supplied through setChatHost. initMessageList asks it for the row provider, so it has to be
     * set before that method runs to take effect. It also plays voice bubbles, copies ids and
     * receives resend selections.
     */
    protected ChatHost chatHost;
    protected ListView listView;
    private LinearLayout intimacyTitleView;
    private TextView titleText;
    @BindView(R.id.img_intimacy_level)
    ImageView intimacyLevelImg;
    @BindView(R.id.img_friend_level)
    ImageView friendLevelImg;
    @BindView(R.id.tv_intimacy_value)
    TextView intimacyValueTv;
    private LinearLayout backButton;
    private LinearLayout rightMenuView;
    @BindView(R.id.view_title_right)
    LinearLayout titleRightView;
    @BindView(R.id.layout_user_vip)
    FrameLayout userVipView;
    @BindView(R.id.layout_user_charm)
    FrameLayout userCharmView;
    /**
     * Holds the delayed history-load posts. onPause clears every pending post, so a
     * pull-to-refresh started just before pausing never loads.
     */
    protected Handler mainHandler = new Handler();
    /**
     * Despite the name, this stores the time of the last upload-progress report that onProgress
     * accepted, and it drives that method's 200 ms throttle.
     */
    private long lastClickTime = 0;
    /**
     * Comes from the "from" argument and defaults to 0. markCallStarted turns 0 into 2 before
     * calls, gifts, accosts and forwarded sends. The value is then passed to the call kit, the
     * gift dialog, the presenter and the app cache.
     */
    protected int fromType;
    /**
     * Backs messageList once setMsgList binds it. Older pages are inserted at index 0, and
     * messages received or sent while the screen is open are appended at the end.
     */
    private List<AdapterMessage> messages = new ArrayList<>();
    /**
     * Serves as the paging cursor: it holds the first (oldest) message of the last page loaded.
     * loadMoreMsgFromDB starts before it, and null means the newest page.
     */
    private AdapterMessage oldestMessage = null;
    protected boolean hasMoreHistory = true;
    /**
     * A page shorter than this size marks the end of history. For example, 7 messages back from a
     * request for 20 sets hasMoreHistory to false.
     */
    protected int pageSize = 20;
    /**
     * Created at the end of initView. Codes 1, 2, 3, 7, 8, 20, 21 and 31 are handled there, and
     * any other code goes to the default Handler.
     */
    private Handler uiHandler = null;
    /**
     * Selects the branch in sendMediaMessage: 0 is for images and videos and 3 is for voice. The
     * media pickers and sendVoice set it just before an upload starts. Any other value makes
     * sendMediaMessage send nothing.
     */
    private int uploadType = 0;
    /**
     * Set to "0" for gallery picks and voice, and to "1" for media that came back from the camera
     * preview. It is copied into the media message and into the JSON "online" field.
     */
    private String onlineFlag = "0";
    protected AdapterMessage selectedMessage;
    @BindView(R.id.layout_chat_gift_animation)
    RelativeLayout layoutChatGiftAnimation;
    @BindView(R.id.giftNumAnimation)
    SVGAImageView giftNumAnimation;
    @BindView(R.id.svgaImageView)
    SVGAImageView svgaImageView;
    @BindView(R.id.img_cartoon)
    ImageView cartoonImg;
    @BindView(R.id.layout_warn)
    ImageView layoutWarn;
    /**
     * Set by sendVoice and read back in the voice branch of sendMediaMessage. Holds the local
     * recording path and its duration in the recorder's units.
     */
    private String voicePath = null;
    private int voiceDuration = 0;
    /**
     * The output target of the last camera launch. For a photo result (request 100),
     * onActivityResult converts this Uri back into a file, because that result reads no data
     * intent.
     */
    private Uri cameraUri = null;
    @BindView(R.id.iv_chat_gift)
    ImageView ivChatGift;
    /**
     * When true, loadHistoryMessages skips the load. The load callback sets it back to false.
     */
    protected boolean loadingHistory;
    private boolean sendFailed;
    private AdapterMessage pendingMessage;
    private ProgressDialog uploadProgressDialog;
    /**
     * Only ever grows. showIntimacyLevel and showUserData replace it only with a larger value. It
     * is compared against the config thresholds for the header tier, friend status and media
     * unlocks.
     */
    private int intimacyValue;
    /**
     * Holds the peer's data, fetched by the presenter on every resume and on profile changes. It
     * stays null until the first showUserData call, and many actions return early or trigger a
     * load while it is null.
     */
    protected UserData userData;
    /**
     * Becomes true only at the end of initMessageList. Refreshes from message callbacks check it
     * so that messageList is not refreshed before its conversation is set.
     */
    private boolean listReady;
    /**
     * Marked volatile because isCancelled, which the uploader calls, and the UI-thread runnables
     * both read it. It is set to true when the user confirms leaving during a video upload.
     */
    volatile boolean finished = false;


    /**
     * When z is true, a low-balance toast appears before the dialog; the event handlers pass false
     * to show only the dialog. The dialog shows the peer's avatar, so userData must already be
     * loaded. Its confirm button opens the recharge sheet.
     */
    private void showNoDiamondDialog(boolean z) {
        if (z) {
            showToast("钻石余额不足，请充值");
        }
        ChatNoDiamondDialog noDiamondDialog = ChatNoDiamondDialog.newInstance(this.userData.getUserInfo().getAvatar());
        noDiamondDialog.setConfirmListener(() -> {
            showRechargeDialog();
        });
        noDiamondDialog.show(getChildFragmentManager(), "ChatNoDiamondDialog");
    }

    /**
     * Keeps a single dialog for the fragment's lifetime. Later calls only change its text and
     * re-show it if hidden, so the type captured on first creation decides how the callback passed
     * to create behaves. That callback returns false for types 1 and 2. For other types it asks
     * whether to quit, and confirming dismisses the progress, sets finished so upload callbacks
     * stop touching the UI, and finishes the activity. For example, if an image (type 2) is
     * uploaded first, a later video upload keeps that image-type callback.
     */
    private void showUploadProgress(final int type, String createMessage) {
        if (activity.isFinishing()) {
            return;
        }
        if (uploadProgressDialog != null) {
            if (!uploadProgressDialog.isShowing()) {
                uploadProgressDialog.setMessage(createMessage);
                uploadProgressDialog.show();
                return;
            }
            uploadProgressDialog.setMessage(createMessage);
            return;
        }
        uploadProgressDialog = ProgressDialog.create(activity, createMessage, false, () -> {
            if (type == 2 || type == 1) {
                return false;
            }
            CommonWarningDialog warningDialog = new CommonWarningDialog(getActivity(), new CommonWarningDialog.ConfirmCallback() {
                @Override
                public void cancel() {
                }

                @Override
                public void onConfirm() {
                    uploadProgressDialog.dismiss();
                    finished = true;
                    getActivity().finish();
                }
            }, "视频发送中，退出会导致视频发送失败");
            warningDialog.setConfirmLabel("退出");
            warningDialog.show();
            return true;
        });
        uploadProgressDialog.show();
    }


    private void showVideoCallConfirm() {
        if (getActivity() == null) {
            return;
        }
        // The price shown comes from the peer's own video price only when the current user's sex
        // is 1; otherwise the fixed "24" is shown.
        String videoPrice = MyApplication.getInstance().getUserInfo().getSex() == 1 ? userData.getUserInfo().getVideoPrice() : "24";
        final CallConfirmDialog videoCallConfirmDialog = CallConfirmDialog.newCallInstance(videoPrice, true);
        videoCallConfirmDialog.setConfirmListener(new CallConfirmDialog.CallConfirmListener() {
            @Override
            public void onCallConfirm() {
                if (!AdapterClient.getInstance().isConnected()) {
                    Toast.makeText(getActivity(), R.string.not_connect_to_server, 0).show();
                    return;
                }
                UserInfo userInfo = MyApplication.getInstance().getUserInfo();
                if (userInfo.getSex() == 1 && userInfo.getVip() == 0) {
                    RechargeNoticeDialog rechargeNoticeDialog = new RechargeNoticeDialog(getActivity(), () -> showRechargeDialog());
                    rechargeNoticeDialog.show();
                    return;
                }
                AdapterLog.i("EaseChatFragment", "Intent to the ding-msg send activity.");
                if (userInfo.getSex() == 1) {
                    double balance = Double.parseDouble(userInfo.getAssetDiamond());
                    String videoPrice = userData.getUserInfo().getVideoPrice();
                    if (balance < Double.parseDouble(videoPrice)) {
                        HoldPartyBalanceNotEnoughDialogFragment balanceDialog = HoldPartyBalanceNotEnoughDialogFragment.newInstance(videoPrice, "为防止因余额不足至突然断线，钱包中预留至少" + ClubUtils.toIntString(videoPrice) + "钻后发连麦");
                        balanceDialog.show(getChildFragmentManager(), "HoldPartyBalanceNotEnoughDialogFragment");
                        balanceDialog.setListener(new HoldPartyBalanceNotEnoughDialogFragment.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                RechargeDialogFragment rechargeDialogFragment = new RechargeDialogFragment();
                                rechargeDialogFragment.show(getChildFragmentManager(), "RechargeDialogFragment");
                            }
                        });
                        return;
                    }
                }
                markCallStarted();
                if (userInfo.getSex() == 2 && userInfo.getIsAcceptVideoChat() == 0) {
                    showToast("请在设置页开启私聊视频开关");
                    return;
                }
                requestVideoPermission();
            }

            private void showRechargeDialog() {
                RechargeDialogFragment rechargeDialogFragment = new RechargeDialogFragment();
                rechargeDialogFragment.show(getChildFragmentManager(), "RechargeDialogFragment");
            }
        });
        videoCallConfirmDialog.show(getChildFragmentManager(), "VoiceCallConfirmDialog");
    }

    /**
     * Posted to the UI thread because presenter callbacks and gift results may call it. The peer's
     * sex decides the badge: for sex 2, a charm badge appears only when the charm level is above
     * 0; for any other sex, the VIP badge appears. The intimacy tier uses the config thresholds.
     * For example, with friend = 100, close friend = 500 and intimacy 250, the tier is level two
     * with the good-friend label. The title width update (code 31) waits 500 ms so that the badge
     * widths it measures have been laid out.
     */
    private void refreshUserHeader() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (userData == null) {
                    return;
                }
                if (userData.getUserInfo().getSex() == 2) {
                    userVipView.setVisibility(View.GONE);
                    if (userData.getUserInfo().getCharmLevel() > 0) {
                        userCharmView.setVisibility(View.VISIBLE);
                        userCharmView.setBackgroundResource(ClubUtils.getCharmIcon(userData.getUserInfo().getCharmLevel()));
                    } else {
                        userCharmView.setVisibility(View.GONE);
                    }
                } else {
                    userCharmView.setVisibility(View.GONE);
                    userVipView.setVisibility(View.VISIBLE);
                    userVipView.setBackgroundResource(ClubUtils.getVipIcon(userData.getUserInfo().getVip()));
                }
                if (intimacyValue >= MyApplication.getInstance().getVersionData().getIntimacyConfig().getBecomeCloseFriendValue()) {
                    ImageLoader.loadResourceImage(intimacyLevelImg, R.mipmap.icon_intimacy_level_three);
                    friendLevelImg.setVisibility(View.VISIBLE);
                    ImageLoader.loadResourceImage(friendLevelImg, R.mipmap.icon_label_close_friend);
                    intimacyValueTv.setVisibility(View.VISIBLE);
                    intimacyValueTv.setText("心动值: " + ClubUtils.formatShortNumber(intimacyValue));
                } else if (intimacyValue >= MyApplication.getInstance().getVersionData().getIntimacyConfig().getBecomeFriendValue()) {
                    ImageLoader.loadResourceImage(intimacyLevelImg, R.mipmap.icon_intimacy_level_two);
                    friendLevelImg.setVisibility(View.VISIBLE);
                    ImageLoader.loadResourceImage(friendLevelImg, R.mipmap.icon_label_good_friend);
                    intimacyValueTv.setVisibility(View.VISIBLE);
                    intimacyValueTv.setText("心动值: " + ClubUtils.formatShortNumber(intimacyValue));
                } else {
                    ImageLoader.loadResourceImage(intimacyLevelImg, R.mipmap.icon_intimacy_level_one);
                    friendLevelImg.setVisibility(View.GONE);
                    intimacyValueTv.setVisibility(View.VISIBLE);
                    intimacyValueTv.setText("心动值: " + ClubUtils.formatShortNumber(intimacyValue));
                }
                uiHandler.sendEmptyMessageDelayed(31, 500);
            }
        });
    }

    @Nullable
    public static File uriToFile(Context context, Uri uri) {
        File file = null;
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() != null) {
            if (uri.getScheme().equals(ContentResolver.SCHEME_FILE) && uri.getPath() != null) {
                file = new File(uri.getPath());
            } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                ContentResolver contentResolver = context.getContentResolver();
                Cursor query = contentResolver.query(uri, null, null, null, null);
                if (query != null && query.moveToFirst()) {
                    String string = query.getString(query.getColumnIndex("_display_name"));
                    InputStream openInputStream;
                    FileOutputStream fileOutputStream;
                    File cacheFile;
                    try {
                        openInputStream = contentResolver.openInputStream(uri);
                        if (context.getExternalCacheDir() == null) {
                            return file;
                        }
                        File cacheDir = context.getExternalCacheDir();
                        // Only the last name segment of the display name is used, and the
                        // canonical-parent comparison then returns null for any name whose target
                        // would not sit directly in the cache directory.
                        cacheFile = new File(cacheDir, new File(string).getName());
                        if (!cacheDir.getCanonicalPath().equals(cacheFile.getCanonicalFile().getParent())) {
                            return file;
                        }
                        fileOutputStream = new FileOutputStream(cacheFile);
                        if (openInputStream == null) {
                            return file;
                        }
                        // at least one byte, a zero-length buffer would never reach the end of the stream
                        byte[] bArr = new byte[Math.max(1, Math.min(openInputStream.available(), 1048576))];
                        while (true) {
                            int read = openInputStream.read(bArr);
                            if (read == -1) {
                                break;
                            }
                            fileOutputStream.write(bArr, 0, read);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        return file;
                    }
                    try {
                        fileOutputStream.close();
                        openInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return cacheFile;
                }
            }
        }
        return file;
    }


    /**
     * With isGame true, this skips pricing and confirmation and opens the game list with type 6
     * and the peer's id.
     */
    private void startVoiceCall(boolean isGame) {
        if (getActivity() == null) {
            return;
        }
        if (isGame) {
            Intent gameListIntent = new Intent(getActivity(), GameListActivity.class);
            gameListIntent.putExtra("type", 6);
            gameListIntent.putExtra("username", userData.getUserInfo().getUserId());
            startActivity(gameListIntent);
            return;
        }
        // The price follows the same rule as video: the peer's voice price when the viewer's sex
        // is 1, and "24" otherwise.
        String voicePrice = MyApplication.getInstance().getUserInfo().getSex() == 1 ? userData.getUserInfo().getVoicePrice() : "24";
        final CallConfirmDialog voiceCallConfirmDialog = CallConfirmDialog.newVoiceCallInstance(voicePrice);
        voiceCallConfirmDialog.setConfirmListener(new CallConfirmDialog.CallConfirmListener() {
            @Override
            public void onCallConfirm() {
                if (!AdapterClient.getInstance().isConnected()) {
                    Toast.makeText(getActivity(), R.string.not_connect_to_server, 0).show();
                    return;
                }
                UserInfo userInfo = MyApplication.getInstance().getUserInfo();
                if (userInfo.getSex() == 1 && userInfo.getVip() == 0) {
                    RechargeNoticeDialog rechargeNoticeDialog = new RechargeNoticeDialog(getActivity(), () -> showRechargeDialog());
                    rechargeNoticeDialog.show();
                    return;
                }
                AdapterLog.i("EaseChatFragment", "Intent to the ding-msg send activity.");
                if (userInfo.getSex() == 1) {
                    double balance = Double.parseDouble(userInfo.getAssetDiamond());
                    String voicePrice = userData.getUserInfo().getVoicePrice();
                    if (balance < Double.parseDouble(voicePrice)) {
                        HoldPartyBalanceNotEnoughDialogFragment balanceDialog = HoldPartyBalanceNotEnoughDialogFragment.newInstance(voicePrice, "为防止因余额不足至突然断线，钱包中预留至少" + ClubUtils.toIntString(voicePrice) + "钻后发连麦");
                        balanceDialog.show(getChildFragmentManager(), "HoldPartyBalanceNotEnoughDialogFragment");
                        balanceDialog.setListener(new HoldPartyBalanceNotEnoughDialogFragment.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                RechargeDialogFragment rechargeDialogFragment = new RechargeDialogFragment();
                                rechargeDialogFragment.show(getChildFragmentManager(), "RechargeDialogFragment");
                            }
                        });
                        return;
                    }
                } else if (userData != null && userData.getUserInfo() != null && userData.getUserInfo().getSex() == 1 && userData.getUserInfo().getVip() == 0) {
                    showToast("非VIP男用户无法接受连麦");
                    return;
                }
                markCallStarted();
                if (userInfo.getIsAvi() == 0) {
                    EaseChatFragment.this.showToast("请在设置页开启私聊连麦开关");
                } else {
                    EaseCallKit.getInstance().startSingleCall(EaseCallType.SINGLE_VOICE_CALL, conversationId, null, VoiceCallActivity.class, 1, fromType);
                }
            }

            private void showRechargeDialog() {
                RechargeDialogFragment rechargeDialogFragment = new RechargeDialogFragment();
                rechargeDialogFragment.show(getChildFragmentManager(), "RechargeDialogFragment");
            }
        });
        voiceCallConfirmDialog.show(getChildFragmentManager(), "VoiceCallConfirmDialog");
    }

    /**
     * Prepares a DCIM/honey folder under the app's external files area for the pre-Q file path.
     * The output Uri depends on the SDK level: Q and later insert a MediaStore image row, N and
     * later use the FileProvider authority, and older versions use a plain file Uri. A photo uses
     * request code 100 and a video uses 101, which matches onActivityResult.
     */
    private void launchCamera(boolean isPhoto) {
        Intent intent = new Intent();
        String separator = File.separator;
        String dcimPath = ContextCompat.getExternalFilesDirs(MyApplication.getInstance().getApplicationContext(), Environment.DIRECTORY_DCIM)[0] + separator;
        String albumPath = dcimPath + "honey";
        File albumDir = new File(albumPath);
        if (!albumDir.exists()) {
            albumDir.mkdirs();
        }
        String photoPath = albumPath + separator + System.currentTimeMillis();
        File photoFile = new File(photoPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.cameraUri = insertImageToGallery(String.valueOf(System.currentTimeMillis()), "honey");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.cameraUri = FileProvider.getUriForFile(getActivity(), "goodnight.not.club.FileProvider", photoFile);
        } else {
            this.cameraUri = Uri.fromFile(photoFile);
        }
        if (isPhoto) {
            intent.setAction("android.media.action.IMAGE_CAPTURE");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.putExtra("output", this.cameraUri);
            startActivityForResult(intent, 100);
            return;
        }
        intent.setAction("android.media.action.VIDEO_CAPTURE");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("output", this.cameraUri);
        intent.putExtra("android.intent.extra.videoQuality", 1);
        // The video intent asks for quality 1, a 45-second limit and a size cap of 78643200 bytes,
        // which is 75 × 1024 × 1024, or 75 MiB.
        intent.putExtra("android.intent.extra.durationLimit", 45);
        intent.putExtra("android.intent.extra.sizeLimit", 78643200L);
        startActivityForResult(intent, 101);
    }

    /**
     * Users of sex 2 always pass. For everyone else, an unparsable balance counts as 0. The check
     * fails only when the balance is below 2 and fewer than one card of type 1 is valid. For
     * example, a balance of 1.5 with no card returns false, and the same balance with one card
     * returns true.
     */
    private boolean hasEnoughDiamond() {
        double d;
        if (MyApplication.getInstance().getUserInfo().getSex() == 2) {
            return true;
        }
        try {
            d = Double.valueOf(MyApplication.getInstance().getUserInfo().getAssetDiamond());
        } catch (NumberFormatException e) {
            d = 0.0d;
            e.printStackTrace();
        }
        if (d < 2.0d && ClubUtils.countValidCards(1) < 1) {
            return false;
        }
        return true;
    }

    /**
     * The argument i selects the media kind: 1 is voice, 2 is image and 3 is video. Any other
     * value leaves the required value at 0. It returns false when the peer is unknown. A viewer of
     * sex 1 with VIP at or above the override level passes. A viewer of sex 2 passes when the
     * peer's VIP meets that level. Everyone else needs intimacyValue to reach the configured
     * unlock value, and otherwise sees the limit dialog. For example, with override 3, image
     * unlock 50 and intimacy 20, a viewer of sex 1 at VIP 1 gets the dialog and false.
     */
    private boolean checkMessageUnlock(int i) {
        if (userData == null || userData.getUserInfo() == null) {
            return false;
        }
        if (MyApplication.getInstance().getUserInfo().getSex() == 1 && MyApplication.getInstance().getUserInfo().getVip() >= MyApplication.getInstance().getVersionData().getIntimacyConfig().getOverrideMinVip()) {
            return true;
        }
        if (MyApplication.getInstance().getUserInfo().getSex() != 2 || userData.getUserInfo().getVip() < MyApplication.getInstance().getVersionData().getIntimacyConfig().getOverrideMinVip()) {
            int unlockValue = 0;
            if (i == 1) {
                unlockValue = MyApplication.getInstance().getVersionData().getIntimacyConfig().getVoiceMsgUnlockValue();
            } else if (i == 2) {
                unlockValue = MyApplication.getInstance().getVersionData().getIntimacyConfig().getImageMsgUnlockValue();
            } else if (i == 3) {
                unlockValue = MyApplication.getInstance().getVersionData().getIntimacyConfig().getVideoMsgUnlockValue();
            }
            if (intimacyValue < unlockValue) {
                new IntimacyLimitDialog(activity, i).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Starts the video call only after the video-call permission set is granted. A denial offers a
     * dialog that leads to the app's settings page.
     */
    private void requestVideoPermission() {
        ClubUtils.requestPermissionsForActivity((FragmentActivity) activity, "视频功能需要手机的相机权限", PermissionList.videoCall(), new ClubUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                EaseCallKit.getInstance().startVideoCall(conversationId, null, VideoCallActivity.class, 1, fromType);
            }

            @Override
            public void onDenied() {
                DialogUtils.createConfirmDialog(activity, "去申请权限", "相机权限被你禁止了，无法完成视频功能，是否要去重新设置？", (dialog, which) -> {
                    ClubUtils.openAppSettings(activity);
                    dialog.dismiss();
                }).show();
            }
        });
    }

    /**
     * AudioRecordChecker is tried first so that an already working microphone skips the permission
     * request. On grant, the same isGame flag goes on to startVoiceCall.
     */
    private void checkRecordPermission(boolean isGame) {
        if (AudioRecordChecker.canRecord(activity)) {
            startVoiceCall(isGame);
        } else {
            ClubUtils.requestPermissionsForActivity((FragmentActivity) activity, "连麦功能需要手机的麦克风权限", PermissionList.microphone(), new ClubUtils.PermissionCallback() {
                @Override
                public void onGranted() {
                    startVoiceCall(isGame);
                }

                @Override
                public void onDenied() {
                    DialogUtils.createConfirmDialog(activity, "去申请录音权限", "录音权限被你禁止了，无法连麦，是否要去重新设置？", (dialog, which) -> {
                        ClubUtils.openAppSettings(activity);
                        dialog.dismiss();
                    }).show();
                }
            });
        }
    }

    /**
     * Replaces only the default 0 with 2, so a source type passed in the arguments is kept for
     * every later send and call.
     */
    private void markCallStarted() {
        if (this.fromType == 0) {
            this.fromType = 2;
        }
    }


    /**
     * Adds a JPEG row under Pictures, or under Pictures/subDirectory when one is given, and
     * returns the Uri from the resolver, which the camera writes into.
     */
    private Uri insertImageToGallery(String displayName, String subDirectory) {
        ContentValues contentValues = new ContentValues();
        ContentResolver contentResolver = getActivity().getContentResolver();
        contentValues.put("_display_name", displayName);
        contentValues.put("mime_type", "image/jpeg");
        if (subDirectory == null || subDirectory.equals("")) {
            contentValues.put("relative_path", Environment.DIRECTORY_PICTURES);
        } else {
            contentValues.put("relative_path", Environment.DIRECTORY_PICTURES + "/" + subDirectory);
        }
        return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    /**
     * Deletes the conversation only for single chats with loaded peer data, and swallows any
     * exception from the delete. The activity finishes in every case.
     */
    private void endConversation() {
        try {
            if (chatType == 1 && userData != null) {
                AdapterClient.getInstance().chatManager().deleteConversation(conversationId, true, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.finish();
    }

    final void dismissUploadProgress() {
        if (activity.isFinishing()) {
            return;
        }
        if (uploadProgressDialog != null) {
            if (uploadProgressDialog.isShowing()) {
                uploadProgressDialog.dismiss();
            }
        }
    }

    /**
     * Returns null while the peer is unknown. Otherwise it packs the peer's id, nickname, sex,
     * avatar, VIP and charm level as strings, with a fixed "0" as the last field. The send helpers
     * receive it as the message's user info.
     */
    private EaseUser buildEaseUser() {
        if (userData == null) {
            return null;
        }
        return new EaseUser(userData.getUserInfo().getUserId(),
                userData.getUserInfo().getNickname(),
                String.valueOf(userData.getUserInfo().getSex()),
                userData.getUserInfo().getAvatar(),
                String.valueOf(userData.getUserInfo().getVip()),
                String.valueOf(userData.getUserInfo().getCharmLevel()),
                "0");
    }

    /**
     * The uploaded url gets its metadata appended as query parameters. For example, a 720×1280
     * image at path P becomes P?width=720&height=1280. A video of 45500 ms adds &duration=45,
     * because the milliseconds are divided by 1000 in integer math.
     */
    final void sendMediaMessage(String path, int width, int height, int duration, int mediaType) {
        if (uploadType == 0) {
            if (mediaType == 3) {
                String videoUrl = path + "?width=" + width + "&height=" + height + "&duration=" + (duration / 1000);
                ChatMessages.sendMediaDefault(false, conversationId, videoUrl, onlineFlag, new AdapterValueCallback<AdapterMessage>() {
                    @Override
                    public void onError(int i, String str) {

                    }

                    @Override
                    public void onSuccess(AdapterMessage adapterMessage) {
                        // Code 3 makes uiHandler dismiss the upload progress once the message
                        // exists. The JSON body that follows mirrors the message for the server
                        // side.
                        uiHandler.sendEmptyMessage(3);
                        JSONObject body = new JSONObject();
                        String messageBody = null;
                        try {
                            body.put("im_type", "tim");
                            body.put("message_id", adapterMessage.getMsgId());
                            body.put("message_type", "video");
                            JSONObject content = new JSONObject();
                            content.put("url", videoUrl);
                            content.put("online", onlineFlag);
                            body.put("message_content", content);
                            messageBody = body.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendToIm(videoUrl, adapterMessage, messageBody);
                    }
                }, buildEaseUser());
            } else {
                String imageUrl = path + "?width=" + width + "&height=" + height;
                ChatMessages.sendMediaDefault(true, conversationId, imageUrl, onlineFlag, new AdapterValueCallback<AdapterMessage>() {
                    @Override
                    public void onError(int i, String str) {

                    }

                    @Override
                    public void onSuccess(AdapterMessage adapterMessage) {
                        uiHandler.sendEmptyMessage(3);
                        JSONObject body = new JSONObject();
                        String messageBody = null;
                        try {
                            body.put("im_type", "tim");
                            body.put("message_id", adapterMessage.getMsgId());
                            body.put("message_type", "image");
                            JSONObject content = new JSONObject();
                            content.put("url", imageUrl);
                            content.put("online", onlineFlag);
                            body.put("message_content", content);
                            messageBody = body.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendToIm(imageUrl, adapterMessage, messageBody);
                    }
                }, buildEaseUser());
            }
        } else if (uploadType == 3) {
            // The voice duration is appended as it came from the recorder, without the millisecond
            // division used for video. This branch posts no code 3, because sendVoice shows no
            // progress dialog.
            String voiceUrl = path + "?duration=" + voiceDuration;
            if (userData == null) {
                return;
            }
            ChatMessages.sendVoiceDefault(voiceUrl, voicePath, conversationId, new AdapterValueCallback<AdapterMessage>() {
                @Override
                public void onError(int i, String str) {

                }

                @Override
                public void onSuccess(AdapterMessage adapterMessage) {
                    JSONObject body = new JSONObject();
                    String messageBody = null;
                    try {
                        body.put("im_type", "tim");
                        body.put("message_id", adapterMessage.getMsgId());
                        body.put("message_type", "voice");
                        JSONObject content = new JSONObject();
                        content.put("url", voiceUrl);
                        body.put("message_content", content);
                        messageBody = body.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sendToIm("语音", adapterMessage, messageBody);
                }
            }, buildEaseUser());
        }
    }

    /**
     * Service accounts always pass. In a single chat, "groupsending" passes. Missing peer data
     * starts a load and returns false, so the user has to try again after showUserData. A peer of
     * the same sex produces a toast, deletes the conversation and closes the screen. Chat types
     * other than 1 pass.
     */
    private boolean canSendMessage() {
        if (ClubUtils.isServiceAccount(conversationId.replace("co.user.", ""))) {
            return true;
        }
        if (chatType == 1) {
            if ("groupsending".equals(conversationId)) {
                return true;
            }
            if (userData == null) {
                presenter.loadUserData(conversationId.replace("co.user.", ""));
                return false;
            }
            if (MyApplication.getInstance().getUserInfo().getSex() == userData.getUserInfo().getSex()) {
                showToast("同性之间无法发送消息");
                endConversation();
                return false;
            }
        }
        return true;
    }

    private void openNoticeUrl(SystemBarData systemBarData, View view) {
        WebviewActivity.start(getActivity(), systemBarData.getPmSystemNotificationUrl());
    }

    /**
     * Delays the load by 600 ms. onPause clears mainHandler, so pausing within that window cancels
     * the load.
     */
    private void loadMoreHistory() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadHistoryMessages();
            }
        }, 600L);
    }

    private void onBackClick(View view) {
        finishIfInputClosed();
    }

    /**
     * Acts only in a single chat with loaded peer data. The dialog receives three flags: the talk
     * relation is active and no delete-relation block applies, intimacy has reached the friend
     * threshold, and the peer is in the user's blacklist.
     */
    private void onRightMenuClick(View view) {
        if (userData == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (chatType == 1) {
            PrivateChatDialogFragment privateChatDialog = PrivateChatDialogFragment.newInstance(userData.getUserInfo().getIsTalkRelation() == 1 && userData.getInDeleteRelationBlock() != 1, intimacyValue >= MyApplication.getInstance().getVersionData().getIntimacyConfig().getBecomeFriendValue(), userData.getUserInfo().getIsInMyBlacklist() == 1);
            privateChatDialog.setActionListener(this);
            privateChatDialog.showIn(getChildFragmentManager());
        }
    }

    /**
     * An empty remark is sent as the literal "null". showEditRemarkDialog shows any remark
     * containing "null" as empty, so clearing a remark and reopening the editor shows a blank
     * field.
     */
    private void updateRemark(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "null";
        }
        presenter.saveRemark(userData.getUserInfo().getUserId(), str);
    }

    private void showRechargeDialog() {
        RechargeDialogFragment rechargeDialogFragment = new RechargeDialogFragment();
        rechargeDialogFragment.show(getChildFragmentManager(), "RechargeDialogFragment");
    }

    /**
     * Loads only when the list is scrolled to its first row, no load is running and more history
     * exists; otherwise it shows the no-more-messages toast. A successful page is prepended on the
     * UI thread, the cursor moves to its first message, and the list seeks past the new rows so
     * the view stays in place. The spinner is also stopped right away at the end, before the
     * asynchronous page arrives.
     */
    private void loadHistoryMessages() {
        if (listView.getFirstVisiblePosition() != 0 || this.loadingHistory || !this.hasMoreHistory) {
            Toast.makeText(getActivity(), getResources().getString(R.string.no_more_messages), 0).show();
        } else {
            this.conversation.loadMoreMsgFromDB(this.conversationId, this.oldestMessage, this.pageSize, new AdapterValueCallback<List<AdapterMessage>>() {
                @Override
                public void onSuccess(final List<AdapterMessage> list) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                            if (list.size() > 0) {
                                oldestMessage = list.get(0);
                                messages.addAll(0, list);
                                messageList.refreshSeekTo(list.size());
                                if (list.size() != pageSize) {
                                    onHistoryEnd();
                                    hasMoreHistory = false;
                                }
                            } else {
                                onHistoryEnd();
                                hasMoreHistory = false;
                            }
                            loadingHistory = false;
                        }
                    });
                }

                @Override
                public void onError(int i, String str) {
                    showToast(str);
                }
            });
        }
        this.refreshLayout.setRefreshing(false);
    }

    private void onHistoryEnd() {

    }

    /**
     * Builds a skill message for the peer from the given JSON and saves it locally with the peer's
     * id and the current user's id. Its callbacks ignore the result. onAccostSuccess calls it once
     * the server accepts a dice or finger-guess accost.
     */
    private void sendSkillMessage(JSONObject jSONObject) {
        ChatMessages.saveMessage(ChatMessages.createSkillMessage(userData.getUserInfo().getUserId(), jSONObject, buildEaseUser()), userData.getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getUserId(), new AdapterValueCallback<AdapterMessage>() {
            @Override
            public void onSuccess(AdapterMessage adapterMessage) {

            }

            @Override
            public void onError(int i, String str) {

            }
        });
    }

    /**
     * Shared by the voice-call and game buttons. The checks run in order: peer data,
     * canSendMessage, voice verification for a viewer of sex 2, and whether the application
     * reports isEnabled() (shown as already in a call). Only then does the microphone check run.
     */
    private void startCallOrGame(boolean isGame) {
        if (userData == null) {
            return;
        }
        if (!canSendMessage()) {
            return;
        }
        if (MyApplication.getInstance().getUserInfo().getSex() == 2 && MyApplication.getInstance().getUserInfo().getIsVoiceOpen() == 0) {
            showToast("请在【我的】页面完成\"声音认证\"");
        } else if (MyApplication.getInstance().isEnabled()) {
            showToast("正在通话中");
        } else {
            checkRecordPermission(isGame);
        }
    }

    /**
     * While a delete-relation block is active, nothing is forwarded. The local message is marked
     * send_fail = 2 and, once updated, the list refresh and the 72-hour notice are posted.
     * Otherwise the send is forwarded to the app cache with the peer's id, the display text, the
     * message, the JSON body and fromType. When no app cache exists, the message stays only in the
     * local chat store.
     */
    private void sendToIm(String content, AdapterMessage adapterMessage, String messageBody) {
        if (userData == null) {
            return;
        }
        if (userData.getInDeleteRelationBlock() == 1) {
            adapterMessage.setExtAttribute("send_fail", 2);
            AdapterClient.getInstance().chatManager().updateMessage(adapterMessage, new AdapterValueCallback<AdapterMessage>() {
                @Override
                public void onError(int i, String str) {

                }

                @Override
                public void onSuccess(AdapterMessage adapterMessage) {
                    EventBus.getDefault().post(new RefreshListEvent());
                    ChatStateEvent chatStatusEvent = new ChatStateEvent(8);
                    chatStatusEvent.setMessage("解除关系72小时内，无法发起互动");
                    EventBus.getDefault().post(chatStatusEvent);
                }
            });
            return;
        }
        markCallStarted();
        if (MyApplication.getInstance().getAppCache() == null) {
            return;
        }
        MyApplication.getInstance().getAppCache().sendChatMessage(userData.getUserInfo().getUserId(), content, adapterMessage, messageBody, fromType);

    }

    private void startVideoCallFlow() {
        if (userData == null) {
            return;
        }
        // Defaults to VIP 5 when no version data is loaded. For example, with the default, a
        // viewer of sex 1 at VIP 4 gets the "5级即可解锁视频功能" toast and the flow stops.
        int videoChatMinVip = 5;
        VersionData versionData = MyApplication.getInstance().getVersionData();
        if (versionData != null) {
            videoChatMinVip = versionData.getVideoChatMinVip();
        }
        if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
            if (MyApplication.getInstance().getUserInfo().getVip() < videoChatMinVip) {
                showToast(videoChatMinVip + "级即可解锁视频功能");
                return;
            } else if (userData.getUserInfo().getIsVideoOpen() != 1) {

                showToast("对方还未申请通过视频功能");
                return;
            }
        }
        // A viewer of sex 2 needs their own video feature enabled and a peer whose VIP is at or
        // above the same minimum. Only then do canSendMessage and the in-call check lead to the
        // confirm dialog.
        if (MyApplication.getInstance().getUserInfo().getSex() == 2) {
            if (MyApplication.getInstance().getUserInfo().getIsVideoOpen() != 1) {
                showToast("请在【我的】页面,申请视频女神入口申请视频功能");
                return;
            } else if (userData.getUserInfo().getVip() < videoChatMinVip) {

                showToast("对方等级低于3级,暂时无法视频");
                return;
            }
        }
        if (!canSendMessage()) {
            return;
        }
        if (MyApplication.getInstance().isEnabled()) {
            showToast("正在通话中");
        } else {
            showVideoCallConfirm();
        }
    }

    /**
     * Removing pending code 21 first keeps an earlier animation's loop-limit step from landing on
     * the newly loaded image. Code 20 then shows and loads the url.
     */
    private void showCartoon(String str) {
        uiHandler.removeMessages(21);
        Message message = new Message();
        message.what = 20;
        Bundle bundle = new Bundle();
        bundle.putString("url", str);
        message.setData(bundle);
        uiHandler.sendMessage(message);

    }

    /**
     * The submitted text goes to updateRemark, and the presenter saves it.
     */
    private void showEditRemarkDialog(String remark, String title, int maxLength, String hint) {
        EditTextInfoDialogFragment editTextInfoDialogFragment = new EditTextInfoDialogFragment(remark.contains("null") ? "" : remark, title);
        editTextInfoDialogFragment.setMaxLength(maxLength);
        editTextInfoDialogFragment.setHint(hint);
        editTextInfoDialogFragment.showIn(getChildFragmentManager());
        editTextInfoDialogFragment.setSubmitListener(text -> {
            this.updateRemark(text);
        });
    }


    @Override
    protected UserActionPresenter createPresenter() {
        return new UserActionPresenter();
    }

    /**
     * Writes the new balance string into the app-wide user data and stores it. hasEnoughDiamond
     * and the call price checks read that balance.
     */
    @Override
    public void showDiamondCount(String str) {
        UserData userData = MyApplication.getInstance().getUserData();
        userData.getUserInfo().setAssetDiamond(str);
        MyApplication.getInstance().updateUserData(userData);
    }

    /**
     * A value that is not larger than the current one is ignored. For example, with intimacy at
     * 120, a report of 100 changes nothing. A larger value redraws the header and is shared with
     * ChatHelper under the peer's bare id.
     */
    @Override
    public void showIntimacyLevel(int i) {
        if (i > this.intimacyValue) {
            this.intimacyValue = i;
            refreshUserHeader();
            ChatHelper.getInstance().updateIntimacy(conversationId.replace("co.user.", ""), this.intimacyValue);
        }
    }

    /**
     * Runs on every resume and profile change. The peer's intimacy is floored and kept only if it
     * is higher than the local value. The avatar frame, title, right menu and input icons are
     * updated. The voice icon shows free or busy only for a viewer of sex 1 with a peer of sex 2.
     * Video and game icons are hidden (-1) when either side is a service account.
     */
    @Override
    public void showUserData(UserData data) {
        this.userData = data;
        if (userData == null) {
            return;
        }
        int floor = ClubUtils.floorToInt(this.userData.getUserInfo().getIntimacy());
        if (floor > this.intimacyValue) {
            this.intimacyValue = floor;
        }
        MemberData memberData = new MemberData(this.userData.getUserInfo().getUserId(), this.userData.getUserInfo().getNickname(), this.userData.getUserInfo().getAvatar(), this.userData.getUserInfo().getSex(), this.userData.getUserInfo().getCharmValue(), this.userData.getUserInfo().getVip(), this.intimacyValue);
        refreshUserHeader();
        ChatHelper.getInstance().updateMemberAvatarFrame(memberData, this.userData.getUserInfo().getAvatarFrame());
        this.titleText.setText(this.userData.getUserInfo().getNickname());
        this.rightMenuView.setVisibility(View.VISIBLE);

        UserInfo userInfo = MyApplication.getInstance().getUserInfo();

        if (userInfo.getSex() == 1 && this.userData.getUserInfo().getSex() == 2) {
            this.inputMenu.setVoiceIcon(this.userData.getUserInfo().getIsAvi() == 1 ? R.mipmap.club_icon_message_chat_call_free : R.mipmap.club_icon_message_chat_call_busy);
        } else {
            this.inputMenu.setVoiceIcon(R.mipmap.club_icon_message_chat_call);
        }
        if (!ClubUtils.isServiceAccount(conversationId.replace("co.user.", "")) && !ClubUtils.isServiceAccount(userInfo.getUserId().replace("co.user.", ""))) {
            this.inputMenu.setVideoIcon(this.userData.getUserInfo().getIsAcceptVideoChat() == 1 ? R.mipmap.club_icon_message_chat_video_free : R.mipmap.club_icon_message_chat_video_busy);
        } else {
            this.inputMenu.setVideoIcon(-1);
        }
        if (!ClubUtils.isServiceAccount(conversationId.replace("co.user.", "")) && !ClubUtils.isServiceAccount(userInfo.getUserId().replace("co.user.", ""))) {
            this.inputMenu.setGameIcon(this.userData.getUserInfo().getIsAcceptGameChat() == 1 ? R.mipmap.club_icon_message_chat_game_free : R.mipmap.club_icon_message_chat_game_busy);
        } else {
            this.inputMenu.setGameIcon(-1);
        }
        this.messageList.setVipChatBG(!TextLengthUtils.isEmptyOrNull(this.userData.getUserInfo().getVoiceMsgSkin()));
        this.messageList.refreshMessages();

        /**
         * 展示心愿礼物列表
         */
        if (userData.getUserInfo().getSex() == 1) {
            wishGiftLayout.setVisibility(View.VISIBLE);
        } else {
            presenter.loadWishList(userData.getUserInfo().getUserId());
        }
    }

    @Override
    public void showFailure(String str) {
        showToast(str);
    }

    @Override
    public void showLoadFailure(String str) {
    }

    /**
     * Stores the saved remark both in ChatHelper and on the peer's cached data, so the next edit
     * starts from the new value.
     */
    @Override
    public void showRemark(String str) {
        ChatHelper.getInstance().setRemark(this.userData.getUserInfo().getUserId(), str);
        this.userData.getUserInfo().setRemark(str);
    }

    /**
     * When the peer is already in the blacklist, the presenter's reportUser is called. Otherwise a
     * confirmation is shown and removeFriend runs on confirm. onRemoveSuccess sets the local
     * blacklist flag to 1 and onActionSuccess sets it to 0, and the right-menu dialog reads that
     * flag.
     */
    @Override
    public void onToggleBlacklist() {
        if (userData.getUserInfo().getIsInMyBlacklist() == 1) {
            presenter.reportUser(this.userData.getUserInfo().getUserId());
        } else {
            CommonWarningDialog warningDialog = new CommonWarningDialog(getActivity(), new CommonWarningDialog.ConfirmCallback() {
                @Override
                public void cancel() {
                }

                @Override
                public void onConfirm() {
                    presenter.removeFriend(userData.getUserInfo().getUserId());
                }
            }, "拉黑后Ta将无法与你发消息，且不会看见对方的动态。");
            warningDialog.show();
        }
    }

    /**
     * Opens the remark editor with the current remark, a title, a maximum length of 8 characters
     * and a hint.
     */
    @Override
    public void onRemark() {
        showEditRemarkDialog(this.userData.getUserInfo().getRemark(), "备注名", 8, "请输入");
    }

    /**
     * Despite the name, this passes the peer's user id to the host's copyText.
     */
    @Override
    public void onHomePage() {
        if (this.userData != null) {
            this.chatHost.copyText(this.userData.getUserInfo().getUserId());
        }
    }

    /**
     * Opens the report screen with the peer's id, sex, avatar and nickname, the id again, and 2 as
     * the last argument.
     */
    @Override
    public void onReport() {
        if (this.userData != null) {
            ReportActivity.start(this.activity, this.userData.getUserInfo().getUserId(), this.userData.getUserInfo().getSex(), this.userData.getUserInfo().getAvatar(), this.userData.getUserInfo().getNickname(), this.userData.getUserInfo().getUserId(), 2);
        }
    }

    @Override
    public void onDeleteRelation() {
        CommonWarningDialog warningDialog = new CommonWarningDialog(getActivity(), new CommonWarningDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // The confirmation text shows the block hours from version data. onUnblockSuccess
                // then clears the chat and closes.
                presenter.unblockUser(conversationId.replace("co.user.", ""));
            }

            @Override
            public void cancel() {
            }
        }, "解除关系后，聊天记录将清空且" + MyApplication.getInstance().getVersionData().getDeleteRelationBlockHours() + "小时内无法建立联系");
        warningDialog.setConfirmLabel("解除关系");
        warningDialog.show();
    }

    /**
     * Runs after the presenter's unblock succeeds. It hides remarks through RemarkVisibilityEvent,
     * deletes the local conversation (ignoring errors), drops the peer from ChatHelper and closes
     * the screen.
     */
    @Override
    public void onUnblockSuccess() {
        EventBus.getDefault().post(new RemarkVisibilityEvent(false));
        try {
            AdapterClient.getInstance().chatManager().deleteConversation(conversationId, true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ChatHelper.getInstance().removeMember(conversationId.replace("co.user.", ""));
        activity.finish();
    }

    @Override
    public void setUploading(boolean z) {
        // The uploader reports cancellation through isCancelled(). Exiting from the
        // upload-progress dialog sets this flag to true, and onFailure and onProgress then drop
        // their UI work.
        this.finished = z;
    }

    @Override
    public boolean isCancelled() {
        return this.finished;
    }

    /**
     * The uploader's argument order differs from sendMediaMessage's: fileType is the media
     * type and comes before width, height and duration. The send is moved onto the UI thread
     * because this callback may arrive elsewhere.
     */
    @Override
    public void onSuccess(final String url, int fileType, final int width, final int height, final int duration) {
        activity.runOnUiThread(() -> sendMediaMessage(url, width, height, duration, fileType));
    }

    @Override
    public void onFailure(final int fileType, final String msg, final boolean showErrorMsg, final int duration, final String path) {
        // After a user-confirmed exit this does nothing. Otherwise, if showErrorMsg is set, a media
        // message carrying path is stored with 2 as its marker argument, and then the progress is
        // dismissed and the error is shown.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (finished) {
                    return;
                }
                // Only when the error should be shown is a failed local record kept. fileType 2
                // stores it as an image, and any other type stores it as a video.
                if (showErrorMsg) {
                    if (fileType == 2) {
                        ChatMessages.sendMedia(true, conversationId, path, "0", 2, null, null);
                    } else {
                        ChatMessages.sendMedia(false, conversationId, path, "0", 2, null, null);
                    }
                }
                dismissUploadProgress();
                showToast(msg);
            }
        });
    }

    @Override
    public void onProgress(final int fileType, final long currentSize, final long totalSize) {
        // Updates are throttled to one every 200 ms, using lastClickTime as the timestamp. Reports
        // with totalSize == 0 are dropped because they would divide by zero, and so are reports
        // with currentSize > totalSize, which would exceed 100%.
        if (currentSize > totalSize || totalSize == 0 || System.currentTimeMillis() - lastClickTime < 200) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (finished) {
                    return;
                }
                // This is integer percent. For example, currentSize = 512 and totalSize = 2048 give
                // "上传中25%". currentSize * 100 is done in long, so it only overflows beyond about
                // 9.2e16 bytes.
                showUploadProgress(fileType, "上传中" + ((currentSize * 100) / totalSize) + "%");
            }
        });
    }

    /**
     * Sets the local blacklist flag to 1, so the right-menu dialog shows the peer as blacklisted
     * from now on.
     */
    @Override
    public void onRemoveSuccess() {
        showToast("添加成功");
        userData.getUserInfo().setIsInMyBlacklist(1);
    }

    /**
     * Sets the local blacklist flag back to 0.
     */
    @Override
    public void onActionSuccess() {
        showToast("移除成功");
        userData.getUserInfo().setIsInMyBlacklist(0);
    }

    @Override
    public void onAccostSuccess(String str, int i) {
        if ("5".equals(str)) {
            JSONObject skill = new JSONObject();
            try {
                skill.put("skill_type", "interaction_dice");
                skill.put("male_number", String.valueOf(i));
                skill.put("female_number", String.valueOf(1));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            sendSkillMessage(skill);
        } else {
            JSONObject skill = new JSONObject();
            try {
                skill.put("skill_type", "finger_guess");
                skill.put("finger_number", String.valueOf(i));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            sendSkillMessage(skill);
        }
    }

    @Override
    public void showWishList(List<WishData> wishDataList) {
        if (wishDataList == null || wishDataList.size() == 0) {
            wishGiftLayout.setVisibility(View.GONE);
        } else {
            wishGiftLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showInsufficientBalance() {
        RechargeDialogFragment rechargeDialogFragment = new RechargeDialogFragment();
        rechargeDialogFragment.show(getChildFragmentManager(), "RechargeDialogFragment");
    }

    /**
     * Implemented by the hosting screen. It provides the chat row provider, voice playback for
     * voice bubbles, text copying and resend selection.
     */
    public interface ChatHost {
        void copyText(String str);

        ChatRowProvider getChatExtension();

        void selectMessage(AdapterMessage adapterMessage);

        boolean playVoice(AdapterMessage message);
    }

    /**
     * Finishes the activity only when inputMenu.onBackPressed() returns true.
     */
    public void finishIfInputClosed() {
        if (inputMenu.onBackPressed()) {
            getActivity().finish();
        }
    }

    /**
     * Refreshes the list on success, progress and error once it is ready.
     */
    protected AdapterCallBack adapterCallback = new AdapterCallBack() {
        @Override
        public void onSuccess() {
            if (listReady && !sendFailed) {
                messageList.refreshMessages();
            }
            if (sendFailed) {
                AdapterMessage adapterMessage = pendingMessage;
            }
        }

        @Override
        public void onProgress(int i, String str) {
            if (listReady) {
                messageList.refreshMessages();
            }
        }

        @Override
        public void onError(int i, String str) {
            if (listReady && !sendFailed) {
                messageList.refreshMessages();
            }
            if (sendFailed) {
                AdapterMessage adapterMessage = pendingMessage;
            }
        }
    };

    @Override
    protected void initView() {
        // An empty or missing conversation id closes the screen before any view lookup, and
        // initData repeats the same guard.
        if (TextLengthUtils.isEmptyOrNull(conversationId)) {
            activity.finish();
            return;
        }

        titleText = (TextView) getView().findViewById(R.id.tv_title);
        intimacyTitleView = (LinearLayout) getView().findViewById(R.id.view_intimacy_title);
        backButton = (LinearLayout) getView().findViewById(R.id.rl_btn_back);
        rightMenuView = (LinearLayout) getView().findViewById(R.id.layout_right_menu);

        voiceRecorderView = (EaseVoiceRecorderView) getView().findViewById(R.id.voice_recorder);
        messageList = (EaseChatMessageList) getView().findViewById(R.id.message_list);
        if (chatType != 1) {
            messageList.setShowUserNick(true);
        }

        listView = messageList.getListView();

        inputMenu = (EaseChatInputMenu) getView().findViewById(R.id.input_menu);

        inputMenu.init();
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            // This local recharge sheet is created with "0", unlike the fragment-level one.
            private void showRechargeDialog() {
                RechargeDialogFragment.newInstance("0").show(getChildFragmentManager(), "RechargeDialogFragment");
            }

            @Override
            public void onTyping(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void onSendMessage(final String str) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }

                final String trimmed = str.trim();
                if (trimmed.length() < 1) {
                    return;
                }
                if (!canSendMessage()) {
                    return;
                }
                if (!ClubUtils.isServiceAccount(conversationId.replace("co.user.", "")) && !hasEnoughDiamond()) {
                    showNoDiamondDialog(true);
                    ChatMessages.sendTextWithSendFail(conversationId, trimmed, 2, new AdapterValueCallback<AdapterMessage>() {
                        @Override
                        public void onError(int i, String str) {
                            messageList.refreshSelectLast();
                        }

                        @Override
                        public void onSuccess(AdapterMessage adapterMessage) {

                        }
                    }, buildEaseUser());
                    messageList.refreshSelectLast();
                    return;
                }
                ChatMessages.sendTextDefault(conversationId, trimmed, new AdapterValueCallback<AdapterMessage>() {
                    @Override
                    public void onError(int i, String str) {
                    }

                    @Override
                    public void onSuccess(AdapterMessage adapterMessage) {
                        JSONObject body = new JSONObject();
                        String messageBody = null;
                        try {
                            body.put("im_type", "tim");
                            body.put("message_id", adapterMessage.getMsgId());
                            body.put("message_type", "text");
                            JSONObject content = new JSONObject();
                            content.put("text", trimmed);
                            body.put("message_content", content);
                            messageBody = body.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendToIm(trimmed, adapterMessage, messageBody);
                    }
                }, buildEaseUser());
            }

            @Override
            public void onDiceClicked() {

                if (!canSendMessage()) {
                    return;
                }
                int number = new Random().nextInt(6) + 1;
                final JSONObject body = new JSONObject();
                String messageBody = null;
                try {
                    body.put("im_type", "tim");
                    body.put("message_id", String.valueOf(System.currentTimeMillis()));
                    body.put("message_type", "skill");
                    JSONObject content = new JSONObject();
                    content.put("skill_type", "interaction_dice");
                    content.put("male_number", String.valueOf(number));
                    content.put("female_number", String.valueOf(1));
                    body.put("message_content", content);
                    messageBody = body.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                markCallStarted();
                presenter.sendAccost(conversationId.replace("co.user.", ""), "5", messageBody, number, fromType);
            }

            @Override
            public void onFingerClicked() {
                if (!canSendMessage()) {
                    return;
                }
                int number = new Random().nextInt(3);
                final JSONObject body = new JSONObject();
                String messageBody = null;
                try {
                    body.put("im_type", "tim");
                    body.put("message_id", String.valueOf(System.currentTimeMillis()));
                    body.put("message_type", "skill");
                    JSONObject content = new JSONObject();
                    content.put("skill_type", "finger_guess");
                    content.put("finger_number", String.valueOf(number));
                    body.put("message_content", content);
                    messageBody = body.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                markCallStarted();
                presenter.sendAccost(conversationId.replace("co.user.", ""), "7", messageBody, number, fromType);
            }

            @Override
            public void onCallClicked() {
                startCallOrGame(false);
            }

            @Override
            public void onGameClicked() {
                startCallOrGame(true);
            }

            @Override
            public void onGiftClicked() {
                if (getActivity() == null) {
                    return;
                } else if (!canSendMessage()) {
                    return;
                }
                if (chatType == 1) {
                    String replace = conversationId.replace("co.user.", "");
                    markCallStarted();

                    if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
                        if (MyApplication.getInstance().getUserInfo().getVip() == 0) {
                            RechargeNoticeDialog rechargeNoticeDialog = new RechargeNoticeDialog(getActivity(), () -> showRechargeDialog());
                            rechargeNoticeDialog.show();
                            return;
                        }
                    } else if (userData.getUserInfo().getSex() == 1 && userData.getUserInfo().getVip() == 0) {
                        showToast("非VIP男用户无法接收礼物");
                        return;
                    }

                    GiftDialogFragment newInstanceWithUser = GiftDialogFragment.newInstanceWithUser(replace, replace, 1, true, fromType, buildEaseUser());
                    newInstanceWithUser.setCallback(new GiftDialogFragment.GiftSendListener() {

                        @Override
                        public void onClose() {
                            RechargeDialogFragment rechargeDialogFragment = new RechargeDialogFragment();
                            rechargeDialogFragment.show(getChildFragmentManager(), "RechargeDialogFragment");
                        }

                        @Override
                        public void onGiftSend(GiftTemplateData giftTemplateData, int i, GiftSendData giftSendData) {
                            if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
                                showIntimacyLevel(ClubUtils.floorToInt(giftSendData.getIntimacy()));
                            }
                        }
                    });
                    newInstanceWithUser.show(getChildFragmentManager(), "GiftDialogFragment");

                }
            }

            @Override
            public void onPhotoClicked() {
                if (getActivity() == null) {
                    return;
                } else if (!canSendMessage()) {
                    return;
                }
                CameraDialogFragment cameraDialog = CameraDialogFragment.newInstance(conversationId);
                cameraDialog.show(getChildFragmentManager(), "CameraDialogFragment");
                cameraDialog.setOnOptionSelectedListener(new CameraDialogFragment.CameraOptionListener() {
                    @Override
                    public void onLivePicSelected() {
                        if (!ClubUtils.isServiceAccount(conversationId.replace("co.user.", "")) && !hasEnoughDiamond()) {
                            showNoDiamondDialog(true);
                        } else if (!checkMessageUnlock(2)) {
                            return;
                        } else {
                            ClubUtils.requestPermissionsForActivity(getActivity(), "拍照功能需要手机的相机权限", PermissionList.camera(), new ClubUtils.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    uploadType = 0;
                                    launchCamera(true);
                                }

                                @Override
                                public void onDenied() {
                                    DialogUtils.createConfirmDialog(activity, "去申请权限", "相机权限被你禁止了，无法完成拍照功能，是否要去重新设置？", (dialog, which) -> {
                                        ClubUtils.openAppSettings(activity);
                                        dialog.dismiss();
                                    }).show();
                                }
                            });
                        }
                    }

                    @Override
                    public void onLiveVideoSelected() {
                        if (!ClubUtils.isServiceAccount(conversationId.replace("co.user.", "")) && !hasEnoughDiamond()) {
                            showNoDiamondDialog(true);
                            return;
                        } else if (MyApplication.getInstance().isEnabled()) {
                            showToast("通话中，无法拍摄视频");
                        } else if (!checkMessageUnlock(3)) {
                            return;
                        } else {
                            ClubUtils.requestPermissionsForActivity(getActivity(), "拍照功能需要手机的相机权限", PermissionList.camera(), new ClubUtils.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    uploadType = 0;
                                    launchCamera(false);
                                }

                                @Override
                                public void onDenied() {
                                    DialogUtils.createConfirmDialog(activity, "去申请权限", "相机权限被你禁止了，无法完成拍照功能，是否要去重新设置？", (dialog, which) -> {
                                        ClubUtils.openAppSettings(activity);
                                        dialog.dismiss();
                                    }).show();
                                }
                            });
                        }
                    }

                    @Override
                    public void onNormalPicSelected() {
                        if (!ClubUtils.isServiceAccount(conversationId.replace("co.user.", "")) && !hasEnoughDiamond()) {
                            showNoDiamondDialog(true);
                        } else if (!checkMessageUnlock(2)) {
                            return;
                        } else {
                            uploadType = 0;
                            pickImage(true);
                        }
                    }

                    @Override
                    public void onNormalVideoSelected() {
                        if (!ClubUtils.isServiceAccount(conversationId.replace("co.user.", "")) && !hasEnoughDiamond()) {
                            showNoDiamondDialog(true);
                        } else if (!checkMessageUnlock(3)) {
                            return;
                        } else {
                            uploadType = 0;
                            pickImage(false);
                        }
                    }
                });
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
            }

            @Override
            public void onVideoClicked() {
                startVideoCallFlow();
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View view, MotionEvent motionEvent) {
                return voiceRecorderView.onPressToSpeakBtnTouch(view, motionEvent, new EaseVoiceRecorderView.RecordCallback() {
                    @Override
                    public void onRecordComplete(String str, int i) {
                        sendVoice(str, i);
                    }
                });
            }

            @Override
            public boolean onVoiceBtnClicked() {
                if (ContextCompat.checkSelfPermission(getActivity(), PermissionList.microphone()[0]) != 0) {
                    ClubUtils.requestPermissionsForActivity(getActivity(), "语音功能需要手机的麦克风权限", PermissionList.microphone(), new ClubUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                        }

                        @Override
                        public void onDenied() {
                            DialogUtils.createConfirmDialog(activity, "去申请录音权限", "录音权限被你禁止了，是否要去重新设置？", (dialog, which) -> {
                                ClubUtils.openAppSettings(activity);
                                dialog.dismiss();
                            }).show();
                        }
                    });
                    return false;
                } else if (!canSendMessage()) {
                    return false;
                } else if (!ClubUtils.isServiceAccount(conversationId.replace("co.user.", "")) && !hasEnoughDiamond()) {
                    showNoDiamondDialog(true);
                    return false;
                } else if (MyApplication.getInstance().getUserInfo().getSex() == 2 && MyApplication.getInstance().getUserInfo().getIsVoiceOpen() == 0) {
                    showToast("请在【我的】页面完成\"声音认证\"");
                    return false;
                } else if (userData.getInDeleteRelationBlock() == 1) {
                    ChatStateEvent chatStatusEvent = new ChatStateEvent(8);
                    chatStatusEvent.setMessage("解除关系72小时内，无法发起互动");
                    EventBus.getDefault().post(chatStatusEvent);
                    return false;
                } else if (!checkMessageUnlock(1)) {
                    return false;
                } else {
                    return true;
                }
            }
        });

        refreshLayout = messageList.getSwipeRefreshLayout();
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);

        clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The keyboard is kept hidden when the screen opens. It appears only after the user
        // focuses the input.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        VersionData versionData = MyApplication.getInstance().getVersionData();
        // Service accounts get a fixed warning banner. Other chats parse the notification-bar JSON
        // from version data, and when it is open they load its title as an image. A click-through
        // link is added only when the url is neither null nor the literal "null".
        if (ClubUtils.isServiceAccount(conversationId.replace("co.user.", ""))) {
            layoutWarn.setVisibility(View.VISIBLE);
            ImageLoader.loadResourceImage(layoutWarn, R.mipmap.bg_service_warnning);
        } else if (versionData != null) {
            final SystemBarData systemBarData = new Gson().fromJson(versionData.getSystemNotificationBarContent(), SystemBarData.class);
            if (systemBarData.getIsPmSystemNotificationOpen() == 1) {
                layoutWarn.setVisibility(View.VISIBLE);
                ImageLoader.loadThumbnail(layoutWarn, systemBarData.getPmSystemNotificationTitle());
                if (systemBarData.getPmSystemNotificationUrl() != null && !"null".equals(systemBarData.getPmSystemNotificationUrl())) {
                    layoutWarn.setOnClickListener(view -> openNoticeUrl(systemBarData, view));
                }
            } else {
                layoutWarn.setVisibility(View.GONE);
            }
        }

        // uiHandler exists only after initView. ChatStateEvent type 4 checks for null, but the
        // other handler users assume it is set.
        uiHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Code 1 carries chatCount from ChatStateEvent type 4. A count of 1 hides the
                    // keyboard if the input has focus and opens the guide menu, a count of 2
                    // closes it, and other counts do nothing.
                    case 1:
                        int count = msg.getData().getInt("chatCount");
                        if (count == 1) {
                            if (inputMenu.getPrimaryMenu().getEditText().hasFocus()) {
                                ClubUtils.hideKeyboard(inputMenu.getPrimaryMenu().getEditText(), activity);
                            }
                            inputMenu.showGuideMenu(true, 1);
                        } else if (count == 2) {
                            inputMenu.showGuideMenu(false, 1);
                        }
                        break;
                    case 0:
                        break;
                    // Code 2 is posted when a command message removes the chat record. It shows a
                    // toast and closes the screen.
                    case 2:
                        showToast("对方已与你解除聊天关系");
                        activity.finish();
                        break;
                    case 3:
                        dismissUploadProgress();
                        break;
                    case 4:
                        break;
                    case 7:
                        inputMenu.setFreeViewShow(false);
                        break;
                    // Code 8 follows a remove_friend command. It clears the relation and intimacy
                    // on the cached peer and sets the delete-relation block, which sendToIm and
                    // the voice button then honor.
                    case 8:
                        userData.getUserInfo().setIsTalkRelation(0);
                        userData.getUserInfo().setIntimacy(0.0);
                        userData.setInDeleteRelationBlock(1);
                        messageList.refreshMessages();
                        break;
                    // Code 20 shows the animation image. Once the image loads, code 21 is posted
                    // after one second to limit the animation to a single loop.
                    case 20:
                        cartoonImg.setVisibility(View.VISIBLE);
                        ImageLoader.loadImageWithCallback(cartoonImg, msg.getData().getString("url"), new ImageLoader.ImageLoadCallback() {
                            @Override
                            public void onLoadComplete() {
                                uiHandler.sendEmptyMessageDelayed(21, 1000);
                            }
                        });
                        break;
                    case 21:
                        // Only an APNG drawable is limited to one loop and hidden when it ends.
                        // Any other drawable stays visible until the next animation replaces it.
                        Drawable drawable = cartoonImg.getDrawable();
                        if (drawable instanceof APNGDrawable) {
                            APNGDrawable apngDrawable = (APNGDrawable) drawable;
                            apngDrawable.setLoopLimit(1);
                            apngDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                                @Override
                                public void onAnimationEnd(Drawable drawable) {
                                    super.onAnimationEnd(drawable);
                                    if (cartoonImg != null) {
                                        cartoonImg.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                        break;
                    case 31:
                        // The title's maximum width is the screen width minus twice the wider of
                        // the back button and the right area, minus each visible badge and its
                        // margin. For example, on a 1080 px screen at density 3, with back 120 and
                        // right 150, the base is 300. A 60 px friend label adds 60 + 12, and a 90
                        // px VIP badge adds 90 + 18, for a total of 480. That gives a maximum of
                        // 600.
                        int screenWidth = ClubUtils.getScreenWidth(MyApplication.getInstance());
                        int widthForTitleLeft = (backButton.getWidth() > titleRightView.getWidth() ? backButton.getWidth() : titleRightView.getWidth()) * 2;
                        if (friendLevelImg.getWidth() != 0) {
                            widthForTitleLeft += friendLevelImg.getWidth() + ClubUtils.dpToPx(MyApplication.getInstance(), 4);
                        }
                        if (userVipView.getWidth() != 0) {
                            widthForTitleLeft += userVipView.getWidth() + ClubUtils.dpToPx(MyApplication.getInstance(), 6);
                        }
                        if (userCharmView.getWidth() != 0) {
                            widthForTitleLeft += userCharmView.getWidth() + ClubUtils.dpToPx(MyApplication.getInstance(), 6);
                        }
                        titleText.setMaxWidth(screenWidth - widthForTitleLeft);
                        break;

                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        };
    }

    @Override
    protected void initData() {
        if (TextLengthUtils.isEmptyOrNull(conversationId)) {
            activity.finish();
            return;
        }
        inputMenu.setChatInfo(chatType, conversationId);
        if (MyApplication.getInstance().getUserInfo().getSex() == 2 && ClubUtils.findEaseBackData(MyApplication.getInstance().getUserInfo().getUserId(), conversationId.replace("co.user.", "")) != null) {
            inputMenu.setFreeViewShow(true);
        } else {
            inputMenu.setFreeViewShow(false);
        }
        inputMenu.showGuideMenu(false, 1);

        if (chatType == 1) {
            if (!conversationId.equals("groupsending")) {
                rightMenuView.setVisibility(View.GONE);
            } else {
                titleText.setText("群发助手");
            }
        } else {
            rightMenuView.setVisibility(View.VISIBLE);
        }
        // loadConversation is asynchronous, so initMessageList binds the list and sets listReady
        // before the first page arrives. The page callback then binds the messages list.
        loadConversation();
        initMessageList();

        backButton.setOnClickListener(view -> onBackClick(view));
        intimacyTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userData == null || userData.getUserInfo() == null) {
                    return;
                }
                // The override flag follows the same rule as checkMessageUnlock: a viewer of sex 1
                // at or above the override VIP, or a viewer of sex 2 whose peer is at or above it.
                boolean z7 = (MyApplication.getInstance().getUserInfo().getSex() == 1 && MyApplication.getInstance().getUserInfo().getVip() >= MyApplication.getInstance().getVersionData().getIntimacyConfig().getOverrideMinVip()) || (MyApplication.getInstance().getUserInfo().getSex() == 2 && userData.getUserInfo().getVip() >= MyApplication.getInstance().getVersionData().getIntimacyConfig().getOverrideMinVip());
                IntimacyValueActivity.start(activity, MyApplication.getInstance().getUserInfo().getAvatar(), userData.getUserInfo().getAvatar(), intimacyValue, z7);
            }
        });
        rightMenuView.setOnClickListener(view -> onRightMenuClick(view));
        closeWishGiftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wishGiftLayout.setVisibility(View.GONE);
            }
        });
        wishGiftLayout.setOnClickListener(new View.OnClickListener() {
            // Opens the wish-list dialog for the bare peer id. After a wish gift is sent, the list
            // scrolls to the newest message.
            @Override
            public void onClick(View v) {
                if (userData == null) {
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                WishListDialogFragment wishListDialog = WishListDialogFragment.newInstance(conversationId.replace("co.user.", ""));
                wishListDialog.setSentListener(new WishListDialogFragment.WishSentListener() {
                    @Override
                    public void onSent() {
                        messageList.refreshSelectLast();
                    }
                });
                wishListDialog.showIn(getChildFragmentManager());
            }
        });
        setupRefresh();
    }


    /**
     * The host's row provider is passed only when a host is set. Any touch on the list hides the
     * keyboard and the extended menu but returns false, so scrolling and clicks still work.
     */
    protected void initMessageList() {
        messageList.setConversation(conversationId, chatType, chatHost != null ? chatHost.getChatExtension() : null, null);
        setupMessageClicks();

        messageList.getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                inputMenu.hideExtendMenu();
                return false;
            }
        });
        listReady = true;
    }

    /**
     * Fetches the conversation asynchronously and, on the UI thread, marks everything read and
     * loads the newest page with a null cursor. setMsgList binds the shared messages list before
     * the page is prepended. A full page of 20 keeps hasMoreHistory true, and a shorter page ends
     * it. If the conversation cannot be fetched, a toast appears and the screen closes.
     */
    protected void loadConversation() {
        AdapterClient.getInstance().chatManager().getConversation(conversationId,
                new AdapterValueCallback<AdapterConversation>() {

                    @Override
                    public void onSuccess(AdapterConversation a) {
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                conversation = a;

                                conversation.markAllMessagesAsRead();

                                conversation.loadMoreMsgFromDB(conversationId, oldestMessage, pageSize, new AdapterValueCallback<List<AdapterMessage>>() {
                                    @Override
                                    public void onError(int i, String str) {
                                        showToast(str);
                                    }

                                    @Override
                                    public void onSuccess(List<AdapterMessage> adapterMessages) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                messageList.setMsgList(messages);
                                                if (adapterMessages != null && adapterMessages.size() > 0) {
                                                    oldestMessage = adapterMessages.get(0);
                                                    messages.addAll(0, adapterMessages);
                                                    messageList.refreshSeekTo(adapterMessages.size());
                                                    if (adapterMessages.size() < pageSize) {
                                                        hasMoreHistory = false;
                                                        onHistoryEnd();
                                                    } else {
                                                        hasMoreHistory = true;
                                                    }
                                                } else {
                                                    hasMoreHistory = false;
                                                    onHistoryEnd();
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String message) {
                        showToast(message);
                        getActivity().finish();
                    }
                });
    }

    protected void hideKeyboard() {
        // Hides the soft keyboard only when the window is not already in the hidden state and some
        // view holds focus.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected Bundle arguments;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        arguments = getArguments();
        chatType = arguments.getInt("chatType", 1);
        conversationId = arguments.getString("userId");
        if (!conversationId.contains("co.user.")) {
            conversationId = "co.user." + conversationId;
        }
        fromType = arguments.getInt("from", 0);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 96 is the image picker. Each selected item is uploaded separately. Items whose
        // isVideo() is true go to pm/video as type 3, and the rest go to pm/images as type 2.
        if (resultCode == Activity.RESULT_OK && requestCode == 96) {
            List<MediaFile> listImages = data.getParcelableArrayListExtra("selectMedias");
            if (listImages != null && listImages.size() > 0) {
                for (MediaFile image : listImages) {
                    if (!image.isVideo()) {
                        showUploadProgress(2, "处理中");
                        // Each picked image or video starts its own upload with onlineFlag reset
                        // to "0". All uploads report back through the same listener methods.
                        onlineFlag = "0";
                        MediaUploader.getInstance().uploadMediaWithFlag("pm/images", image.getPath(), 2, true, this);
                    } else {
                        showUploadProgress(3, "处理中");
                        onlineFlag = "0";
                        MediaUploader.getInstance().uploadMediaInternal("pm/video", image.getPath(), 3, true, -1, 180000, this);
                    }
                }
            }
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            File file = uriToFile(getActivity(), cameraUri);
            if (file == null) {
                showToast("拍摄失败");
                return;
            }
            MultiMediaPreviewActivity.startForResult(this, file.getPath(), 2);
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                showToast("拍摄失败");
                return;
            }
            Uri uri = data.getData();
            File file = uriToFile(getActivity(), uri);
            if (file == null) {
                showToast("拍摄失败");
                return;
            }
            MultiMediaPreviewActivity.startForResult(this, file.getPath(), 3);
        } else if (requestCode == MultiMediaPreviewActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            final String path = data.getStringExtra("intent_path");
            final int mediaType = data.getIntExtra("result_data_type", 2);
            showUploadProgress(mediaType, "处理中");
            onlineFlag = "1";
            MediaUploader.getInstance().uploadMediaInternal(mediaType == 2 ? "pm/images" : "pm/video", path, mediaType, true, 1600, 180000, this);
        }
    }

    @Override
    public void onCmdMessageReceived(List<AdapterMessage> list) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }


    @Override
    public void onDestroy() {
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
            unbinder = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (messageList != null) {
            messageList.clearMessages();
        }
        super.onDestroy();


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatStateEvent event) {
        if (userData != null && !TextLengthUtils.isEmptyOrNull(event.getUserId())) {
            if (!event.getUserId().equals(userData.getUserInfo().getUserId())) {
                return;
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Type 1 restores the talk relation and shows the right menu, and type 2 closes
                // the screen.
                if (event.getType() == 1) {
                    if (EaseChatFragment.this.userData == null) {
                        return;
                    }
                    EaseChatFragment.this.userData.getUserInfo().setIsTalkRelation(1);
                    EaseChatFragment.this.rightMenuView.setVisibility(View.VISIBLE);
                } else if (event.getType() == 2) {
                    EaseChatFragment.this.activity.finish();
                } else if (event.getType() == 3) {
                    if (EaseChatFragment.this.userData == null) {
                        return;
                    }
                    if (MyApplication.getInstance().getUserInfo().getVip() > 0) {
                        ChatMessages.sendText(EaseChatFragment.this.conversationId, "当前余额不足，请充值延续这段缘分", null, buildEaseUser());
                        EaseChatFragment.this.messageList.refreshSelectLast();
                    } else {
                        if (EaseChatFragment.this.getActivity() == null) {
                            return;
                        }
                        EaseChatFragment.this.showNoDiamondDialog(false);
                    }
                } else if (event.getType() == 4) {
                    if (EaseChatFragment.this.uiHandler == null) {
                        return;
                    }
                    Message message = new Message();
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putInt("chatCount", event.getChatCount());
                    message.setData(bundle);
                    EaseChatFragment.this.uiHandler.sendMessage(message);
                } else if (event.getType() == 5) {
                    EaseChatFragment.this.showToast("您的内容涉嫌违规，请重新编辑");
                    EaseChatFragment.this.messageList.refreshMessages();
                } else if (event.getType() == 6) {
                    EaseChatFragment.this.showToast("内容发送失败，请重新发送");
                    EaseChatFragment.this.messageList.refreshMessages();
                } else if (event.getType() != 7) {
                    if (event.getType() == 8) {
                        EaseChatFragment.this.showToast(event.getMessage());
                    } else if (event.getType() == 9) {
                        EaseChatFragment.this.uiHandler.sendEmptyMessage(7);
                    } else if (event.getType() == 10) {
                        EaseChatFragment.this.inputMenu.resetMenu();
                        EaseChatFragment.this.messageList.refreshMessages();
                    } else if (event.getType() == 12) {
                        EaseChatFragment.this.messageList.refreshMessages();
                        EaseChatFragment.this.uiHandler.sendEmptyMessage(7);
                    } else if (event.getType() == 13) {
                        if (EaseChatFragment.this.userData == null) {
                            return;
                        }
                        EaseChatFragment.this.userData.setHasSendToTarget(1);
                    } else if (event.getType() == 14) {
                        EaseChatFragment.this.messageList.refreshSelectLast();
                    }
                }
            }
        });
    }

    @Override
    public void onMessageReceived(List<AdapterMessage> list) {
        for (AdapterMessage message : list) {
            if (message.getFrom().equals(conversationId) || message.getTo().equals(conversationId) || message.getFrom().equals(conversationId)) {
                String stringAttribute = message.getStringAttribute("message_type", "text");
                if (!"cmd".equals(stringAttribute) && !"call_invite".equals(stringAttribute)) {
                    try {
                        // Each visible message may carry an intimacy attribute. It is floored and
                        // applied through showIntimacyLevel, so it can only raise the header
                        // value.
                        showIntimacyLevel(ClubUtils.parseFloorInt(message.getStringAttribute("intimacy")));
                    } catch (AdapterException e) {
                        e.printStackTrace();
                    }
                    messages.add(message);
                    messageList.refreshSelectLast();
                    if (conversation != null) {
                        conversation.markMessageAsRead(message.getMsgId());
                    }
                    if (message.getType() == AdapterMessage.Type.TXT) {
                        try {
                            // A received gift with a cartoon url plays its animation. For text
                            // messages in a non-service chat, a viewer of sex 2 then reloads the
                            // diamond balance from the server.
                            if ("gift".equals(message.getStringAttribute("message_type"))) {
                                String giftJson = null;
                                try {
                                    giftJson = message.getStringAttribute("message_content");
                                } catch (AdapterException e) {
                                    e.printStackTrace();
                                }
                                if (!TextLengthUtils.isEmptyOrNull(giftJson)) {
                                    EaseGift easeGift = new Gson().fromJson(giftJson, EaseGift.class);
                                    if (!TextLengthUtils.isEmptyOrNull(easeGift.getCartoonUrl())) {
                                        showCartoon(easeGift.getCartoonUrl());
                                    }
                                }
                            }
                            UserData currentUser = MyApplication.getInstance().getUserData();
                            if (!ClubUtils.isServiceAccount(conversationId.replace("co.user.", "")) && currentUser.getUserInfo().getSex() == 2) {
                                presenter.loadAssetDiamond();
                            }
                        } catch (AdapterException e) {
                            e.printStackTrace();
                        }
                    } else if (message.getType() == AdapterMessage.Type.VOICE) {
                        // As with a text, a received voice message in a non-service chat adds 1 to
                        // the locally cached diamond balance when the current user's sex is 2. This
                        // only happens once the peer's data has loaded.
                        final UserData currentUser = MyApplication.getInstance().getUserData();
                        if (userData != null && !ClubUtils.isServiceAccount(conversationId.replace("co.user.", ""))
                                && currentUser.getUserInfo().getSex() == 2) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String addDecimal = ClubUtils.addDecimal(currentUser.getUserInfo().getAssetDiamond(), "1");
                                    currentUser.getUserInfo().setAssetDiamond(addDecimal);
                                    MyApplication.getInstance().updateUserData(currentUser);
                                }
                            });
                        }
                    }
                } else {
                    String action = message.getStringAttribute("action", "");
                    if ("remove_friend".equals(action)) {
                        this.uiHandler.sendEmptyMessage(8);
                    } else if ("remove_pm_record".equals(action)) {
                        this.uiHandler.sendEmptyMessage(2);
                    }
                }
            }
        }
    }

    @Override
    public void onMessageDelivered(List<AdapterMessage> messages) {
        if (listReady) {
            messageList.refreshMessages();
        }
    }

    @Override
    public void onMessageRecalled(List<AdapterMessage> list) {
        if (listReady) {
            messageList.refreshMessages();
        }
    }

    @Override
    public void onMessageChanged(AdapterMessage message, Object payload) {
        if (listReady) {
            messageList.refreshMessages();
        }
    }

    @Override
    public void onMessageRead(List<AdapterMessage> messages) {
        if (listReady) {
            messageList.refreshMessages();
        }
    }

    @Override
    public void onMessageSend(AdapterMessage message) {
        if (message.getFrom().equals(conversationId) || message.getTo().equals(conversationId)) {
            messages.add(message);
            messageList.refreshSelectLast();
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        AdapterClient.getInstance().chatManager().removeMessageListener(this);
        ChatManager.getInstance().removeActivity(getActivity());
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listReady) {
            messageList.refreshMessages();
        }
        presenter.loadAssetDiamond();
        presenter.loadUserData(conversationId.replace("co.user.", ""));
        ChatManager.getInstance().addActivity(getActivity());
        AdapterClient.getInstance().chatManager().addMessageListener(this);
        if (presenter == null) {
            activity.finish();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    public void pickImage(boolean showImage) {
        // Both shown callers set uploadType to 0 first, so the uploadType == 1 limits become 0L
        // and 300000L. The count passed to setMaxCount is 6 for images and 1 for videos.
        ClubUtils.requestPermissionsForFragment(this, "获取手机图片，需要您手机的存储权限", PermissionList.storage(), new ClubUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                ImagePicker.getInstance().setTitle("返回")
                        .showCamera(false)
                        .showImage(uploadType == 0)
                        .filterGif(true)
                        .showImage(showImage)
                        .showVideo(!showImage)
                        .setMinDuration(uploadType == 1 ? 10000L : 0L)
                        .setMaxDuration(uploadType == 1 ? 60000L : 300000L)
                        .setMaxCount(showImage ? 6 : 1)
                        .setSingleType(true)
                        .setImageLoader(new GlideImageEngine());
                Intent intent = new Intent(getActivity(), ImagePickerActivity.class);
                // Request code 96 matches the picker branch of onActivityResult.
                startActivityForResult(intent, 96);
            }

            @Override
            public void onDenied() {
            }
        });
    }

    /**
     * Setting uploadType to 3 and storing the path and duration lets sendMediaMessage take the
     * voice branch when the upload succeeds. The recording is uploaded to pm/voice as file type 1.
     */
    protected void sendVoice(String path, int duration) {
        if (presenter == null) {
            activity.finish();
            return;
        }
        voicePath = path;
        voiceDuration = duration;
        uploadType = 3;
        onlineFlag = "0";
        MediaUploader.getInstance().uploadMedia("pm/voice", path, 1, this);
    }

    protected void setupMessageClicks() {
        this.messageList.setItemClickListener(new EaseChatMessageList.MessageListener() {
            @Override
            public boolean onBubbleClick(AdapterMessage message) {
                if (message.getType() == AdapterMessage.Type.TXT) {
                    String cc = "text";
                    String dd = "";
                    String time = "";
                    try {
                        cc = message.getStringAttribute("message_type");
                        dd = message.getStringAttribute("message_content");
                        time = message.getStringAttribute("send_time");
                    } catch (AdapterException e) {
                        e.printStackTrace();
                    }
                    if (cc.contains("image")) {
                        if (!ClubUtils.isOlderThanOneHour(time)) {
                            JSONObject json = null;
                            try {
                                // A content string that is not valid JSON leaves json null, and
                                // the url lookup then falls back to its default, the empty string.
                                json = new JSONObject(dd);
                            } catch (JSONException jsonException) {
                            }
                            String url = JsonUtils.optString(json, "url", "");
                            VideoActivity.startWithVideoUrlAndType(getActivity(), url, 0);
                        }
                    } else if (cc.contains("video")) {
                        if (!ClubUtils.isOlderThanOneHour(time)) {
                            JSONObject json = null;
                            try {
                                json = new JSONObject(dd);
                            } catch (JSONException jsonException) {
                            }
                            String url = JsonUtils.optString(json, "url", "");
                            VideoActivity.startWithVideoUrlAndType(getActivity(), url, 1);
                        }
                    } else if ("gift".equals(cc)) {
                        EaseGift easeGift = new Gson().fromJson(dd, EaseGift.class);
                        if (!TextLengthUtils.isEmptyOrNull(easeGift.getCartoonUrl())) {
                            showCartoon(easeGift.getCartoonUrl());
                        }
                    }
                    return true;
                } else if (message.getType() == AdapterMessage.Type.VOICE) {
                    return chatHost.playVoice(message);
                } else {
                    return false;
                }
            }

            @Override
            public boolean onBubbleLongClick(AdapterMessage message) {
                AdapterLog.i("EaseChatFragment", "onResendClick");
                new EaseAlertDialog(getContext(), R.string.resend, R.string.confirm_resend, null,
                        new EaseAlertDialog.AlertDialogUser() {

                            @Override
                            public void onResult(boolean confirmed, Bundle bundle) {

                            }

                        },
                        true).show();
                return true;
            }

            @Override
            public void onMessageResend(AdapterMessage message) {
                selectedMessage = message;
                if (chatHost != null) {
                    chatHost.selectMessage(message);
                }
            }

            @Override
            public void onAvatarClick(AdapterMessage message) {
            }

            @Override
            public void onUsernameClick(String username) {
                if (chatHost != null) {
                    chatHost.copyText(username);
                }
            }
        });
    }

    public void setChatHost(ChatHost chatHost) {
        this.chatHost = chatHost;
    }

    protected void setupRefresh() {
        // A pull-to-refresh goes through the 600 ms delay in loadMoreHistory rather than loading
        // at once.
        refreshLayout.setOnRefreshListener(() -> loadMoreHistory());
    }

    @Subscribe
    public void onEvent(ProfileChangeEvent event) {
        if (userData != null) {
            presenter.loadUserData(conversationId.replace("co.user.", ""));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshListEvent event) {
        if (userData == null || TextLengthUtils.isEmptyOrNull(event.getUserId()) || event.getUserId().equals(userData.getUserInfo().getUserId())) {
            messageList.refreshSelectLast();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntimacyEvent event) {
        if (this.userData != null && this.userData.getUserInfo().getUserId().equals(event.getUserId())) {
            showIntimacyLevel(event.getIntimacy());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageErrorEvent insufficientBalanceEvent) {
        // This applies only to this peer and only when the message contains the balance phrase.
        // The handling matches ChatStateEvent type 3.
        if (this.userData != null && this.userData.getUserInfo().getUserId().equals(insufficientBalanceEvent.getUserId()) && insufficientBalanceEvent.getMessage().contains("余额不足")) {
            if (userData == null) {
                return;
            }
            if (MyApplication.getInstance().getUserInfo().getVip() > 0) {
                ChatMessages.sendText(conversationId, "当前余额不足，请充值延续这段缘分", null, buildEaseUser());
                messageList.refreshSelectLast();
            } else {
                if (getActivity() == null) {
                    return;
                }
                showNoDiamondDialog(false);
            }
        }
    }

    @Subscribe
    public void onEvent(ChatAnimationEvent chatAnimationEvent) {
        chatAnimationEvent.getMessage().setExtAttribute("hasAnimation", true);
    }

    @Subscribe
    public void onEvent(PresenceEvent presenceEvent) {
        if (getActivity() == null) {
            return;
        } else if (this.presenter != null) {
            this.presenter.loadAssetDiamond();
        }
    }

    @Subscribe
    public void onEvent(LuckPondEvent jackpotEvent) {
        if (getActivity() == null) {
            return;
        } else if (this.presenter == null) {
            return;
        }
        LuckyBoxWinnerDialog winnerDialog = new LuckyBoxWinnerDialog(getActivity(), String.valueOf(jackpotEvent.getAmount()));
        winnerDialog.show();
    }


}
