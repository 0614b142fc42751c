/*
 * Runs a one-to-one chat screen with one peer. It loads the peer's profile through the presenter,
 * opens the stored conversation a page at a time, and sends text, voice, image, video, dice and
 * finger-guess messages, each only after checks on sex, balance, VIP and invite status. A send
 * first stores the message through ChatMessages and then reports it to the server through the app
 * cache. Incoming chat and command messages, EventBus events, presenter callbacks and uploader
 * callbacks all share targetInfo, the messages list and uiHandler, which initView builds.
 */
package com.norviza.clubprogram.view.club.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.util.AudioRecordChecker;
import app.util.ClickThrottle;
import app.util.ClubUtils;
import app.util.DialogUtils;
import app.util.GlideImageEngine;
import util.ImageLoader;
import app.util.MediaUploader;
import app.util.PermissionList;
import app.util.TextLengthUtils;
import app.picker.ImagePickerHelper;
import app.chat.helper.ChatHelper;
import app.chat.helper.ChatManager;
import app.chat.message.ChatMessages;
import app.callui.ProgressDialog;
import app.club.mvp.ProfilePresenter;
import app.club.mvp.ProfileView;
import app.dialog2.CommonWarningDialog;
import app.dialog2.LuckyBoxWinnerDialog;
import app.dialog2.RechargeNoticeDialog;
import invite.OpenInviteDialog;

import com.google.gson.Gson;
import com.daltelix.AdapterCallBack;
import com.daltelix.AdapterMessageListener;
import com.daltelix.chat.AdapterClient;
import com.daltelix.chat.AdapterConversation;
import com.daltelix.chat.AdapterMessage;
import com.daltelix.easecallkit.EaseCallKit;
import com.daltelix.easeui.domain.EaseEmojicon;
import com.daltelix.easeui.utils.EaseCommonUtils;
import com.daltelix.easeui.widget.EaseAlertDialog;
import com.daltelix.exceptions.AdapterException;
import com.daltelix.util.AdapterLog;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.lcw.library.imagepicker.data.MediaFile;
import com.opensource.svgaplayer.SVGAImageView;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.EaseFragment;
import com.norviza.clubprogram.easemob.domain.EaseDice;
import com.norviza.clubprogram.easemob.domain.EaseFinger;
import com.norviza.clubprogram.easemob.domain.EaseUser;
import com.daltelix.wrapper.AdapterValueCallback;
import com.norviza.clubprogram.easemob.widget.EaseChatInputMenu;
import com.norviza.clubprogram.easemob.widget.EaseChatMessageList;
import com.norviza.clubprogram.easemob.widget.EaseVoiceRecorderView;
import com.norviza.clubprogram.entiy.MessageBean;
import com.norviza.clubprogram.entiy.PubUserInfoBean;
import com.norviza.clubprogram.entiy.SystemBarData;
import com.norviza.clubprogram.entiy.VersionData;
import com.norviza.clubprogram.entiy.club.GiftSendData;
import com.norviza.clubprogram.entiy.club.GiftTemplateData;
import com.norviza.clubprogram.entiy.club.MemberData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.view.club.activity.MultiMediaPreviewActivity;
import com.norviza.clubprogram.view.club.activity.ReportActivity;
import com.norviza.clubprogram.view.club.activity.VoiceCallActivity;
import com.norviza.clubprogram.view.club.dialog.CallConfirmDialog;
import com.norviza.clubprogram.view.club.dialog.CameraDialogFragment;
import com.norviza.clubprogram.view.club.dialog.ChatNoDiamondDialog;
import com.norviza.clubprogram.view.club.dialog.PubChatDialogFragment;
import com.norviza.clubprogram.view.fun.dialog.HoldPartyBalanceNotEnoughDialogFragment;
import com.norviza.clubprogram.view.main.activity.VideoActivity;
import com.norviza.clubprogram.view.main.activity.WebviewActivity;
import com.norviza.clubprogram.view.microphone.GiftDialogFragment;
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

import event.BalanceEvent;
import event.ChatAnimationEvent;
import event.ChatStateEvent;
import app.event.LuckPondEvent;
import event.RefreshListEvent;
import event.MessageErrorEvent;
import event.UserUpdateEvent;

/**
 * Acts at once as the presenter's view, the chat client's message listener, the chat menu's
 * listener and the uploader's listener, so callbacks from all four arrive on this one object and
 * work on the same fields.
 */
public class PubChatFragment extends EaseFragment<ProfilePresenter> implements ProfileView, AdapterMessageListener, PubChatDialogFragment.PubChatListener, MediaUploader.UploadListener {
    private LinearLayout backButton;
    private LinearLayout rightMenu;
    private TextView titleText;
    /**
     * Set at the end of initChatHeader. Until then the refresh callbacks skip the message list,
     * which has no conversation or message list attached yet.
     */
    private boolean listenerReady;
    /**
     * Time of the last upload progress that was shown. onProgress uses it to show at most one
     * update every 200 ms.
     */
    private long lastUploadProgressTime = 0L;
    /**
     * Sent with profile loads, skill payments, the gift dialog and the voice call start.
     */
    private long callId = 0L;
    /**
     * Set when the peer quits (handler codes 8 and 11) or when the profile reports the peer as
     * deleted. Once it is set, checkCanSend refuses chatType 1 sends with a toast.
     */
    private boolean closed = false;
    private Unbinder unbinder;

    /**
     * The peer's profile from the presenter. It stays null until showUserInfo gets a non-null
     * profile, and many handlers return early, or ask for the profile again, while it is null.
     */
    protected PubUserInfoBean targetInfo;

    /**
     * Delays pull-to-refresh loads. onPause clears its callbacks, so a pending load does not run
     * once the screen has left the foreground.
     */
    protected Handler handler = new Handler();

    /**
     * params
     */
    protected Bundle arguments;
    protected boolean enabled = true;
    /**
     * Messages per history page. A page shorter than this means the oldest stored message has been
     * reached.
     */
    protected int pageSize = 20;
    /**
     * Set when getConversation answers. While it is null, onRefreshFinished treats the state like
     * having no more history.
     */
    protected AdapterConversation conversation;
    /**
     * The peer id with the "co.user." prefix, taken from the arguments. Callers strip the prefix
     * wherever the presenter, ClubUtils or the server wants the bare id.
     */
    protected String userId;
    /**
     * Taken from the arguments, with 1 as the default. The send checks, gifts and command handling
     * act only when it is 1.
     */
    protected int chatType;

    /**
     * view
     */
    protected EaseChatMessageList messageList;
    protected EaseChatInputMenu inputMenu;
    protected ClipboardManager clipboardManager;
    protected EaseVoiceRecorderView voiceRecorderView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected ListView listView;
    /**
     * These views are bound by ButterKnife in onViewCreated and unbound in onDestroy.
     */
    @BindView(R.id.tv_chat_count)
    TextView tvChatCount;
    @BindView(R.id.img_invite_open_status)
    ImageView imgOpenStatus;
    @BindView(R.id.layout_warn)
    ImageView layoutWarn;
    @BindView(R.id.iv_chat_gift)
    ImageView ivChatGift;
    @BindView(R.id.layout_chat_gift_animation)
    RelativeLayout layoutChatGiftAnimation;
    @BindView(R.id.giftNumAnimation)
    SVGAImageView giftNumAnimation;
    @BindView(R.id.svgaImageView)
    SVGAImageView svgaImageView;
    /**
     * Created the first time showUploadProgress runs and reused for every later upload.
     */
    private ProgressDialog loadingDialog;
    /**
     * Built in initView. Command messages, chat-state events and sends post numbered codes to it,
     * so the matching UI work runs on the main thread.
     */
    private Handler uiHandler = null;
    private boolean finished;
    protected AdapterMessage currentMessage;
    /**
     * Every camera and picker entry sets it to 0 before it starts. sendMediaMessage sends an
     * upload only when it is 0, and the picker's size limits depend on it.
     */
    private int mediaSource = 0;
    /**
     * "1" for media that passed through the capture preview, and "0" for picked files and voice.
     * It is stored with the media message and sent in the server body.
     */
    private String onlineFlag = "0";
    private String extraContent = null;
    private int extraType = 0;
    /**
     * Where the screen was opened from, read from the "from" argument. prepareCall changes 0 to 2,
     * and postToServer sends the value with each message.
     */
    private int fromSource = 0;
    /** The messages shown, oldest first; the message list's adapter shows this list. */
    private final List<AdapterMessage> messages = new ArrayList<>();
    /**
     * The first message of the oldest loaded page. loadHistory passes it as the anchor so that
     * each new page ends just before it; null loads the newest page.
     */
    private AdapterMessage oldestMessage;
    private boolean hasMoreHistory = true;
    /**
     * onRecordFinished keeps the path and length here while the voice file uploads, and
     * sendVoiceMessage reads them once the upload succeeds.
     */
    private String voicePath;
    private int voiceDuration;


    /**
     * The confirm dialog shows the peer's voice price to sex 1 users and "24" to everyone else. On
     * confirm it checks the connection, then VIP for sex 1 users, then for sex 1 users a diamond
     * balance of at least the price, and only then starts the call. For example, a balance of "30"
     * against a price of "40" opens the low-balance dialog instead of calling.
     */
    private void startVoiceCall() {
        if (getActivity() == null) {
            return;
        }
        CallConfirmDialog callConfirmDialog = CallConfirmDialog.newVoiceCallInstance(MyApplication.getInstance().getUserInfo().getSex() == 1 ? targetInfo.getTargetVoicePrice() : "24");
        callConfirmDialog.setConfirmListener(new CallConfirmDialog.CallConfirmListener() {
            private void openRechargeDialog() {
                new RechargeDialogFragment().show(getChildFragmentManager(), "RechargeDialogFragment");
            }

            @Override
            public void onCallConfirm() {
                if (!AdapterClient.getInstance().isConnected()) {
                    Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
                } else {
                    UserInfo userInfo = MyApplication.getInstance().getUserInfo();
                    // A sex 1 user without VIP gets the recharge notice, whose action opens the
                    // recharge dialog, and no call is started.
                    if (userInfo.getSex() == 1 && userInfo.getVip() == 0) {
                        new RechargeNoticeDialog(getActivity(), () -> {
                            openRechargeDialog();
                        }).show();
                        return;
                    }
                    AdapterLog.i("EaseChatFragment", "Intent to the ding-msg send activity.");
                    if (userInfo.getSex() == 1) {
                        // A balance or price that is not a number makes parseDouble throw here.
                        double diamond = Double.parseDouble(userInfo.getAssetDiamond());
                        String bid = targetInfo.getTargetVoicePrice();
                        if (diamond < Double.parseDouble(bid)) {
                            // ClubUtils.toIntString formats the price for the message, which asks
                            // the user to keep at least that many diamonds in the wallet before
                            // calling.
                            HoldPartyBalanceNotEnoughDialogFragment diamondNotEnoughDialogFragment = HoldPartyBalanceNotEnoughDialogFragment.newInstance(
                                    bid, "为防止因余额不足至突然断线，钱包中预留至少" + ClubUtils.toIntString(bid) + "钻后发连麦");
                            diamondNotEnoughDialogFragment.show(getChildFragmentManager(), "HoldPartyBalanceNotEnoughDialogFragment");
                            diamondNotEnoughDialogFragment.setListener(new HoldPartyBalanceNotEnoughDialogFragment.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    RechargeDialogFragment rechargeDialogFragment = new RechargeDialogFragment();
                                    rechargeDialogFragment.show(getChildFragmentManager(), "RechargeDialogFragment");
                                }
                            });
                            return;
                        }
                    }
                    // Marks the origin before the call starts, so it becomes 2 unless the screen
                    // was opened with another source.
                    prepareCall();
                    // Both ids get the same "co.user." prefix the chat ids use, and the call
                    // screen is VoiceCallActivity.
                    EaseCallKit.getInstance().startPubSingleCall("co.user." + targetInfo.getTargetUserRealId(), "co.user." + targetInfo.getTargetUserId(), VoiceCallActivity.class, callId);
                }
            }
        });
        callConfirmDialog.show(getChildFragmentManager(), "VoiceCallConfirmDialog");

    }

    /**
     * Makes an output Uri and starts the system camera, using request 100 for a photo and 101 for
     * a video limited to 45 seconds and 75 MB (78,643,200 bytes). From Android 10 the Uri is a new
     * MediaStore Pictures row, from Android 7 a FileProvider Uri for a file in the app's DCIM
     * folder, and below that a plain file Uri. The Uri is kept in imageUri because
     * onActivityResult reads the photo back from it.
     */
    private void launchCapture(boolean isImage) {
        Intent intent = new Intent();
        // Index 0 is the primary external volume's app-specific DCIM folder, and the "honey"
        // subfolder is created under it when missing.
        String externCardPath = ContextCompat.getExternalFilesDirs(MyApplication.getInstance().getApplicationContext(), Environment.DIRECTORY_DCIM)[0].getPath();
        String cardPath = File.separator;
        String path = externCardPath + cardPath + "honey";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The file name is the current time in milliseconds, with no extension.
        File imageFile = new File(path + cardPath + System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imageUri = insertImageUri(String.valueOf(System.currentTimeMillis()), "honey");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(getActivity(), "goodnight.not.club.FileProvider", imageFile);
        } else {
            imageUri = Uri.fromFile(imageFile);
        }
        if (isImage) {
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, 100);
        } else {
            intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Quality 1 asks the camera for high quality.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 45);
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 75 * 1024 * 1024L);
            startActivityForResult(intent, 101);
        }
    }

    /**
     * Sex 2 users pass at once. Other users pass with a balance of at least 2, or with less when
     * ClubUtils.countValidCards(1) reports at least one. A balance that fails to parse counts as
     * 0, so "abc" falls through to the card check.
     */
    private boolean hasEnoughDiamond() {
        int userSex = MyApplication.getInstance().getUserInfo().getSex();
        if (userSex == 2) {
            return true;
        }
        double s = 0;
        try {
            s = Double.valueOf(MyApplication.getInstance().getUserInfo().getAssetDiamond());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (s < 2) {
            return ClubUtils.countValidCards(1) >= 1;
        }
        return true;
    }

    /**
     * Starts the call at once when recording works. Otherwise it asks for the audio permissions,
     * calls on grant, and on denial offers a dialog that opens the app settings.
     */
    private void checkMicPermissionThenCall() {
        if (!AudioRecordChecker.canRecord(activity)) {
            ClubUtils.requestPermissionsForActivity(
                    (FragmentActivity) activity,
                    "连麦功能需要手机的麦克风权限",
                    PermissionList.audioPermissions(),
                    new ClubUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            startVoiceCall();
                        }

                        @Override
                        public void onDenied() {
                            DialogUtils.createConfirmDialog(activity, "去申请录音权限", "录音权限被你禁止了，无法连麦，是否要去重新设置？",
                                    (dialog, which) -> goToSettings(dialog, which)).show();
                        }

                        private void goToSettings(DialogInterface dialog, int which) {
                            ClubUtils.openAppSettings(activity);
                            dialog.dismiss();
                        }
                    }
            );
        } else {
            startVoiceCall();
        }
    }

    /**
     * An interaction started here counts as coming from the chat (source 2) unless the screen was
     * opened from elsewhere.
     */
    private void prepareCall() {
        if (fromSource == 0) {
            fromSource = 2;
        }
    }

    private Uri imageUri = null;

    /**
     * Inserts a new JPEG row under Pictures/folderName, or Pictures itself when the folder is null
     * or empty, and returns its content Uri for the camera to write into. RELATIVE_PATH exists
     * only from Android 10, which is why launchCapture calls this only on Q and later. The insert
     * can return null.
     */
    private Uri insertImageUri(String name, String folderName) {
        ContentValues values = new ContentValues();
        ContentResolver resolver = getActivity().getContentResolver();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        if (folderName != null && !folderName.equals("")) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + folderName);
        } else {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return uri;
    }

    /**
     * Reports exiting to the uploader as its cancel state.
     */
    @Override
    public boolean isCancelled() {
        return exiting;
    }

    @Override
    public void onRemark() {
        // Opens the remark editor with the current remark, limited to 8 characters.
        showEditRemarkDialog(targetInfo.getTargetUserRemark(), "备注名", 8, "请输入");
    }

    @Override
    public void onFailure(int fileType, String msg, boolean showErrorMsg, int duration, String path) {
        // The work runs on the UI thread. Once exiting is set the dialog and toast are skipped,
        // because the activity is finishing.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (exiting) {
                    return;
                }
                if (showErrorMsg && fileType != 2) {
                    int waitSeconds = duration / 1000;
                }
                dismissLoadingDialog();
                showToast(msg);
            }
        });


    }

    private void finishActivity() {
        activity.finish();
    }

    private void dismissLoadingDialog() {
        // Dismisses only while the activity is not finishing and the dialog exists and is showing.
        if (!activity.isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * volatile because the upload callbacks read it from the uploader's threads. It is set by the
     * back-key warning or setUploading, and onProgress, onSuccess and onFailure each check it
     * before touching the UI.
     */
    private volatile boolean exiting = false;

    /**
     * Dispatches a finished upload by its resource type. Type 1 goes to the voice send, type 3
     * sends a video with the bare url, and any other type sends an image with its size appended,
     * so 720 by 1280 gives url?width=720&height=1280. Nothing is sent when mediaSource is not 0.
     * Code 3 to uiHandler dismisses the progress dialog.
     */
    private void sendMediaMessage(String content, int width, int height, int validityPeriod, int resourceType) {
        if (resourceType == 1) {
            sendVoiceMessage(content);
            return;
        }
        if (mediaSource == 0) {
            if (resourceType == 3) {
                String messageContent = "video?width=" + width + "&height=" + height + "&duration=" + validityPeriod / 1000;
                messageList.refreshSelectLast();
                uiHandler.sendEmptyMessage(3);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("message_type", messageContent);
                    jsonObject.put("message_content", content);
                    jsonObject.put("online", onlineFlag);
                    jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendMedia(false, content);
            } else {
                String messageContent = "image?width=" + width + "&height=" + height;
                messageList.refreshSelectLast();
                uiHandler.sendEmptyMessage(3);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("message_type", messageContent);
                    jsonObject.put("message_content", content);
                    jsonObject.put("online", onlineFlag);
                    jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendMedia(true, content + "?width=" + width + "&height=" + height);
            }
        }

    }

    /**
     * The peer as the messages' user info.
     */
    private EaseUser buildTargetUser() {
        if (targetInfo == null) {
            return null;
        }
        return new EaseUser(String.valueOf(targetInfo.getTargetUserId()), targetInfo.getTargetUserNickname(),
                String.valueOf(targetInfo.getTargetSex()), targetInfo.getTargetUserAvatar(), "0", "0", "0");
    }

    /**
     * Stores the message on this device and has the server deliver it to the peer (the same
     * private-message send as the private chat), with the body the server forwards.
     */
    private void postToServer(String content, AdapterMessage message, String type, JSONObject messageContent) {
        // The body pairs the local message id with the type and the content object. If a put
        // throws, the body is sent with the fields put before it.
        JSONObject body = new JSONObject();
        try {
            body.put("im_type", "tim");
            body.put("message_id", message.getMsgId());
            body.put("message_type", type);
            body.put("message_content", messageContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prepareCall();
        // When the app cache is null the message stays stored on this device and the server is not
        // told.
        if (MyApplication.getInstance().getAppCache() != null) {
            MyApplication.getInstance().getAppCache().sendChatMessage(userId.replace("co.user.", ""), content, message, body.toString(), fromSource);
        }
    }

    /**
     * The server body for text is {"text": text}. If the local send fails, only a toast shows and
     * the server is not told.
     */
    private void sendText(String text) {
        ChatMessages.sendTextDefault(userId, text, new AdapterValueCallback<AdapterMessage>() {
            @Override
            public void onSuccess(AdapterMessage message) {
                JSONObject content = new JSONObject();
                try {
                    content.put("text", text);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                postToServer(text, message, "text", content);
            }

            @Override
            public void onError(int code, String error) {
                showToast(error);
            }
        }, buildTargetUser());
    }

    /**
     * The content is the url plus the online flag, and the type is "image" or "video" by isImage.
     * For images, the url passed in already carries the width and height.
     */
    private void sendMedia(boolean isImage, String url) {
        ChatMessages.sendMediaDefault(isImage, userId, url, onlineFlag, new AdapterValueCallback<AdapterMessage>() {
            @Override
            public void onSuccess(AdapterMessage message) {
                JSONObject content = new JSONObject();
                try {
                    content.put("url", url);
                    content.put("online", onlineFlag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                postToServer(url, message, isImage ? "image" : "video", content);
            }

            @Override
            public void onError(int code, String error) {
                showToast(error);
            }
        }, buildTargetUser());
    }

    private void sendVoiceMessage(String uploadedUrl) {
        // Appends the recorded length, so voiceDuration 7 gives url?duration=7. The server
        // receives the fixed text "语音" (voice) as the message content.
        String url = uploadedUrl + "?duration=" + voiceDuration;
        ChatMessages.sendVoice(url, voicePath, userId, voiceDuration, new AdapterValueCallback<AdapterMessage>() {
            @Override
            public void onSuccess(AdapterMessage message) {
                JSONObject content = new JSONObject();
                try {
                    content.put("url", url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                postToServer("语音", message, "voice", content);
            }

            @Override
            public void onError(int code, String error) {
                showToast(error);
            }
        }, buildTargetUser());
    }

    /**
     * Stores a paid dice or finger-guess result as a skill message; the server delivers it with
     * the payment.
     */
    private void sendSkillMessage(String skillType, String result) {
        // Adds a skill_type field to the Gson result and saves it as a skill message from the
        // current user. Unlike the other sends it does not go through postToServer. A result that
        // is not a JSON object is dropped after the stack trace is printed.
        try {
            JSONObject content = new JSONObject(result);
            content.put("skill_type", skillType);
            ChatMessages.saveMessage(ChatMessages.createSkillMessage(userId, content, buildTargetUser()), userId,
                    MyApplication.getInstance().getUserInfo().getUserId(), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the conversation: everything is marked read and the newest page is shown.
     */
    private void loadConversation() {
        // Called from initChatHeader while conversation is null. loadHistory runs only after the
        // conversation has been set here.
        AdapterClient.getInstance().chatManager().getConversation(userId, new AdapterValueCallback<AdapterConversation>() {
            @Override
            public void onSuccess(AdapterConversation result) {
                conversation = result;
                conversation.markAllMessagesAsRead();
                loadHistory();
            }

            @Override
            public void onError(int code, String error) {
                showToast(error);
            }
        });
    }

    /**
     * Puts the page of messages before the oldest one shown in front of the list.
     */
    private void loadHistory() {
        // Prepends each page so messages stays oldest first, and takes page.get(0) as the new
        // anchor, so pages are read as oldest first too. A full page of 20 keeps hasMoreHistory
        // true, while a page of 13 sets it false and the next pull shows the no-more-messages
        // toast.
        conversation.loadMoreMsgFromDB(userId, oldestMessage, pageSize, new AdapterValueCallback<List<AdapterMessage>>() {
            @Override
            public void onSuccess(List<AdapterMessage> page) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                hasMoreHistory = page.size() == pageSize;
                if (page.isEmpty()) {
                    return;
                }
                // Decided before oldestMessage changes. The first page jumps to the newest
                // message; a later page seeks by its own size so the message that was on top stays
                // in view.
                boolean first = oldestMessage == null;
                oldestMessage = page.get(0);
                messages.addAll(0, page);
                if (first) {
                    messageList.refreshSelectLast();
                } else {
                    messageList.refreshSeekTo(page.size());
                }
            }

            @Override
            public void onError(int code, String error) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                showToast(error);
            }
        });
    }


    /**
     * Service accounts and the "groupsending" id always pass, and chat types other than 1 pass.
     * For chatType 1 the peer's profile must be loaded (if it is missing, the profile is requested
     * and this attempt is refused), the sexes must differ (otherwise a toast shows and the screen
     * closes), the invite status must not be 3, and the peer must not have left.
     */
    private boolean checkCanSend() {
        String targetUserId = userId.replace("co.user.", "");
        if (ClubUtils.isServiceAccount(targetUserId)) {
            return true;
        }
        if (chatType == 1) {
            if ("groupsending".equals(userId)) {
                return true;
            }
            if (targetInfo == null) {
                presenter.loadUserInfo(userId.replace("co.user.", ""), callId);
                return false;
            }
            if (MyApplication.getInstance().getUserInfo().getSex() == targetInfo.getTargetSex()) {
                showToast("同性之间无法发送消息");
                finishActivity();
                return false;
            }
            if (targetInfo.getOpenInviteStatus() == 3) {
                // Status 3 means the chat has been opened. The toast asks the user to reach the
                // peer through the personal page, since these messages are cleared after 72 hours.
                showToast("请通过个人主页与对方联系吧，小酒馆消息记录将于72小时后清空");
                return false;
            }
            if (closed) {
                showToast("对方已退出小酒馆，无法发起互动");
                return false;
            }
        }
        return true;
    }


    private void openSystemNotification(SystemBarData systemBarData, View v) {
        WebviewActivity.start(getActivity(), systemBarData.getPmSystemNotificationUrl());
    }

    private void onRefreshRequested() {
        // Loads after a 600 ms delay on handler, and onPause cancels a pending load.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefreshFinished();
            }
        }, 600);
    }

    private void onRefreshFinished() {
        // With no conversation yet or no older page, it stops the spinner and shows the
        // no-more-messages toast instead of loading.
        if (conversation == null || !hasMoreHistory) {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), getResources().getString(R.string.no_more_messages), Toast.LENGTH_SHORT).show();
            return;
        }
        loadHistory();
    }

    private void onBackClick(View view) {
        exitIfInputClosed();
    }

    private void showChatMenu(View v) {
        if (targetInfo == null) return;
        if (getActivity() == null) return;
        // The menu is told whether any messages have been exchanged (talk count not 0). This
        // fragment receives its remark, report and quit actions.
        PubChatDialogFragment chatDialogFragment = PubChatDialogFragment.newInstance(targetInfo.getTalkCount() != 0);
        chatDialogFragment.setActionListener(this);
        chatDialogFragment.showIn(getChildFragmentManager());
    }

    private void saveRemark(final String remark) {
        // An empty remark is sent as the text "null", and showEditRemarkDialog opens such a remark
        // as an empty field.
        final String result = TextUtils.isEmpty(remark) ? "null" : remark;
        presenter.saveRemark(targetInfo.getTargetUserId(), result);
    }

    private void showRechargePage() {
        new RechargeDialogFragment().show(getChildFragmentManager(), "RechargeDialogFragment");
    }

    @Override
    public void onRemarkSaved(final String savedRemark) {
        // Updates the shared ChatHelper cache, the loaded profile and the title, so all three show
        // the new name.
        ChatHelper.getInstance().setRemark(String.valueOf(targetInfo.getTargetUserId()), savedRemark);
        targetInfo.setTargetUserRemark(savedRemark);
        titleText.setText(savedRemark);
    }

    @Override
    public void showRemoveError(String errorMessage) {
        showToast(errorMessage);
    }

    @Override
    public void onQuitPub() {
        if (targetInfo == null) return;
        // When the presenter removes the peer it calls onRemoveSuccess, which closes the screen.
        presenter.removeItem(targetInfo.getTargetUserId());
    }

    @Override
    public void showInsufficientBalance() {
        RechargeDialogFragment rechargeDialogFragment = new RechargeDialogFragment();
        rechargeDialogFragment.show(getChildFragmentManager(), "RechargeDialogFragment");
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        showToast(errorMessage);
    }

    @Override
    public void onSuccess(String url, int fileType, int width, int height, int duration) {
        // Width, height and duration come from the uploader and pass unchanged to
        // sendMediaMessage. A cancelled screen drops the result.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (exiting) {
                    return;
                }
                dismissLoadingDialog();
                sendMediaMessage(url, width, height, duration, fileType);
            }
        });
    }

    /**
     * Checks in order before the microphone check: profile loaded, checkCanSend, voice
     * verification for sex 2 users, no call already running (isEnabled), and at least one
     * exchanged message.
     */
    private void tryStartCall() {
        if (targetInfo == null) return;
        if (!checkCanSend()) return;
        if (MyApplication.getInstance().getUserInfo().getSex() == 2 && MyApplication.getInstance().getUserInfo().getIsVoiceOpen() == 0) {
            showToast("请在【我的】页面完成\"声音认证\"");
            return;
        }
        if (MyApplication.getInstance().isEnabled()) {
            showToast("正在通话中");
            return;
        }
        if (targetInfo.getTalkCount() <= 0) {
            showToast("先打个招呼再连麦吧");
            return;
        }
        checkMicPermissionThenCall();
    }


    @Override
    public void onUpdateSuccess(int openStatus) {
        // The invitee's answer: accepted (1) opens the chat (status 3, as pub_open_accept does on
        // the inviter's side), refused or timed out (2) leaves it as pub_open_reject does.
        if (targetInfo != null) {
            targetInfo.setOpenInviteStatus(openStatus == 1 ? 3 : 2);
            refreshInviteStatusIcon();
        }
    }

    @Override
    protected ProfilePresenter createPresenter() {
        return new ProfilePresenter();
    }

    protected void hideKeyboard() {
        // Does nothing when the window's soft input mode is STATE_HIDDEN or when no view has
        // focus.
        if ((getActivity().getWindow().getAttributes().softInputMode) != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void showEditRemarkDialog(String currentRemark, String title, int maxLength, String hint) {
        String remark = currentRemark;
        // The "null" that saveRemark stores for an empty remark opens as an empty field.
        if (remark.contains("null")) {
            remark = "";
        }
        EditTextInfoDialogFragment editTextInfoDialogFragment = new EditTextInfoDialogFragment(remark, title);
        editTextInfoDialogFragment.setMaxLength(maxLength);
        editTextInfoDialogFragment.setHint(hint);
        editTextInfoDialogFragment.showIn(getChildFragmentManager());
        editTextInfoDialogFragment.setSubmitListener(new EditTextInfoDialogFragment.TextSubmitListener() {
            @Override
            public void onSubmit(String text) {
                saveRemark(text);
            }
        });
    }

    /**
     * showTip adds a balance toast first. The dialog shows the peer's avatar from targetInfo, and
     * its confirm opens the recharge dialog.
     */
    private void showNoDiamondDialog(boolean showTip) {
        if (showTip) {
            showToast("钻石余额不足，请充值");
        }
        ChatNoDiamondDialog chatNoDiamondDialog = ChatNoDiamondDialog.newInstance(targetInfo.getTargetUserAvatar());
        chatNoDiamondDialog.setConfirmListener(() -> showRechargePage());
        chatNoDiamondDialog.show(getChildFragmentManager(), "ChatNoDiamondDialog");
    }

    /**
     * Reuses one dialog: it updates the text if the dialog is shown, shows it again if it is
     * hidden, or creates it the first time. The back-key listener is built only at creation, so
     * the type of that first upload decides the back behaviour for later uploads too. Unless that
     * type was 1 or 2, back asks to confirm leaving, because the video send would fail, and
     * confirming sets exiting and finishes the activity.
     */
    private void showUploadProgress(int type, String message) {
        if (activity.isFinishing()) {
            return;
        }
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.setMessage(message);
                loadingDialog.show();
            } else {
                loadingDialog.setMessage(message);
            }
        } else {
            loadingDialog = ProgressDialog.create(activity, message, false, new ProgressDialog.BackKeyListener() {
                @Override
                public boolean onBackKey() {
                    if (type != 2 && type != 1) {
                        CommonWarningDialog commonWarningDialog = new CommonWarningDialog(getActivity(), new CommonWarningDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                loadingDialog.dismiss();
                                exiting = true;
                                getActivity().finish();
                            }

                            @Override
                            public void cancel() {

                            }
                        }, "视频发送中，退出会导致视频发送失败");
                        commonWarningDialog.setConfirmLabel("退出");
                        commonWarningDialog.show();
                        return true;
                    }
                    return false;
                }
            });
            loadingDialog.show();
        }
    }

    /**
     * Drops reports with no totalSize or with currentSize past totalSize, and limits updates to one
     * every 200 ms. For example, 3,500,000 of 10,000,000 shows "上传中35%".
     */
    @Override
    public void onProgress(int fileType, long currentSize, long totalSize) {
        if (currentSize > totalSize || totalSize == 0) {
            return;
        }
        // The time check runs on the caller's thread before anything is posted, so dropped reports
        // cost no UI work.
        if (System.currentTimeMillis() - lastUploadProgressTime < 200) {
            return;
        }
        lastUploadProgressTime = System.currentTimeMillis();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (exiting) {
                    return;
                }
                // Multiplies before dividing in long arithmetic, so the percent rounds down: 999
                // of 1000 shows 99%.
                showUploadProgress(fileType, "上传中" + currentSize * 100 / totalSize + "%");
            }
        });
    }

    /**
     * Finishes the activity only when inputMenu.onBackPressed returns true.
     */
    public void exitIfInputClosed() {
        if (inputMenu.onBackPressed()) {
            getActivity().finish();
        }
    }

    /**
     * Sex 2 users never see the icon. For other users, status 0 shows the enabled icon once the
     * talk count reaches the invite threshold, 1 (waiting) shows the disabled icon, 2 (refused)
     * shows the enabled icon again, and 3 (open) hides it.
     */
    private void refreshInviteStatusIcon() {
        if (targetInfo == null || MyApplication.getInstance().getUserInfo().getSex() == 2) {
            imgOpenStatus.setVisibility(View.GONE);
            return;
        }

        if (targetInfo.getOpenInviteStatus() == 0) {
            if (targetInfo.getTalkCount() >= targetInfo.getOpenInviteTalkCount()) {
                imgOpenStatus.setVisibility(View.VISIBLE);
                ImageLoader.loadResourceImage(imgOpenStatus, R.mipmap.icon_invite_open_status_enable);
            } else {
                imgOpenStatus.setVisibility(View.GONE);
            }
        } else if (targetInfo.getOpenInviteStatus() == 1) {
            imgOpenStatus.setVisibility(View.VISIBLE);
            ImageLoader.loadResourceImage(imgOpenStatus, R.mipmap.icon_invite_open_status_disable);
        } else if (targetInfo.getOpenInviteStatus() == 2) {
            imgOpenStatus.setVisibility(View.VISIBLE);
            ImageLoader.loadResourceImage(imgOpenStatus, R.mipmap.icon_invite_open_status_enable);
        } else if (targetInfo.getOpenInviteStatus() == 3) {
            imgOpenStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSettingError(String errorMessage) {
        showToast(errorMessage);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Registers with EventBus and reads chatType (default 1), userId and from (default 0)
        // before calling super. onDestroy unregisters only when registered.
        EventBus.getDefault().register(this);
        arguments = getArguments();
        chatType = arguments.getInt("chatType", 1);
        userId = arguments.getString("userId");
        fromSource = arguments.getInt("from", 0);
        super.onActivityCreated(savedInstanceState);
    }

    protected void onBeforeHeaderInit() {

    }

    /**
     * Called from showUserInfo on each profile load, so the list setup and touch listener are set
     * again every time, while loadConversation runs only while conversation is null. The list
     * shows the messages field itself, so appending to it and refreshing updates the view.
     */
    protected void initChatHeader() {
        messageList.setConversationWithTitle(userId, chatType, null, null, targetInfo.getUserAvtar());
        messageList.setMsgList(messages);
        if (conversation == null) {
            loadConversation();
        }
        setMessageItemClickListener();
        messageList.getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                inputMenu.hideExtendMenu();
                // Returns false so the list still receives the touch and scrolls after the
                // keyboard and extension menu are hidden.
                return false;
            }
        });
        listenerReady = true;
    }

    /**
     * A null presenter closes the screen. Otherwise the path and length are kept for
     * sendVoiceMessage, and the file uploads to "pm/voice" as type 1, which onSuccess then routes
     * to the voice send.
     */
    protected void onRecordFinished(String voiceFilePath, int voiceTimeLength) {
        if (presenter == null) {
            activity.finish();
            return;
        }
        voicePath = voiceFilePath;
        voiceDuration = voiceTimeLength;
        onlineFlag = "0";
        MediaUploader.getInstance().uploadMedia("pm/voice", voiceFilePath, 1, this);
    }


    /**
     * Tapping a text bubble opens its image or video in VideoActivity unless
     * ClubUtils.isUrlExpired reports the url as expired. "ETM_SendPm" messages carry their type
     * and content as JSON in the content attribute. Text bubbles always report the tap as handled,
     * and other kinds return false.
     */
    protected void setMessageItemClickListener() {
        messageList.setItemClickListener(new EaseChatMessageList.MessageListener() {
            @Override
            public void onUsernameClick(String username) {
            }

            @Override
            public void onMessageResend(AdapterMessage message) {
                currentMessage = message;
            }

            @Override
            public boolean onBubbleClick(AdapterMessage message) {
                if (message.getType() == AdapterMessage.Type.TXT) {
                    String lastMessageType = "text";
                    String lastMessageContent = "";
                    try {
                        // If message_type is missing, both values keep their defaults "text" and
                        // "". If only message_content is missing, the type is read and the content
                        // stays "".
                        lastMessageType = message.getStringAttribute("message_type");
                        lastMessageContent = message.getStringAttribute("message_content");
                    } catch (AdapterException e) {
                        e.printStackTrace();
                    }
                    if (lastMessageType.contains("image")) {
                        if (!ClubUtils.isUrlExpired(lastMessageContent))
                            VideoActivity.startWithVideoUrlAndType(getActivity(), lastMessageContent, 0);
                    } else if (lastMessageType.contains("video")) {
                        if (!ClubUtils.isUrlExpired(lastMessageContent))
                            VideoActivity.startWithVideoUrlAndType(getActivity(), lastMessageContent, 0);
                    } else if (lastMessageType.contains("person_card")) {

                    } else if (lastMessageType.equals("ETM_SendPm")) {
                        try {
                            String content = message.getStringAttribute("content");
                            MessageBean messageBean = new Gson().fromJson(content, MessageBean.class);
                            String messageType = messageBean.getMessage_type();
                            String messageContent = messageBean.getMessage_content();
                            if (messageType.contains("image")) {
                                if (!ClubUtils.isUrlExpired(messageContent))
                                    VideoActivity.startWithVideoUrlAndType(getActivity(), messageContent, 0);

                            } else if (messageType.contains("video")) {
                                if (!ClubUtils.isUrlExpired(messageContent))
                                    VideoActivity.startWithVideoUrlAndType(getActivity(), messageContent, 0);
                            }
                        } catch (AdapterException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }

                return false;
            }

            @Override
            public void onAvatarClick(AdapterMessage message) {

            }

            // After the user confirms, the message's status goes back to CREATE and it is handed
            // to sendMessage again.
            @Override
            public boolean onBubbleLongClick(AdapterMessage message) {
                AdapterLog.i("EaseChatFragment", "onResendClick");
                new EaseAlertDialog(getContext(), R.string.resend, R.string.confirm_resend, null, new EaseAlertDialog.AlertDialogUser() {
                    @Override
                    public void onResult(boolean confirmed, Bundle bundle) {
                        if (!confirmed) {
                            return;
                        }
                        message.setStatus(AdapterMessage.Status.CREATE);
                        sendMessage(message);
                    }
                }, true).show();
                return true;
            }
        });
    }

    protected void initSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(() -> onRefreshRequested());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, once the view exists, and onDestroy unbinds.
        unbinder = ButterKnife.bind(this, view);
    }

    /**
     * Request 96 is the picker: the first selected item uploads as a video or an image with the
     * online flag "0". Requests 100 and 101 are camera results, which are copied to a file and
     * opened in the preview. The preview's result uploads with the online flag "1". Both video
     * paths pass 3 * 60 * 1000 = 180,000 ms.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 96) {
            List<MediaFile> medias = data.getParcelableArrayListExtra("selectMedias");
            if (medias != null && medias.size() > 0) {
                MediaFile mediaFile = medias.get(0);
                boolean isVideo = mediaFile.isVideo();
                if (isVideo) {
                    showUploadProgress(3, "处理中");
                    // onlineFlag is set before the upload starts because onSuccess reads it
                    // later, when it builds the message.
                    onlineFlag = "0";
                    MediaUploader.getInstance().uploadMediaInternal(
                            "pm/video", mediaFile.getPath(), 3, true, -1, 3 * 60 * 1000, this);
                } else {
                    showUploadProgress(2, "处理中");
                    onlineFlag = "0";
                    MediaUploader.getInstance().uploadMediaWithFlag("pm/images", mediaFile.getPath(), 2, true, this);
                }
            }
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // The camera wrote the photo to imageUri, so it is read from there. A video comes back
            // through data.getData().
            File file = getFileFromUri(getActivity(), imageUri);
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
            Uri videoUri = data.getData();
            File file = getFileFromUri(getActivity(), videoUri);
            if (file == null) {
                showToast("拍摄失败");
                return;
            }
            MultiMediaPreviewActivity.startForResult(this, file.getPath(), 3);
        } else if (requestCode == MultiMediaPreviewActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String path = data.getStringExtra("intent_path");
            // The preview's result type decides the folder: 2 uploads to "pm/images" and anything
            // else to "pm/video".
            int resultDataType = data.getIntExtra("result_data_type", 2);
            showUploadProgress(resultDataType, "处理中");
            onlineFlag = "1";
            String uploadFolder;
            if (resultDataType == 2) {
                uploadFolder = "pm/images";
            } else {
                uploadFolder = "pm/video";
            }
            MediaUploader.getInstance().uploadMediaInternal(
                    uploadFolder, path, resultDataType, true, 1600, 3 * 60 * 1000, this);
        }
    }

    /**
     * file Uris map straight to a File. content Uris are copied into the external cache dir under
     * their display name. Any other scheme, a failed query, or a missing cache dir gives null.
     */
    public static File getFileFromUri(Context context, Uri fileUri) {
        if (fileUri == null) {
            return null;
        }
        File file = null;
        if (fileUri.getScheme() != null) {
            if (fileUri.getScheme().equals(ContentResolver.SCHEME_FILE) &&
                    fileUri.getPath() != null) {
                file = new File(fileUri.getPath());
            } else if (fileUri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                ContentResolver contentResolver = context.getContentResolver();
                Cursor cursor = contentResolver.query(fileUri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String displayName = cursor.getString(
                            cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                    InputStream is = null;
                    try {
                        is = contentResolver.openInputStream(fileUri);
                        if (context.getExternalCacheDir() == null) {
                            return null;
                        }
                        // Keeps only the last path part of the display name and refuses empty
                        // names, "." and "..", so the copy is written directly inside the cache
                        // dir.
                        String fileName = displayName == null ? "" : new File(displayName).getName();
                        if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
                            return null;
                        }
                        File cacheFile = new File(context.getExternalCacheDir(), fileName);
                        FileOutputStream os = new FileOutputStream(cacheFile);
                        if (is == null) {
                            return null;
                        }
                        // The buffer size is available() kept between 8,192 and 1,048,576 bytes: 0
                        // gives 8,192, and 3,000,000 gives 1,048,576.
                        int len = 0;
                        // available() may report 0, so the buffer is never empty
                        byte[] bs = new byte[Math.max(Math.min(is.available(), 1024 * 1024), 8192)];//1M
                        while ((len = is.read(bs)) != -1) {
                            os.write(bs, 0, len);
                        }
                        file = cacheFile;
                        os.close();
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return file;
    }

    /**
     * Once storage permission is granted, it sets up the shared picker for one item, with cropping
     * and the camera, and starts it with request 96, which onActivityResult handles. The size
     * limits depend on mediaSource, and GIFs are filtered out when a video was asked for.
     */
    public void openImagePicker(boolean isImage) {
        ClubUtils.requestPermissionsForFragment(
                this,
                "获取手机图片和视频，需要您手机的存储权限",
                PermissionList.storagePermissions(),
                new ClubUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        //权限申请成功
                        ImagePickerHelper.getInstance()
                                .setSavePath("返回")
                                .setShowVideo(false)
                                .setPreviewEnabled(mediaSource == 0)
                                .setCameraEnabled(true)
                                .setPreviewEnabled(isImage)
                                .setFilterGif(!isImage)
                                .setMaxSize(mediaSource == 1 ? 10000L : 0L)
                                .setMinSize(mediaSource == 1 ? 60000L : 300000L)
                                .setMaxCount(1)
                                .setCropEnabled(true)
                                .setImageLoader(new GlideImageEngine());
                        Intent intent = new Intent(getActivity(), ImagePickerActivity.class);
                        startActivityForResult(intent, 96);
                    }

                    @Override
                    public void onDenied() {
                    }
                }
        );

    }

    /**
     * Unbinds the views, leaves EventBus, drops pending uiHandler messages so none run after the
     * fragment is gone, and clears the list before super.
     */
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

    /**
     * Status callback for sends. Each method redraws the list once listenerReady is set; success
     * and error also require finished to be false, while progress does not.
     */
    protected AdapterCallBack adapterCallBack = new AdapterCallBack() {

        @Override
        public void onSuccess() {
            if (listenerReady && !finished) {
                messageList.refreshMessages();
            }
        }

        @Override
        public void onProgress(int progress, String status) {
            if (listenerReady) {
                messageList.refreshMessages();
            }
        }

        @Override
        public void onError(int code, String error) {
            if (listenerReady && !finished) {
                messageList.refreshMessages();
            }
        }
    };

    protected void sendEmojiMessage(String emojiContent, String identityCode) {
        AdapterMessage message = EaseCommonUtils.createExpressionMessage(userId, emojiContent, identityCode);
        sendMessage(message);
    }

    protected void sendMessage(AdapterMessage message) {
    }

    @Override
    public void showDiamondBalance(String diamond) {
        // Writes the fresh balance into the shared user data and saves it, so hasEnoughDiamond and
        // the call checks read the new value.
        UserData userData = MyApplication.getInstance().getUserData();
        userData.getUserInfo().setAssetDiamond(diamond);
        MyApplication.getInstance().updateUserData(userData);
    }

    @Override
    public void onSettingUpdated() {
        // The open invite was sent and now waits for the answer.
        if (targetInfo != null) {
            targetInfo.setOpenInviteStatus(1);
            refreshInviteStatusIcon();
        }
    }

    @Override
    public void onPaySuccess(int faceType, int idex) {
        // Face type 5 rebuilds the dice with the paid value, and any other type rebuilds the
        // finger guess. The payment itself came from onDiceClicked (5) or onFingerClicked (7).
        if (faceType == 5) {
            EaseDice easeDice = new EaseDice(idex, 1);
            Gson gson = new Gson();
            onDiceResult(gson.toJson(easeDice));
        } else {
            EaseFinger easeFinger = new EaseFinger(idex);
            Gson gson = new Gson();
            onFingerResult(gson.toJson(easeFinger));

        }
    }

    private void onDiceResult(String diceResult) {
        sendSkillMessage("interaction_dice", diceResult);
    }

    private void onFingerResult(String fingerResult) {
        sendSkillMessage("finger_guess", fingerResult);
    }

    @Override
    public void setUploading(boolean cancelled) {
        // Lets the uploader set exiting. true makes the upload callbacks stop touching the UI.
        exiting = cancelled;
    }

    /**
     * Closes when userId is missing. Otherwise it finds the views, wires the input menu's actions,
     * sets the warning banner and builds uiHandler.
     */
    @Override
    protected void initView() {
        if (TextLengthUtils.isEmptyOrNull(userId)) {
            activity.finish();
            return;
        }
        titleText = (TextView) getView().findViewById(R.id.tv_title);
        backButton = (LinearLayout) getView().findViewById(R.id.rl_btn_back);
        rightMenu = (LinearLayout) getView().findViewById(R.id.layout_right_menu);
        voiceRecorderView = (EaseVoiceRecorderView) getView().findViewById(R.id.voice_recorder);
        messageList = (EaseChatMessageList) getView().findViewById(R.id.message_list);
        // Nicknames show only for chat types other than 1.
        if (chatType != 1)
            messageList.setShowUserNick(true);
        listView = messageList.getListView();
        inputMenu = (EaseChatInputMenu) getView().findViewById(R.id.input_menu);
        inputMenu.init();
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {

            private void openRechargeDialog() {
                RechargeDialogFragment.newInstance("0").show(getChildFragmentManager(), "RechargeDialogFragment");
            }

            @Override
            public void onGiftClicked() {
                if (getActivity() == null) return;
                if (!checkCanSend()) return;
                // Gifts only apply to chatType 1. A sex 1 user without VIP gets the recharge
                // notice instead of the gift dialog, and closing the gift dialog opens the
                // recharge dialog.
                if (chatType == 1) {
                    prepareCall();
                    if (MyApplication.getInstance().getUserInfo().getSex() == 1 && MyApplication.getInstance().getUserInfo().getVip() == 0) {
                        new RechargeNoticeDialog(getActivity(), () -> {
                            openRechargeDialog();
                        }).show();
                        return;
                    }
                    GiftDialogFragment giftDialogFragment = GiftDialogFragment.newChatOrderInstance(targetInfo.getTargetUserId(), callId);
                    giftDialogFragment.setCallback(new GiftDialogFragment.GiftSendListener() {
                        @Override
                        public void onGiftSend(GiftTemplateData giftTemplateData, int resultCode, GiftSendData giftSendData) {
                            messageList.refreshSelectLast();
                        }

                        @Override
                        public void onClose() {
                            new RechargeDialogFragment().show(getChildFragmentManager(), "RechargeDialogFragment");
                        }
                    });
                    giftDialogFragment.show(getChildFragmentManager(), "GiftDialogFragment");
                }
            }

            // Returns whether the voice input may open. Without the microphone permission it asks
            // for it and returns false, so the user taps again after granting. Then come the send
            // check, the diamond check (skipped for service accounts) and voice verification for
            // sex 2 users.
            @Override
            public boolean onVoiceBtnClicked() {
                if (ContextCompat.checkSelfPermission(getActivity(), PermissionList.audioPermissions()[0]) != PackageManager.PERMISSION_GRANTED) {
                    // 请求
                    ClubUtils.requestPermissionsForActivity(
                            getActivity(),
                            "语音功能需要手机的麦克风权限",
                            PermissionList.audioPermissions(),
                            new ClubUtils.PermissionCallback() {
                                @Override
                                public void onGranted() {

                                }

                                @Override
                                public void onDenied() {
                                    DialogUtils.createConfirmDialog(activity, "去申请录音权限", "录音权限被你禁止了，是否要去重新设置？", (dialog, which) ->
                                    {
                                        goToSettings(dialog, which);
                                    }).show();
                                }

                                private void goToSettings(DialogInterface dialog, int which) {
                                    ClubUtils.openAppSettings(activity);
                                    dialog.dismiss();
                                }
                            }
                    );
                    return false;
                }
                if (!checkCanSend()) return false;
                if (!ClubUtils.isServiceAccount(userId.replace("co.user.", "")) && !hasEnoughDiamond()) {
                    showNoDiamondDialog(true);
                    return false;
                }
                if (MyApplication.getInstance().getUserInfo().getSex() == 2 && MyApplication.getInstance().getUserInfo().getIsVoiceOpen() == 0) {
                    showToast("请在【我的】页面完成\"声音认证\"");
                    return false;
                }

                return true;
            }

            @Override
            public void onCallClicked() {
                tryStartCall();
            }

            @Override
            public void onVideoClicked() {

            }

            @Override
            public void onDiceClicked() {
                if (!checkCanSend()) return;
                Random random = new Random();
                // nextInt(6) gives 0 to 5, so the roll is 1 to 6. It is paid for with face type 5
                // and comes back through onPaySuccess, which sends it.
                int idex = random.nextInt(6) + 1;
                EaseDice easeDice = new EaseDice(idex, 1);
                Gson gson = new Gson();
                String diceContent = gson.toJson(easeDice);
                JSONObject jsonObject = new JSONObject();
                String diceMsg = null;
                try {
                    jsonObject.put("message_type", "interaction_dice");
                    jsonObject.put("message_content", diceContent);
                    diceMsg = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                prepareCall();
                presenter.payForSkill(targetInfo.getTargetUserId(), 5, diceMsg, idex, callId);
            }

            @Override
            public void onFingerClicked() {
                if (!checkCanSend()) return;
                Random random = new Random();
                // nextInt(3) gives 0, 1 or 2, and face type 7 pays for it.
                int idex = random.nextInt(3);
                EaseFinger easeFinger = new EaseFinger(idex);
                Gson gson = new Gson();
                String diceContent = gson.toJson(easeFinger);
                JSONObject jsonObject = new JSONObject();
                String diceMsg = null;
                try {
                    jsonObject.put("message_type", "finger_guess");
                    jsonObject.put("message_content", diceContent);
                    diceMsg = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                prepareCall();
                presenter.payForSkill(targetInfo.getTargetUserId(), 7, diceMsg, idex, callId);
            }

            @Override
            public void onGameClicked() {
            }

            @Override
            public void onTyping(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onPhotoClicked() {
                if (getActivity() == null) return;
                if (!checkCanSend()) return;
                // Offers four options. Live video and live photo use the camera after the diamond
                // and permission checks, and live video is also refused during a call. Normal
                // photo and video open the picker.
                CameraDialogFragment cameraDialogFragment = CameraDialogFragment.newInstance(userId);
                cameraDialogFragment.show(getChildFragmentManager(), "CameraDialogFragment");
                cameraDialogFragment.setOnOptionSelectedListener(new CameraDialogFragment.CameraOptionListener() {
                    @Override
                    public void onLiveVideoSelected() {
                        if (!ClubUtils.isServiceAccount(userId.replace("co.user.", "")) && !hasEnoughDiamond()) {
                            showNoDiamondDialog(true);
                            return;
                        }
                        if (MyApplication.getInstance().isEnabled()) {
                            showToast("通话中，无法拍摄视频");
                            return;
                        }
                        ClubUtils.requestPermissionsForActivity(
                                getActivity(),
                                "拍照功能需要手机的相机权限",
                                PermissionList.cameraPermissions(),
                                new ClubUtils.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        mediaSource = 0;
                                        launchCapture(false);
                                    }

                                    @Override
                                    public void onDenied() {
                                        DialogUtils.createConfirmDialog(activity, "去申请权限", "相机权限被你禁止了，无法完成拍照功能，是否要去重新设置？",
                                                (dialog, which) -> {
                                                    goToSettings(dialog, which);
                                                }).show();
                                    }

                                    private void goToSettings(DialogInterface dialog, int which) {
                                        ClubUtils.openAppSettings(activity);
                                        dialog.dismiss();
                                    }
                                }
                        );
                    }

                    @Override
                    public void onLivePicSelected() {
                        if (!ClubUtils.isServiceAccount(userId.replace("co.user.", "")) && !hasEnoughDiamond()) {
                            showNoDiamondDialog(true);
                            return;
                        }
                        ClubUtils.requestPermissionsForActivity(
                                getActivity(),
                                "拍照功能需要手机的相机权限",
                                PermissionList.cameraPermissions(),
                                new ClubUtils.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        mediaSource = 0;
                                        launchCapture(true);
                                    }

                                    @Override
                                    public void onDenied() {
                                        DialogUtils.createConfirmDialog(activity, "去申请权限", "相机权限被你禁止了，无法完成拍照功能，是否要去重新设置？",
                                                (dialog, which) -> {
                                                    goToSettings(dialog, which);
                                                }).show();
                                    }

                                    private void goToSettings(DialogInterface dialog, int which) {
                                        ClubUtils.openAppSettings(activity);
                                        dialog.dismiss();
                                    }
                                }
                        );
                    }

                    @Override
                    public void onNormalPicSelected() {
                        if (!ClubUtils.isServiceAccount(userId.replace("co.user.", "")) && !hasEnoughDiamond()) {
                            showNoDiamondDialog(true);
                            return;
                        }
                        mediaSource = 0;
                        openImagePicker(true);
                    }

                    @Override
                    public void onNormalVideoSelected() {
                        if (!ClubUtils.isServiceAccount(userId.replace("co.user.", "")) && !hasEnoughDiamond()) {
                            showNoDiamondDialog(true);
                            return;
                        }
                        mediaSource = 0;
                        openImagePicker(false);
                    }
                });
            }

            @Override
            public void onSendMessage(String content) {
                if (!ClickThrottle.isFastClick()) {
                    // ClickThrottle drops fast repeats. Blank text is ignored, and the trimmed
                    // text is sent after checkCanSend and the diamond check.
                    if (content.trim().length() < 1) {
                        return;
                    }
                    if (!checkCanSend()) {
                        return;
                    }
                    if (!ClubUtils.isServiceAccount(userId.replace("co.user.", "")) && !hasEnoughDiamond()) {
                        showNoDiamondDialog(true);
                        return;
                    }
                    sendText(content.trim());
                }
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // The recorder view handles the press, and its completion callback starts the
                // upload through onRecordFinished.
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.RecordCallback() {
                    @Override
                    public void onRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        onRecordFinished(voiceFilePath, voiceTimeLength);
                    }
                });
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon easeEmojicon) {
                sendEmojiMessage(easeEmojicon.getName(), easeEmojicon.getIdentityCode());
            }
        });
        swipeRefreshLayout = messageList.getSwipeRefreshLayout();
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Keeps the keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        VersionData versionData = MyApplication.getInstance().getVersionData();
        String targetUserId = userId.replace("co.user.", "");
        // Service-account chats always show a fixed warning image. Other chats show the system
        // notice from the version data when it is switched on, and hide the banner when it is off.
        if (ClubUtils.isServiceAccount(targetUserId)) {
            layoutWarn.setVisibility(View.VISIBLE);
            ImageLoader.loadResourceImage(layoutWarn, R.mipmap.bg_service_warnning);
        } else if (versionData != null) {
            // The notice JSON is parsed into SystemBarData. The banner opens a web page on click
            // only when its url is set and is not the text "null".
            SystemBarData systemBarData = new Gson().fromJson(versionData.getSystemNotificationBarContent(), SystemBarData.class);
            if (systemBarData.getIsPmSystemNotificationOpen() == 1) {
                //显示banner
                layoutWarn.setVisibility(View.VISIBLE);
                ImageLoader.loadThumbnail(layoutWarn, systemBarData.getPmSystemNotificationTitle());
                //图片点击
                if (systemBarData.getPmSystemNotificationUrl() != null && !"null".equals(systemBarData.getPmSystemNotificationUrl())) {
                    layoutWarn.setOnClickListener(v -> openSystemNotification(systemBarData, v));
                }
            } else {
                //不显示banner
                layoutWarn.setVisibility(View.GONE);
            }
        }
        // Handler codes: 1 shows or hides the guide menu from a chat-count event, 2 closes after
        // the peer removed the chat, 3 dismisses the progress dialog, 5 redraws the talk count, 7
        // hides the free view, 8 marks the peer as gone, 9 shows a received invite, 10 marks the
        // invite refused and 11 marks the chat open. Codes 0 and 4 do nothing.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        break;
                    case 1:
                        int chatCount = msg.getData().getInt("chatCount");
                        if (chatCount == 1) {
                            // If the input field has focus, the keyboard is hidden before the
                            // guide menu shows.
                            if (inputMenu.getPrimaryMenu().getEditText().hasFocus()) {
                                ClubUtils.hideKeyboard(inputMenu.getPrimaryMenu().getEditText(), activity);
                            }
                            inputMenu.showGuideMenu(true, 1);
                        } else if (chatCount == 2) {
                            inputMenu.showGuideMenu(false, 1);
                        }
                        break;
                    case 2:
                        showToast("对方已与你解除聊天关系");
                        activity.finish();
                        break;
                    case 3:
                        dismissProgress();
                        break;
                    case 4:
                        break;
                    case 5:
                        if (tvChatCount == null) {
                            return;
                        }
                        tvChatCount.setVisibility(View.VISIBLE);
                        String str = "消息数" + targetInfo.getTalkCount() + "条";
                        SpannableString spannableString = new SpannableString(str);
                        // Colours only the number: for 12 the text "消息数12条" gets the span from
                        // index 3 to 5.
                        int i = str.indexOf(String.valueOf(targetInfo.getTalkCount()));
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF335A")), i, i + String.valueOf(targetInfo.getTalkCount()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvChatCount.setText(spannableString);
                        refreshInviteStatusIcon();
                        break;
                    case 7:
                        inputMenu.setFreeViewShow(false);
                        break;
                    case 8:
                        closed = true;
                        messageList.refreshMessages();
                        break;
                    case 9:
                        if (targetInfo == null) return;
                        messageList.refreshMessages();
                        // The invitee's dialog uses 300 as its remaining seconds, the value
                        // showUserInfo takes from getOpenInviteAcceptLeftSeconds. A timeout counts
                        // as refusal through onUpdateSuccess(2).
                        OpenInviteDialog pubOpenInviteDialog = new OpenInviteDialog(activity, false, targetInfo.getOpenInviteGiftName(), targetInfo.getOpenInviteGiftPrice(), 300);
                        pubOpenInviteDialog.setActionListener(new OpenInviteDialog.ActionListener() {
                            @Override
                            public void onTimeout() {
                                onUpdateSuccess(2);
                            }

                            @Override
                            public void onConfirm() {
                                presenter.updateStatus(targetInfo.getTargetUserId(), 1);
                            }

                            @Override
                            public void onCancel() {
                                presenter.updateStatus(targetInfo.getTargetUserId(), 2);
                            }
                        });
                        pubOpenInviteDialog.show();
                        // falls through
                    case 10:
                        // Code 9 also reaches here, so a newly received invite also sets status 2
                        // and redraws the icon and the list.
                        targetInfo.setOpenInviteStatus(2);
                        refreshInviteStatusIcon();
                        messageList.refreshMessages();
                        break;
                    case 11:
                        // The peer accepted, so status 3 hides the invite icon, and closed now
                        // makes checkCanSend refuse sends.
                        closed = true;
                        targetInfo.setOpenInviteStatus(3);
                        refreshInviteStatusIcon();
                        messageList.refreshMessages();
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };
    }


    /**
     * Closes when userId is missing. Otherwise it sets up the input menu for this chat, shows the
     * free view to sex 2 users when ClubUtils.findEaseBackData has an entry for the pair, and sets
     * the click listeners.
     */
    @Override
    protected void initData() {
        if (TextLengthUtils.isEmptyOrNull(userId)) {
            activity.finish();
            return;
        }

        inputMenu.setChatInfo(chatType, userId);
        if (MyApplication.getInstance().getUserInfo().getSex() == 2
                && ClubUtils.findEaseBackData(MyApplication.getInstance().getUserInfo().getUserId(), userId.replace("co.user.", "")) != null) {
            inputMenu.setFreeViewShow(true);
        } else {
            inputMenu.setFreeViewShow(false);
        }
        inputMenu.showGuideMenu(false, 1);
        backButton.setOnClickListener(this::onBackClick);
        rightMenu.setOnClickListener(this::showChatMenu);
        initSwipeRefresh();
        imgOpenStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sender's invite dialog opens only at status 0 or 2, and only once the talk
                // count meets the threshold. Confirming calls updateSetting, which leads to
                // onSettingUpdated and status 1.
                if (targetInfo.getOpenInviteStatus() == 0 || targetInfo.getOpenInviteStatus() == 2) {
                    if (targetInfo.getTalkCount() >= targetInfo.getOpenInviteTalkCount()) {
                        OpenInviteDialog pubOpenInviteDialog = new OpenInviteDialog(activity, true, targetInfo.getOpenInviteGiftName(),
                                targetInfo.getOpenInviteGiftPrice(), 0);
                        pubOpenInviteDialog.setActionListener(new OpenInviteDialog.ActionListener() {
                            @Override
                            public void onTimeout() {

                            }

                            @Override
                            public void onConfirm() {
                                presenter.updateSetting(targetInfo.getTargetUserId());
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        pubOpenInviteDialog.show();
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pub_ease_fragment_chat, container, false);
    }

    /**
     * Runs on each profile load. It stores the profile, caches the peer in ChatHelper, shows the
     * name and the menu, picks the call icon, marks the chat closed if the peer was deleted, and
     * sets up the list. Sex 2 users with a waiting invite (status 1) get the accept dialog with
     * the seconds left.
     */
    @Override
    public void showUserInfo(PubUserInfoBean t) {
        targetInfo = t;
        // A null profile leaves targetInfo null, so the checks that need it keep refusing until a
        // later load.
        if (targetInfo == null) return;
        MemberData memberData = new MemberData(String.valueOf(t.getTargetUserId()), t.getTargetUserNickname(), t.getTargetUserAvatar(), t.getTargetSex(), 0, 0);
        ChatHelper.getInstance().updateMember(memberData);
        titleText.setText(t.getTargetUserNickname());
        titleText.setVisibility(View.VISIBLE);
        rightMenu.setVisibility(View.VISIBLE);
        if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
            if (t.getTargetSex() == 2) {
                // Sex 1 users chatting with sex 2 see a free or busy call icon depending on the
                // peer's voice setting. Every other pairing gets the plain icon.
                inputMenu.setVoiceIcon(t.getTargetVoiceOpen() == 1 ? R.mipmap.club_icon_message_chat_call_free : R.mipmap.club_icon_message_chat_call_busy);
            } else {
                inputMenu.setVoiceIcon(R.mipmap.club_icon_message_chat_call);
            }
        } else {
            inputMenu.setVoiceIcon(R.mipmap.club_icon_message_chat_call);
        }

        inputMenu.setVideoIcon(-1);
        inputMenu.setGameIcon(-1);
        if (t.getDeleted() == 1) closed = true;
        onBeforeHeaderInit();
        initChatHeader();
        if (t.getTalkCount() != 0) {
            tvChatCount.setVisibility(View.VISIBLE);
            String str = "消息数" + t.getTalkCount() + "条";
            SpannableString spannableString = new SpannableString(str);
            int i = str.indexOf(String.valueOf(t.getTalkCount()));
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF335A")), i, i + String.valueOf(t.getTalkCount()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvChatCount.setText(spannableString);
        }

        refreshInviteStatusIcon();
        if (t.getOpenInviteStatus() == 1 && MyApplication.getInstance().getUserInfo().getSex() == 2) {
            OpenInviteDialog pubOpenInviteDialog = new OpenInviteDialog(activity, false, t.getOpenInviteGiftName(),
                    t.getOpenInviteGiftPrice(), t.getOpenInviteAcceptLeftSeconds());
            pubOpenInviteDialog.setActionListener(new OpenInviteDialog.ActionListener() {
                @Override
                public void onTimeout() {
                    onUpdateSuccess(2);
                }

                @Override
                public void onConfirm() {
                    presenter.updateStatus(t.getTargetUserId(), 1);
                }

                @Override
                public void onCancel() {
                    presenter.updateStatus(t.getTargetUserId(), 2);
                }
            });
            pubOpenInviteDialog.show();
        }
        if (t.getOpenInviteStatus() == 2 && MyApplication.getInstance().getUserInfo().getSex() == 2) {
            ChatHelper.getInstance().getStoredName(String.valueOf(t.getTargetUserId()));
        }
    }

    /**
     * Redraws the list, reloads the balance and the profile, and joins the chat manager and the
     * message listeners. onPause undoes the last two.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (listenerReady) {
            messageList.refreshMessages();
        }
        presenter.loadDiamondBalance();
        String targetUserId = userId.replace("co.user.", "");
        presenter.loadUserInfo(targetUserId, callId);
        ChatManager.getInstance().addActivity(getActivity());
        AdapterClient.getInstance().chatManager().addMessageListener(this);
        if (presenter == null) {
            activity.finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AdapterClient.getInstance().chatManager().removeMessageListener(this);
        ChatManager.getInstance().removeActivity(getActivity());
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Keeps only messages to or from this peer, skips cmd and call_invite types, and appends and
     * marks each remaining message read. For sex 2 users outside service chats, each counted
     * message adds one to the talk count and one diamond to the local balance. Counted messages
     * are text, image, video and ETM_SendPm messages (except invitation text containing "连麦邀请")
     * and voice messages. Gift, dice and finger messages reload the balance from the server
     * instead.
     */
    @Override
    public void onMessageReceived(List<AdapterMessage> messages) {
        for (AdapterMessage message : messages) {
            String username = null;
            username = message.getFrom();
            // username is the sender, so the first and third tests are the same; a message passes
            // when either its sender or its recipient is this peer.
            if (!username.equals(userId) && !message.getTo().equals(userId) && !message.getFrom().equals(userId)) {
                continue;
            }
            // Defaults to "text" when the attribute is missing.
            String receivedType = message.getStringAttribute("message_type", "text");
            if ("cmd".equals(receivedType) || "call_invite".equals(receivedType)) {
                continue;
            }
            this.messages.add(message);
            messageList.refreshSelectLast();
            if (conversation != null) conversation.markMessageAsRead(message.getMsgId());
            String lastMessageType = "text";
            if (message.getType() == AdapterMessage.Type.TXT) {
                try {
                    lastMessageType = message.getStringAttribute("message_type");
                    UserData userData = MyApplication.getInstance().getUserData();
                    if (message.getChatType() == AdapterMessage.ChatType.Chat) {
                        if (!ClubUtils.isServiceAccount(userId.replace("co.user.", "")) && userData.getUserInfo().getSex() == 2) {
                            if (lastMessageType.equals("text") || lastMessageType.contains("image") || lastMessageType.contains("video") || lastMessageType.contains("ETM_SendPm")) {
                                boolean needCount = true;
                                if (message.getType() == AdapterMessage.Type.TXT) {
                                    try {
                                        String interactionInfo = message.getStringAttribute("message_content");
                                        if (interactionInfo.contains("连麦邀请")) {
                                            needCount = false;
                                        }
                                    } catch (AdapterException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (needCount && targetInfo != null) {
                                    targetInfo.setTalkCount(targetInfo.getTalkCount() + 1);
                                    uiHandler.sendEmptyMessage(5);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // ClubUtils.addDecimal adds one to the balance text,
                                            // and the result is saved as the user data for the
                                            // whole app.
                                            String addResult = ClubUtils.addDecimal(userData.getUserInfo().getAssetDiamond(), "1");
                                            userData.getUserInfo().setAssetDiamond(addResult);
                                            MyApplication.getInstance().updateUserData(userData);
                                        }
                                    });
                                }
                            } else if (lastMessageType.equals("gift") || lastMessageType.equals("interaction_dice") || lastMessageType.equals("finger_guess")) {
                                presenter.loadDiamondBalance();
                            }
                        }
                    }
                } catch (AdapterException e) {
                    e.printStackTrace();
                }
            } else if (message.getType() == AdapterMessage.Type.VOICE) {
                UserData userData = MyApplication.getInstance().getUserData();
                if (targetInfo != null && !ClubUtils.isServiceAccount(userId.replace("co.user.", ""))
                        && userData.getUserInfo().getSex() == 2) {
                    targetInfo.setTalkCount(targetInfo.getTalkCount() + 1);
                    uiHandler.sendEmptyMessage(5);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String addResult = ClubUtils.addDecimal(userData.getUserInfo().getAssetDiamond(), "1");
                            userData.getUserInfo().setAssetDiamond(addResult);
                            MyApplication.getInstance().updateUserData(userData);
                        }
                    });
                }
            }
        }
    }


    /**
     * For chatType 1 only, maps commands about this peer to handler codes: quit_pub to 8,
     * remove_pm_record to 2, pub_open_invite to 9, pub_open_reject to 10 and pub_open_accept to
     * 11. The handler then does the UI work on the main thread.
     */
    @Override
    public void onCmdMessageReceived(List<AdapterMessage> messages) {
        for (AdapterMessage message : messages) {
            String username = null;
            username = message.getFrom();
            if (!username.equals(userId) && !message.getTo().equals(userId) && !message.getFrom().equals(userId)) {
                continue;
            }
            try {
                String cmdContent = message.getStringAttribute("message_type");
                if (chatType == 1) {
                    if ("quit_pub".equals(cmdContent)) {
                        uiHandler.sendEmptyMessage(8);
                    } else if ("remove_pm_record".equals(cmdContent)) {
                        uiHandler.sendEmptyMessage(2);
                    } else if ("pub_open_invite".equals(cmdContent)) {
                        uiHandler.sendEmptyMessage(9);
                    } else if ("pub_open_reject".equals(cmdContent)) {
                        uiHandler.sendEmptyMessage(10);
                    } else if ("pub_open_accept".equals(cmdContent)) {
                        uiHandler.sendEmptyMessage(11);
                    }
                }
            } catch (AdapterException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMessageSend(AdapterMessage message) {
        // The user's own sends in this chat are appended and the list scrolls to the end, since
        // the list shows messages directly.
        if (message.getFrom().equals(userId) || message.getTo().equals(userId)) {
            messages.add(message);
            messageList.refreshSelectLast();
        }
    }

    @Override
    public void onMessageDelivered(List<AdapterMessage> messages) {
        // These status callbacks only redraw the list, and their lists are not merged into
        // messages.
        if (listenerReady) {
            messageList.refreshMessages();
        }
    }

    @Override
    public void onMessageRead(List<AdapterMessage> messages) {
        if (listenerReady) {
            messageList.refreshMessages();
        }
    }

    @Override
    public void onMessageChanged(AdapterMessage message, Object change) {
        if (listenerReady) {
            messageList.refreshMessages();
        }
    }

    @Override
    public void onMessageRecalled(List<AdapterMessage> messages) {
        if (listenerReady) {
            messageList.refreshMessages();
        }
    }

    @Override
    public void onReport() {
        // Opens the report page with the peer's id in both id slots and source 2.
        if (targetInfo != null) {
            ReportActivity.start(activity, String.valueOf(targetInfo.getTargetUserId()), targetInfo.getTargetSex(),
                    targetInfo.getTargetUserAvatar(), targetInfo.getTargetUserNickname(), String.valueOf(targetInfo.getTargetUserId()), 2);
        }
    }

    @Override
    public void onRemoveSuccess() {
        activity.finish();
    }

    /**
     * Events for another user are ignored, while events with no user id, or arriving before the
     * profile, are handled. Type 1 shows the menu, 2 closes, 3 offers recharge to non-VIP users, 4
     * passes the chat count to handler code 1, 5 and 6 toast a rejected or failed send, 8 toasts
     * the event text, 9 and 12 hide the free view, 10 resets the input menu, and 14 scrolls to the
     * end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatStateEvent event) {
        if (targetInfo != null &&
                !TextLengthUtils.isEmptyOrNull(event.getUserId())
                && !event.getUserId().equals(String.valueOf(targetInfo.getTargetUserId()))) {
            return;
        }
        // ThreadMode.MAIN already delivers on the main thread, so runOnUiThread runs the block at
        // once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.getType() == 1) {
                    if (targetInfo == null) return;
                    rightMenu.setVisibility(View.VISIBLE);
                } else if (event.getType() == 2) {
                    activity.finish();
                } else if (event.getType() == 3) {
                    if (targetInfo == null) return;
                    if (MyApplication.getInstance().getUserInfo().getVip() <= 0) {
                        if (getActivity() == null) return;
                        showNoDiamondDialog(false);
                    }

                } else if (event.getType() == 4) {
                    if (uiHandler != null) {
                        Message msg = new Message();
                        msg.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putInt("chatCount", event.getCount());
                        msg.setData(bundle);
                        uiHandler.sendMessage(msg);
                    }
                } else if (event.getType() == 5) {
                    showToast("您的内容涉嫌违规，请重新编辑");
                    messageList.refreshMessages();
                } else if (event.getType() == 6) {
                    showToast("内容发送失败，请重新发送");
                    messageList.refreshMessages();
                } else if (event.getType() == 7) {
                } else if (event.getType() == 8) {
                    showToast(event.getMessage());
                } else if (event.getType() == 9) {
                    uiHandler.sendEmptyMessage(7);
                } else if (event.getType() == 10) {
                    inputMenu.resetMenu();
                    messageList.refreshMessages();
                } else if (event.getType() == 12) {
                    messageList.refreshMessages();
                    uiHandler.sendEmptyMessage(7);
                } else if (event.getType() == 13) {
                } else if (event.getType() == 14) {
                    messageList.refreshSelectLast();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshListEvent event) {
        // Uses the same peer filter as the chat-state event, then scrolls to the newest message.
        if (targetInfo != null &&
                !TextLengthUtils.isEmptyOrNull(event.getUserId())
                && !event.getUserId().equals(String.valueOf(targetInfo.getTargetUserId()))) {
            return;
        }
        messageList.refreshSelectLast();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserUpdateEvent event) {
        // Reloads the profile only once one has already been shown.
        if (targetInfo != null) {
            presenter.loadUserInfo(userId.replace("co.user.", ""), callId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageErrorEvent event) {
        // Only an error for this peer whose text contains "余额不足" (insufficient balance) reaches
        // the dialog, and only for non-VIP users, with no toast.
        if (targetInfo != null && String.valueOf(targetInfo.getTargetUserId()).equals(event.getUserId())) {
            if (event.getMessage().contains("余额不足")) {
                if (targetInfo != null) {
                    if (MyApplication.getInstance().getUserInfo().getVip() <= 0) {
                        //弹出钻石不足对话框
                        if (getActivity() == null) return;
                        showNoDiamondDialog(false);
                    }
                }
            }
        }
    }

    /**
     * With no thread mode the subscriber runs on the posting thread, and it reloads only while the
     * fragment is attached and has a presenter.
     */
    @Subscribe
    public void onEvent(BalanceEvent balanceChangedEvent) {
        if (getActivity() != null && presenter != null) {
            presenter.loadDiamondBalance();
        }
    }

    @Subscribe
    public void onEvent(ChatAnimationEvent chatAnimationEvent) {

    }

    /**
     * Shows the prize from a luck pool event in a winner dialog while the fragment is attached.
     * Like the balance event, it runs on the posting thread.
     */
    @Subscribe
    public void onEvent(LuckPondEvent luckPondEvent) {
        if (getActivity() != null && presenter != null) {
            new LuckyBoxWinnerDialog(getActivity(), String.valueOf(luckPondEvent.getPrize())).show();
        }
    }
}
