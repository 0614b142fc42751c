/*
 * Runs one voice call tied to a game, from ringing or matching, through the in-call game page, to
 * the end screen. Call signalling travels as command chat messages built in sendCallSignal and
 * comes back as BaseEvent objects on the EventBus. Audio goes through an RtcEngine channel, joined
 * only after onGenerateVoiceToken returns a token. CallTimerHandler on the main looper drives the
 * ring timeout and the cycle of dialling match candidates one by one. Once the peer joins, the
 * game is downloaded or reused from cache and served into the WebView from local files, billing
 * runs once a minute off the chronometer, and every end path goes through endCall.
 */
package com.norviza.clubprogram.view.club.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.chat.helper.ChatHelper;
import app.chat.message.ChatMessages;
import app.callui.CallFloatWindow;
import app.club.mvp.GameDetailView;
import app.club.mvp.GamePresenter;
import app.dialog2.NoChoiceWarningDialog;
import app.dialog2.RechargeNoticeDialog;
import app.util.ClickThrottle;
import app.util.ClubUtils;
import app.util.GameCacheManager;
import util.ImageLoader;
import app.util.MimeUtils;
import app.util.PermissionList;
import app.util.StorageUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.daltelix.chat.AdapterClient;
import com.daltelix.chat.AdapterMessage;
import com.daltelix.easecallkit.EaseCallKit;
import com.daltelix.easecallkit.base.EaseCallEndReason;
import com.daltelix.easecallkit.base.EaseCallKitConfig;
import com.daltelix.easecallkit.base.EaseCallKitListener;
import com.daltelix.easecallkit.base.EaseCallKitTokenCallback;
import com.daltelix.easecallkit.base.EaseCallType;
import com.daltelix.easecallkit.event.AlertEvent;
import com.daltelix.easecallkit.event.AnswerEvent;
import com.daltelix.easecallkit.event.BaseEvent;
import com.daltelix.easecallkit.event.CallCancelEvent;
import com.daltelix.easecallkit.event.ConfirmCallEvent;
import com.daltelix.easecallkit.event.ConfirmRingEvent;
import com.daltelix.easecallkit.event.InviteEvent;
import com.daltelix.easecallkit.utils.EaseCallAction;
import com.daltelix.easecallkit.utils.EaseCallKitUtils;
import com.daltelix.easecallkit.utils.EaseCallState;
import com.daltelix.easecallkit.utils.EaseMsgUtils;
import com.daltelix.easecallkit.widget.MyChronometer;
import com.daltelix.util.AdapterLog;
import com.daltelix.wrapper.AdapterValueCallback;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.easemob.domain.EaseUser;
import com.norviza.clubprogram.entiy.GameDetailData;
import com.norviza.clubprogram.entiy.club.GiftSendData;
import com.norviza.clubprogram.entiy.club.GiftTemplateData;
import com.norviza.clubprogram.entiy.club.MemberData;
import com.norviza.clubprogram.entiy.community.VoiceData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.summon.VoiceOrderData;
import com.norviza.clubprogram.service.ForegroundService;
import com.norviza.clubprogram.utils.AudioOutputHelper;
import com.norviza.clubprogram.view.CallPayService;
import com.norviza.clubprogram.view.microphone.GiftDialogFragment;
import com.norviza.clubprogram.widget.GameLoadingView;
import com.norviza.clubprogram.widget.RechargeDialogFragment;
import com.norviza.clubprogram.widget.RoundedImageView;
import com.norviza.clubprogram.widget.RoundRectImageView;

import goodnight.not.club.R;

import logging.Logger;

import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import event.CallEndEvent;
import event.CloseCallEvent;
import event.ShowCallAlertEvent;

import static com.daltelix.easecallkit.EaseCallKit.deviceId;
import static com.daltelix.easecallkit.utils.EaseMsgUtils.CALLED_DEVICE_ID;
import static com.daltelix.easecallkit.utils.EaseMsgUtils.CALLED_TRANSE_VOICE;
import static com.daltelix.easecallkit.utils.EaseMsgUtils.CALL_ACTION;
import static com.daltelix.easecallkit.utils.EaseMsgUtils.CALL_ANSWER_ACCEPT;
import static com.daltelix.easecallkit.utils.EaseMsgUtils.CALL_ANSWER_BUSY;
import static com.daltelix.easecallkit.utils.EaseMsgUtils.CALL_ANSWER_REFUSE;
import static com.daltelix.easecallkit.utils.EaseMsgUtils.CALL_CHANNELNAME;
import static com.daltelix.easecallkit.utils.EaseMsgUtils.CALL_DEVICE_ID;
import static com.daltelix.easecallkit.utils.EaseMsgUtils.CALL_MSG_INFO;
import static com.daltelix.easecallkit.utils.EaseMsgUtils.CALL_MSG_TYPE;
import static com.daltelix.easecallkit.utils.EaseMsgUtils.CALL_RESULT;
import static com.daltelix.easecallkit.utils.EaseMsgUtils.CALL_STATUS;
import static com.daltelix.easecallkit.utils.EaseMsgUtils.CALL_TYPE;
import static com.daltelix.easecallkit.utils.EaseMsgUtils.CLL_ID;
import static com.daltelix.easecallkit.utils.EaseMsgUtils.CLL_TIMESTRAMEP;
import static com.daltelix.easecallkit.utils.EaseMsgUtils.MSG_RELEASE_HANDLER;

/**
 * Acts as the GamePresenter view: presenter results (game detail, candidate list, user detail,
 * voice orders) come back through the GameDetailView methods, and every button click is routed
 * through the single onClick.
 */
public class GameCallActivity extends BaseMvpActivity<GamePresenter>implements GameDetailView,View.OnClickListener {

    /**
     * Set from EaseCallKit's current call type in restoreCallState; an incoming CALL_INVITE can
     * force it to SINGLE_VOICE_CALL, and its code goes to the foreground service intent and the
     * end page.
     */
    protected EaseCallType callType;
    final static String TAG = GameCallActivity.class.getSimpleName();
    /**
     * Peer chat id carrying a "co.user." prefix; wherever a plain user id is needed (token
     * request, billing, user detail, gifts) the prefix is stripped with replace. While matching it
     * is overwritten with each candidate in turn.
     */
    protected String peerUsername;
    /**
     * True on the callee side; it picks the layout in initViews, whether the token request sends
     * an invite and keeps channelName, and which branch the ring timeout takes.
     */
    protected boolean isComingCall;
    /**
     * Cleared before an outgoing token request and replaced by the rid returned in onSetToken;
     * loadGameWebView and every end callback read the replaced value.
     */
    protected String channelName;
    /**
     * Created in initViews; the RTC join and user-joined callbacks call it without a null check,
     * so it must exist before the engine starts.
     */
    CallTimerHandler callTimer;
    private MyChronometer callChronometer;  //通话计时器
    private ImageButton refuseCallButton;  //挂断
    private ImageButton answerCallButton;  //接听
    private ImageButton hangupCallButton;//接听后挂断
    private Group comingCallGroup;
    private ImageView muteIcon;
    private TextView muteText;
    private ImageView handsfreeIcon;
    private TextView handsfreeText;
    private LottieAnimationView gameAnimation;
    private TextView gameStatusText, cancelMatchText, restartMatchText;
    private ImageView cancelGameCallImage;
    private LinearLayout matchControlLayout, settingLayout;
    private RelativeLayout matchingLayout;
    private ImageButton callMenuButton;
    private ImageView vipLevelIcon;
    private TextView gameNameText;
    private Group hangupGroup, callingGroup;
    private boolean isMicMuted = false; // 静音状态
    AudioOutputHelper callController;//音频服务
    private RoundedImageView avatarImage;
    private TextView nickText;
    /******Webview******/
    WebView gameWebView;
    FrameLayout gameLoadingLayout;
    GameLoadingView gameLoadingView;
    private RoundRectImageView gameLogoImage;
    private TextView gameLoadingNameText;
    private TextView retryText;
    TextView loadingStatusText;
    /**
     * Set once the game screen should be up, by showGameLoading or by restoreCallState when a
     * remote uid was saved; cleared in endCall. onGetGameDetailSuccess uses it to resume loading
     * when details arrive late.
     */
    protected boolean isGameShowing;
    private TextView callStateText;
    private Intent serviceIntent;
    private ImageButton floatButton;
    /**
     * Keeps showFloatWindow from opening the overlay settings screen again while a request is
     * outstanding; onActivityResult clears it when that screen returns with overlayRequestCode.
     */
    protected boolean overlayRequested;
    protected final int overlayRequestCode = 1002 ;

    /**
     * Stops loadGameResource from starting a second download while one runs; reset on download
     * failure so tv_retry can start again, and read by endCall to decide whether the WebView must
     * be destroyed.
     */
    private boolean isGameLoadingStarted;
    private GameDetailData gameDetail;
    /**
     * Taken from the first VoiceData or VoiceOrderData event that carries one; later events never
     * replace it. Its presence decides whether hanging up ends a server order first.
     */
    private String orderNum;
    /**
     * Peer profile from the chat member cache, or built from a user detail response when the cache
     * has none; openCallEndPage needs it, and the gift check reads its sex and vip.
     */
    private MemberData matchedMember;

    private long gameId;
    /**
     * elapsedRealtime of the last billing or order-status request; each chronometer tick compares
     * against it to send one request per minute.
     */
    private long lastChargeTime;
    /**
     * Directory that intercepted page requests resolve into: game storage dir, then game id, then
     * version code. Set in loadGameWebView before the page is requested.
     */
    private String gameRootPath;

    /**
     * Remaining candidates from loadMatchGirls; tryNextMatch removes the head each time it dials,
     * so the list shrinks by one per attempt.
     */
    private List<UserInfo> matchUsers;
    /**
     * Partial wake lock taken in initCallView and released in onDestroy, keeping the CPU running
     * for audio and billing with the screen off.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * elapsedRealtime when the chronometer started; stays 0 until the call connects, which
     * openCallEndPage and finishActivity test for.
     */
    private long callStartTime;
    /**
     * Voice record id from order events, passed to the report screen and the end page.
     */
    private String voiceId;
    /**
     * Peer profile attached to invite and text chat messages; built in onUserDetail.
     */
    private EaseUser easeUser;
    private UserData userData;

    /**
     * Registered in onResume and unregistered in onPause, so each registration has exactly one
     * matching removal.
     */
    private CloseDialogReceiver dReceiver;

    private RtcEngine rtcEngine;
    /**
     * RTC callbacks come in on the engine's own thread, so each handler that touches views or the
     * chronometer posts to the UI thread first.
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        // Only records the latest state and reason in the app cache and log; a dropped connection
        // does not end the call here.
        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            MyApplication.getInstance().getAppCache().put("Call onConnectionStateChanged", "state:" + String.valueOf(state) + "reason:" + reason);
            Logger.debug("state====", String.valueOf(state));
            Logger.debug("reason====", String.valueOf(reason));
        }

        // Forwards engine errors to the call-kit listener as RTC_ERROR without tearing the call
        // down.
        @Override
        public void onError(int err) {
            super.onError(err);
            AdapterLog.d(TAG, "IRtcEngineEventHandler onError:" + err);
            MyApplication.getInstance().getAppCache().put("Call onError", "err:" + String.valueOf(err));
            if (callListener != null) {
                callListener.onCallError(EaseCallKit.EaseCallError.RTC_ERROR, err, "rtc error");
            }
        }

        // The first remote audio frame marks the call as connected: remoteUid becomes non-zero,
        // which later makes hangupByMe report a hangup instead of sending a cancel. The
        // chronometer start is guarded because onUserJoined may already have started it.
        @Override
        @Deprecated
        public void onFirstRemoteAudioFrame(int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    remoteUid = uid;
                    if (callChronometer != null && !callChronometer.isStarted()) {
                        startCallTimer();
                    }
                    if (isFloatWindowShowing()) {
                        CallFloatWindow.getInstance().updateCallStatus(callStartTime);
                        CallFloatWindow.getInstance().bindUser(remoteUid);
                    }
                }
            });
        }

        // The local join starts the ring-timeout ticks (skipped while matching, see startTimer)
        // and closes the progress shown when the answer button was pressed.
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            AdapterLog.d(TAG, "onJoinChannelSuccess channel:" + channel + " uid" + uid);
            callTimer.startTimer();
            dismissProgress();
        }

        // The peer entering the channel ends ringing: ticks stop, the game loading screen replaces
        // the call layout, and onCallPaused switches audio out of ring mode. On a matching
        // attempt, the pending 12-second cancel is dropped so the matched peer is not hung up on,
        // and the peer's details are fetched, with refresh true when the member cache has no
        // entry.
        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            callTimer.stopTimer();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showGameLoading();
                    if (callChronometer != null && !callChronometer.isStarted()) {
                        startCallTimer();
                    }
                    callController.onCallPaused();
                    if (isMatching) {
                        isMatching = false;
                        callTimer.cancelPendingMessages();
                        matchedMember = (MemberData) ChatHelper.getInstance().getMembers()
                                .get(peerUsername.replace("co.user.", ""));
                        if (matchedMember != null) {
                            presenter.loadUserDetail(peerUsername.replace("co.user.", ""), false);
                        } else {
                            presenter.loadUserDetail(peerUsername.replace("co.user.", ""), true);
                        }
                    }
                }
            });
        }

        // The peer leaving ends the call on this side; the listener gets chronometer seconds times
        // 1000, so 75 seconds are reported as 75000 ms.
        @Override
        public void onUserOffline(int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    endCall(false, "1:对方退出");
                    if (callController != null) {
                        callController.end();
                    }
                    if (callListener != null) {
                        long chronometerSeconds = getChronometerSeconds(callChronometer);
                        callListener.onEndCallWithReason(callType, channelName,
                                EaseCallEndReason.EaseCallEndReasonHangup, 1000L * chronometerSeconds, isComingCall,
                                callMode, peerUsername, System.currentTimeMillis() - callBeginTime);
                    }
                }
            });
        }
    };

    /**
     * Read from the intent extras, default MSG_TYPE_MATCH. initViews accepts only 6 and 7 for
     * outgoing calls: 6 dials peerUsername directly and 7 fetches candidates and dials them in
     * turn. Mode 1 also saves the invite as a chat message and finishes the task directly in
     * endCall.
     */
    protected int callMode;
    /**
     * Runs on handlerThread; carries the delayed hang-up after a billing error and is shut down by
     * releaseMessageHandler.
     */
    protected Handler messageHandler;
    HandlerThread handlerThread;

    /**
     * Set only in hangupByMe; the end page receives it to show which side hung up.
     */
    private boolean hungUpByMe;

    EaseCallKitListener callListener = EaseCallKit.getInstance().getCallListener();
    long callBeginTime = 0; //当前通话开始时间戳(毫秒)

    /**
     * True while a match candidate is being dialled. It suppresses the ring timer and the
     * cancel-send callback, and turns busy or refused answers into a move to the next candidate
     * instead of an end of call.
     */
    boolean isMatching;
    /**
     * Cleared whenever an invite is built and set when the peer reports ringing via CALL_ALERT; a
     * busy answer before any alert ends the call, one after it is confirmed back to the peer.
     */
    private volatile boolean isPeerAlerted;

    /**
     * 0 until the peer's audio arrives or the float window hands back the uid it was bound to;
     * hangupByMe branches on it.
     */
    private int remoteUid;

    private String agoraAppId;

    /**
     * Full permission list; requestPermissionIfNeeded checks a single entry but asks for all of
     * them.
     */
    private static final String[] PERMISSIONS = PermissionList.getPermissions();

    /**
     * The handler thread starts when the activity object is constructed, before onCreate, so
     * messageHandler works from the first callback. MSG_RELEASE_HANDLER is the only message
     * handled: it removes messages 101 and 102 and quits the looper, after which posted runnables
     * no longer run.
     */
    public GameCallActivity() {
        handlerThread = new HandlerThread("callHandlerThread");
        handlerThread.start();
        messageHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // release request: drop pending messages and stop the thread
                if (msg.what == MSG_RELEASE_HANDLER) {
                    messageHandler.removeMessages(101);
                    messageHandler.removeMessages(102);
                    handlerThread.quit();
                }
            }
        };
    }
    
    /**
     * Dials the next candidate: the head of matchUsers becomes peerUsername and is removed, a
     * fresh engine requests a channel, and a cancel is scheduled 12 s out. With no candidates
     * left, matching stops and the restart and cancel controls appear. Example with candidates A
     * and B: A does not join, MSG_CANCEL fires at 12 s, MSG_NEXT 5 s later dials B, and if B also
     * fails the empty list ends the cycle.
     */
    private void tryNextMatch() {
        isMatching = true;
        if (matchUsers == null || matchUsers.size() == 0) {
            makeMatchStatus(true);
            isMatching = false;
            callTimer.cancelPendingMessages();
            return;
        }
        peerUsername = "co.user." + matchUsers.get(0).getUserId();
        matchUsers.remove(0);
        // join channel
        startCallEngine();
        callTimer.scheduleRemoteCancel();
    }
    
    
    /**
     * Builds a new engine on every call, so each matching attempt gets its own; video is turned
     * off and the channel join only happens later in onSetToken.
     */
    private void startCallEngine() {
        initRtcEngine();
        rtcEngine.disableVideo();
        requestRtcToken();
    }

    /**
     * Reads the same keys from either the launch intent's extras or a saved bundle; a null bundle
     * leaves every field at its default. callBeginTime is set here, so the durations handed to the
     * listener count from activity setup rather than from connection.
     */
    private void restoreCallState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isComingCall = savedInstanceState.getBoolean("isComingCall", false);
            peerUsername = savedInstanceState.getString("username");
            channelName = savedInstanceState.getString("channelName");
            int uId = savedInstanceState.getInt("uId", -1);
            callType = EaseCallKit.getInstance().getCallType();
            if (uId == -1) {
                CallFloatWindow.getInstance().setCallType(callType);
            } else {
                isGameShowing = true;
            }
            callMode = savedInstanceState.getInt("type", MSG_TYPE_MATCH);
            gameId = savedInstanceState.getLong("gameId");
            chargeRound = 0;
            callBeginTime = System.currentTimeMillis();
        }
    }

    /**
     * Initialize rtc engine.
     */
    private void initRtcEngine() {
        // A creation failure is rethrown as RuntimeException and crashes, rather than leaving
        // rtcEngine null for later calls. The broadcaster role in the live profile lets this side
        // publish audio, and the float window receives the same engine so it can drive the call
        // while the activity is in the background.
        try {
            EaseCallKitConfig easeCallKitConfig = EaseCallKit.getInstance().getCallKitConfig();
            if (easeCallKitConfig != null) {
                agoraAppId = easeCallKitConfig.getAgoraAppId();
            }
            rtcEngine = RtcEngine.create(getBaseContext(), agoraAppId, rtcEventHandler);
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
            CallFloatWindow.getInstance().setRtcEngine(rtcEngine);
        } catch (Exception e) {
            AdapterLog.e(TAG, Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    
    /**
     * Nothing is requested without a listener, a config, or with RTC tokens disabled. A caller
     * sends a null channel name, the plain peer id and the invite payload, so the name comes back
     * as rid from the token side; a callee sends its existing channelName with an empty peer id
     * and payload. A token error shows the message and ends the call.
     */
    private void requestRtcToken() {
        final EaseCallKitConfig easeCallKitConfig = EaseCallKit.getInstance().getCallKitConfig();
        if (callListener != null && easeCallKitConfig != null && easeCallKitConfig.isEnableRTCToken()) {
            if(!isComingCall){
                channelName = null;
            }
            callListener.onGenerateVoiceToken(AdapterClient.getInstance().getCurrentUser(),
                    channelName,
                    AdapterClient.getInstance().getOptions().getAppKey(),
                    isComingCall ? "" : peerUsername.replace("co.user.",""),
                    !isComingCall?buildInviteMessage(peerUsername,EaseCallKit.getInstance().getCallType()):"",
                    new EaseCallKitTokenCallback() {
                        @Override
                        public void onGetTokenError(int code, String error) {
                            AdapterLog.e(TAG, "onGenerateToken error :" + code + " errorMsg:" + error);
                            showToast(error);
                            endCall(true,"2:getTokenFailed");
                        }

                        @Override
                        public void onSetToken(String token, int uid,String rid) {
                            AdapterLog.d(TAG, "onSetToken uid: " + uid);
                            // A null token leaves the engine outside any channel; otherwise rid
                            // replaces channelName, since the game page URL and the end callbacks
                            // read it.
                            if(token != null){
                                channelName = rid;
                                rtcEngine.joinChannel(token, rid, null, uid);
                                callController.onCallStateChanged(isComingCall);
                            }
                        }
                    },callMode, gameId);
        }
    }

    private void showRechargeDialog() {
        RechargeDialogFragment dialog = RechargeDialogFragment.newInstance("0");
        dialog.show(getSupportFragmentManager(), "RechargeDialogFragment");
    }

    /**
     * Does nothing when no engine was ever created, so teardown paths can call it unconditionally.
     */
    private void leaveRtcChannel() {
        if(rtcEngine != null){
            rtcEngine.leaveChannel();
        }
    }

    /**
     * Either loads the cached game immediately or downloads it. A cache reported as having no
     * version or outdated is cleared first; any other non-current status downloads without
     * clearing. On failure the flag is reset so tv_retry can call this again.
     */
    private void loadGameResource() {
        if (isGameLoadingStarted) {
            return;
        }
        gameLoadingLayout.setVisibility(View.VISIBLE);
        retryText.setVisibility(View.GONE);
        isGameLoadingStarted = true;
        int status = GameCacheManager.getGameStatus(this, gameDetail);
        if (status == GameCacheManager.STATUS_UP_TO_DATE) {
            loadGameWebView();
            return;
        } else if (status == GameCacheManager.STATUS_NO_VERSION ||
                status == GameCacheManager. STATUS_OUTDATED) {
            GameCacheManager.clearGameCache(this, gameDetail);
        }
        loadingStatusText.setText("加载中...");
        GameCacheManager.downloadGame(GameCallActivity.this, gameDetail, new GameCacheManager.InstallCallback() {
            @Override
            public void onSuccess(String message) {
                dismissProgress();
                loadGameWebView();
            }

            @Override
            public void onFailure() {
                dismissProgress();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingStatusText.setText("加载失败");
                        retryText.setVisibility(View.VISIBLE);
                        isGameLoadingStarted = false;
                    }
                });
            }
        });
    }

    /**
     * 来电布局
     */
    private void showComingCallLayout() {
        // Incoming layout: the answer/refuse group is shown, while the in-call hangup group, menu,
        // matching view and WebView are hidden.
        gameWebView.setVisibility(View.GONE);
        hangupGroup.setVisibility(View.GONE);
        callingGroup.setVisibility(View.VISIBLE);
        callMenuButton.setVisibility(View.GONE);
        matchingLayout.setVisibility(View.GONE);
        comingCallGroup.setVisibility(View.VISIBLE);
        groupRequestLayout();
    }

    /**
     * Posted to the UI thread because RTC and signalling callbacks call it. isGameShowing is set
     * before the gameDetail null check, so when details are still missing, onGetGameDetailSuccess
     * sees the flag and calls this again to fill in the screen and start loading.
     */
    private void showGameLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE keeps the WebView in the layout while the page loads behind the
                // overlay; JsBridge.onLoad makes it visible at 100 percent.
                gameWebView.setVisibility(View.INVISIBLE);
                callMenuButton.setVisibility(View.VISIBLE);
                matchingLayout.setVisibility(View.GONE);
                gameLoadingLayout.setVisibility(View.VISIBLE);
                isGameShowing = true;
                if (gameDetail == null) {
                    return;
                }
                ImageLoader.loadImageDefault(gameLogoImage, gameDetail.getIcon());
                retryText.setVisibility(View.GONE);
                gameLoadingNameText.setText(gameDetail.getName());
                loadingStatusText.setText("下载中...");
                comingCallGroup.setVisibility(View.GONE);
                hangupCallButton.setVisibility(View.GONE);
                hangupGroup.setVisibility(View.GONE);
                callingGroup.setVisibility(View.GONE);
                callStateText.setVisibility(View.GONE);
                // The matching animation may still be running when a candidate joins, so it is
                // stopped here.
                if (gameAnimation.isAnimating()) {
                    gameAnimation.cancelAnimation();
                }
                groupRequestLayout();
                loadGameResource();
            }
        });
    }

    /**
     * Requires gameDetail to be set. JavaScript, DOM storage and file access are turned on because
     * the game runs from files on local storage, served through the interceptor installed below.
     */
    @SuppressLint("JavascriptInterface")
    private void loadGameWebView(){
        String gamePath = StorageUtils.getStorageDir(this, "game") + "/" + gameDetail.getGameId();
        gameWebView.getSettings().setLoadWithOverviewMode(true);
        gameWebView.getSettings().setUseWideViewPort(true);
        gameWebView.getSettings().setSupportZoom(true);
        gameWebView.getSettings().setLoadsImagesAutomatically(true);
        gameWebView.getSettings().setDomStorageEnabled(true);
        gameWebView.getSettings().setJavaScriptEnabled(true);
        gameWebView.getSettings().setBuiltInZoomControls(false);
        gameWebView.getSettings().setSupportMultipleWindows(true);
        gameWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        gameWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        gameWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        gameWebView.getSettings().setAllowFileAccess(true);
        gameWebView.getSettings().setAllowContentAccess(true);
        setWebInterceptor();
        gameRootPath = gamePath + "/" + gameDetail.getVersionCode();
        // The page is requested under the web base URL (setting club.web.base_url), and the
        // interceptor serves it from gameRootPath. For that reason the interceptor and gameRootPath
        // must both be in place before this call. uid is our own user id and rid is the RTC channel
        // name assigned in onSetToken.
        gameWebView.loadUrl(GAME_BASE_URL + "index.html?uid=" + MyApplication.getInstance().getUserInfo().getUserId() + "&rid=" + channelName + "&release=1");
        gameWebView.getSettings().setMixedContentMode(2);
        // Exposed to the page as JBridge, letting it report load progress and ask to close the
        // game.
        gameWebView.addJavascriptInterface(new JsBridge(), "JBridge");
    }

    private void registerCloseReceiver() {
        dReceiver = new CloseDialogReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(dReceiver, filter);
    }

    /**
     * Common fields are the action, this device id, the call id, a timestamp and the message type;
     * ring confirmations, callee confirmations and answers add their own result and device fields.
     * The command goes to contractId and is deleted locally after sending or failing, so signals
     * never stay in the chat history. A JSONException is rethrown unchecked.
     */
    private void sendCallSignal(BaseEvent event, String contractId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CALL_ACTION, event.callAction.state);
            jsonObject.put(CALL_DEVICE_ID, EaseCallKit.deviceId);
            jsonObject.put(CLL_ID, EaseCallKit.getInstance().getCallID());
            jsonObject.put(CLL_TIMESTRAMEP, System.currentTimeMillis());
            jsonObject.put(CALL_MSG_TYPE, CALL_MSG_INFO);
            if(event.callAction == EaseCallAction.CALL_CONFIRM_RING){
                jsonObject.put(CALL_STATUS,((ConfirmRingEvent)event).valid);
                jsonObject.put(CALLED_DEVICE_ID,((ConfirmRingEvent)event).calleeDevId);
            } else if(event.callAction == EaseCallAction.CALL_CONFIRM_CALLEE){
                jsonObject.put(CALL_RESULT,((ConfirmCallEvent)event).result);
                jsonObject.put(CALLED_DEVICE_ID,((ConfirmCallEvent)event).calleeDevId);
            } else if(event.callAction == EaseCallAction.CALL_ANSWER){
                jsonObject.put(CALL_RESULT,((AnswerEvent)event).result);
                jsonObject.put(CALLED_DEVICE_ID,((AnswerEvent)event).calleeDevId);
                // For an answer this replaces the common CALL_DEVICE_ID (this device) with the
                // caller device taken from the event.
                jsonObject.put(CALL_DEVICE_ID,((AnswerEvent)event).callerDevId);
                jsonObject.put(CALLED_TRANSE_VOICE,((AnswerEvent)event).transVoice);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // 发送cmd 透传（呼叫id）
        AdapterMessage message = ChatMessages.createCmdMessage(jsonObject);
        AdapterClient.getInstance().chatManager().sendMessage(message, contractId, new AdapterValueCallback<AdapterMessage>() {
                    @Override
                    public void onSuccess(AdapterMessage value) {
                        AdapterLog.d(TAG, "Invite call success");
                        AdapterClient.getInstance().chatManager().deleteMsg(value,null);
                        // What follows a successful send depends on the action. A cancel ends the
                        // call unless matching, reported as Cancel or RemoteNoResponse by the
                        // event's cancel flag. A non-accept callee confirmation ends the call and
                        // is reported as Refuse only for a refusal. A sent answer starts the ring
                        // timer, so the callee times out if the caller never confirms.
                        if(event.callAction == EaseCallAction.CALL_CANCEL){
                            if(isMatching){ //处于匹配状态，取消后不用回调
                                return;
                            }
                            endCall(true,"7:自己取消通话");
                            boolean valid = ((CallCancelEvent)event).cancel;
                            if(valid){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(callController != null){
                                            callController.end();
                                        }
                                        if (callListener != null) {
                                            callListener.onEndCallWithReason(callType, channelName, EaseCallEndReason.EaseCallEndReasonCancel, 0,
                                                    isComingCall,callMode,contractId,System.currentTimeMillis() - callBeginTime);
                                        }
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(callController != null){
                                            callController.end();
                                        }
                                        if (callListener != null) {
                                            callListener.onEndCallWithReason(callType, channelName, EaseCallEndReason.EaseCallEndReasonRemoteNoResponse, 0,
                                                    isComingCall,callMode,contractId,System.currentTimeMillis() - callBeginTime);
                                        }
                                    }
                                });
                            }

                        } else if(event.callAction == EaseCallAction.CALL_CONFIRM_CALLEE){
                            String result = ((ConfirmCallEvent) event).result;
                            if(!TextUtils.equals(result,CALL_ANSWER_ACCEPT)){
                                endCall(true,"8:拒绝接听");
                                if(TextUtils.equals(result,CALL_ANSWER_REFUSE)){
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(callController != null){
                                                callController.end();
                                            }
                                            if (callListener != null) {
                                                callListener.onEndCallWithReason(callType, channelName, EaseCallEndReason.EaseCallEndReasonRefuse, 0,
                                                        isComingCall,callMode,contractId,System.currentTimeMillis() - callBeginTime);
                                            }
                                        }
                                    });
                                }
                            }
                        } else if(event.callAction == EaseCallAction.CALL_ANSWER){
                            callTimer.startTimer();
                        }
                    }

                    // A failed send still ends the call for a cancel or a non-accept confirmation,
                    // so nothing waits on a signal that never went out; failed answers and ring
                    // confirmations only report IM_ERROR.
                    @Override
                    public void onError(int error, String errorMsg) {
                        AdapterLog.e(TAG, "Invite call error " + error + ", " + errorMsg);
                        AdapterClient.getInstance().chatManager().deleteMsg(message, null);
                        if(callListener != null) {
                            callListener.onCallError(EaseCallKit.EaseCallError.IM_ERROR,error,errorMsg);
                        }
                        if(event.callAction == EaseCallAction.CALL_CANCEL){
                            endCall(true,"9:自己取消通话");
                        } else if(event.callAction == EaseCallAction.CALL_CONFIRM_CALLEE){
                            String result = ((ConfirmCallEvent) event).result;
                            if(!TextUtils.equals(result,CALL_ANSWER_ACCEPT)){
                                endCall(true,"10:拒绝接听");
                            }
                        }
                    }
                });
    }

    /**
     * Passed unchanged to every billing request; reset to 0 in restoreCallState.
     */
    private int chargeRound = 0;
    /**
     * Mode value 6; see callMode for how 6 and 7 differ.
     */
    private final int MSG_TYPE_MATCH = 6;
    
    /**
     * Produces the invite payload for the token request. It resets isPeerAlerted for the new
     * attempt and creates a 10-character random call id only when none exists; endCall, the match
     * cancel and the busy or refuse paths clear the id, so each new attempt after them gets a
     * fresh one.
     */
    private String buildInviteMessage(String contractId,EaseCallType type){
        isPeerAlerted = false;
        AdapterMessage message = ChatMessages.createCallInviteMessage(contractId,0,"邀请您进行游戏语音通话", easeUser);
        if(callMode == 1){
            ChatMessages.saveMessage(message,contractId,MyApplication.getInstance().getUserInfo().getUserId(),null);
        }
        JSONObject object = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(CALL_ACTION, EaseCallAction.CALL_INVITE.state);
            jsonObject.put(CALL_CHANNELNAME, channelName);
            jsonObject.put(CALL_TYPE, type.code);
            jsonObject.put(CALL_DEVICE_ID, EaseCallKit.deviceId);
            jsonObject.put("message_type", "text");
            jsonObject.put("text", "邀请您进行游戏语音通话");
            jsonObject.put("gameId", gameId);
            if(EaseCallKit.getInstance().getCallID() == null){
                EaseCallKit.getInstance().setCallID(EaseCallKitUtils.getRandomString(10));
            }
            jsonObject.put(CLL_ID, EaseCallKit.getInstance().getCallID());
            jsonObject.put(CLL_TIMESTRAMEP, System.currentTimeMillis());
            jsonObject.put(CALL_MSG_TYPE, CALL_MSG_INFO);
            object.put("message_content", jsonObject);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return object.toString();
    }

    /**
     * An existing order is ended on the server first, and onVoiceOverSuccess then hangs up.
     * Without an order, a user whose getSex() is 1 hangs up at once; any other user queries the
     * order via onVoiceOrderDetail, which either ends it or sends a cancel.
     */
    private void hangupCall() {
        if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
            if (orderNum != null) {
                showProgress("");
                presenter.endVoiceOrder(orderNum);
            } else {
                hangupByMe();
            }
        } else {
            if (orderNum != null) {
                showProgress("");
                presenter.endVoiceOrder(orderNum);
            } else {
                showProgress("");
                presenter.loadVoiceOrder();
            }
        }
    }

    private void unregisterCloseReceiver() {
        unregisterReceiver(dReceiver);
    }

    /**
     * handle intent
     *
     * @param intent
     */
    private void handleIntentState(Intent intent) {
        // Coming back from the float window, the uid it was bound to is taken back so hangupByMe
        // treats the call as connected; the window is then hidden because the activity shows the
        // call again.
        if (isFloatWindowShowing() && CallFloatWindow.getInstance().getUid() != 0) {
            remoteUid = CallFloatWindow.getInstance().getUid();
        }
        CallFloatWindow.getInstance().hide();
    }

    /**
     * 显示电话通话中的计时（从电话booted开始分钟和秒）
     */
    private void startCallTimer() {
        // Starts the foreground service on API 26 and later, starts the chronometer, then begins
        // per-minute billing. When getSex() is 1, one pay request goes out at once with no order
        // number, then another, now with orderNum, whenever a tick finds more than 60 s since the
        // last: requests at 0 s, about 61 s, about 122 s. Otherwise the order status is first
        // queried after 6 s and re-queried on the same 60-second rule.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && serviceIntent != null){
            startForegroundService(serviceIntent);
        }
        if (callChronometer != null) {
            callStartTime = SystemClock.elapsedRealtime();
            callChronometer.setBase(callStartTime);
            callChronometer.start();
            //开始扣费
            if(MyApplication.getInstance().getUserInfo().getSex() == 1){
                lastChargeTime = SystemClock.elapsedRealtime();
                CallPayService.startVoiceCallPay(this,
                        peerUsername.replace("co.user.",""),
                        null,
                        callMode,
                        channelName,
                        chargeRound,
                        0,
                        gameId);
                callChronometer.setOnChronometerTickListener(new MyChronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(MyChronometer chronometer) {
                        if(SystemClock.elapsedRealtime() - lastChargeTime > 60 * 1000){
                            lastChargeTime = SystemClock.elapsedRealtime();
                            CallPayService.startVoiceCallPay(GameCallActivity.this,
                                    peerUsername.replace("co.user.",""),
                                    orderNum,
                                    callMode,
                                    channelName,
                                    chargeRound,
                                    0,
                                    gameId);
                        }
                    }
                });
            } else {
                //等初始通话未挂断时，开始查询
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lastChargeTime = SystemClock.elapsedRealtime();
                        CallPayService.queryVoiceOrderStatus(GameCallActivity.this);
                        callChronometer.setOnChronometerTickListener(new MyChronometer.OnChronometerTickListener() {
                            @Override
                            public void onChronometerTick(MyChronometer chronometer) {
                                if(SystemClock.elapsedRealtime() - lastChargeTime > 60 * 1000){
                                    lastChargeTime = SystemClock.elapsedRealtime();
                                    CallPayService.queryVoiceOrderStatus(GameCallActivity.this);
                                }
                            }
                        });
                    }
                },6000);
            }
        }
    }

    /**
     * Stop call service if running.
     */
    private void stopCallService() {
        // Finishes the task first, then stops the service and chronometer; hang-up, refuse and
        // onDestroy all call it, so a repeat call only repeats the stops.
        finishAndRemoveTask();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && serviceIntent != null){
            stopService(serviceIntent);
        }
        if (callChronometer != null){
            callChronometer.stop();
        }
    }

    /**
     * Returns false when the permission is missing and the request had to be made, true when it is
     * already granted.
     */
    private boolean requestPermissionIfNeeded(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // Request permission
            ActivityCompat.requestPermissions(this, PERMISSIONS, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Ticks run on the main looper because the instance is created in initViews. The public
     * methods post through runOnUiThread so they act on the same thread as handleMessage.
     */
    class CallTimerHandler extends Handler {


        /**
         * UTC keeps a count of elapsed milliseconds from shifting by the device time zone when
         * formatted as a clock.
         */
        private DateFormat timeFormat = null;
        private final int MSG_TICK = 0;
        private final int MSG_CANCEL = 1;
        private final int MSG_NEXT = 2;
        private int elapsedSeconds = 0;
        /**
         * Once stopTimer sets it, it stays set, so startTimer never restarts ticking for the rest
         * of the call.
         */
        private boolean timerStopped = false;
        public CallTimerHandler() {
            super();
            timeFormat = new SimpleDateFormat("HH:mm:ss");
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        /**
         * Restarts the count from zero with the first tick one second out, but not while matching
         * (the 12-second cancel limits candidates instead) and not after a stop.
         */
        public void startTimer() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(isMatching){
                        return;
                    }
                    if(!timerStopped){
                        elapsedSeconds = 0;
                        sendEmptyMessageDelayed(MSG_TICK, 1000);
                        MyApplication.getInstance().getAppCache().put("startTime",null);
                    }
                }
            });
        }

        /**
         * Removes any pending cancel or next message before posting a single cancel 12 s out, so
         * only one attempt deadline exists at a time.
         */
        public void scheduleRemoteCancel() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeMessages(MSG_NEXT);
                    removeMessages(MSG_CANCEL);
                    sendEmptyMessageDelayed(MSG_CANCEL, 12000);
                }
            });
        }

        /**
         * Used when a candidate answers busy or refuses: pending messages are replaced by MSG_NEXT
         * in 3 s.
         */
        public void scheduleNextMatch() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeMessages(MSG_NEXT);
                    removeMessages(MSG_CANCEL);
                    sendEmptyMessageDelayed(MSG_NEXT, 3000);
                }
            });
        }

        public void stopTimer() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    timerStopped = true;
                    removeMessages(MSG_TICK);
                    MyApplication.getInstance().getAppCache().put("stopTime",null);
                }
            });
        }

        /**
         * Removes both match-cycle messages so no further candidate is dialled; unlike the other
         * methods it acts immediately on the calling thread.
         */
        public void cancelPendingMessages() {
            removeMessages(MSG_CANCEL);
            removeMessages(MSG_NEXT);
        }

        /**
         * MSG_TICK counts ringing seconds up to the call timeout, MSG_CANCEL abandons the current
         * match candidate, and MSG_NEXT dials the next one.
         */
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TICK) {
                elapsedSeconds++;
                timeFormat.format(elapsedSeconds * 1000);
                EaseCallKitConfig easeCallKitConfig = EaseCallKit.getInstance().getCallKitConfig();
                long callTimeout = 30000;
                if (easeCallKitConfig != null) {
                    callTimeout = easeCallKitConfig.getCallTimeOut();
                }
                // The timeout comes from config, 30000 ms when there is none, and is compared in
                // exact milliseconds, so with 30000 it fires on the 30th tick. A caller ends
                // locally and sends a cancel marked as a remote timeout; a callee just ends and
                // reports RemoteNoResponse.
                if(elapsedSeconds * 1000 == callTimeout){
                    callTimer.stopTimer();
                    if(!isComingCall){

                        CallCancelEvent cancelEvent = new CallCancelEvent();
                        cancelEvent.cancel = false;
                        cancelEvent.remoteTimeout = true;
                        endCall(true,"11:发送取消指令");
                        sendCallSignal(cancelEvent, peerUsername);
                    } else {
                        endCall(true,"12:对方无响应");
                        if(callController != null){
                            callController.end();
                        }
                        if (callListener != null) {
                            callListener.onEndCallWithReason(callType, channelName, EaseCallEndReason.EaseCallEndReasonRemoteNoResponse, 0,
                                    isComingCall,callMode,peerUsername,System.currentTimeMillis() - callBeginTime);
                        }
                    }
                }
                sendEmptyMessageDelayed(MSG_TICK, 1000);
            }
            else if(msg.what == MSG_CANCEL){
                // The candidate did not join within 12 s: send a cancel, clear the call id so the
                // next invite gets a fresh one, leave the channel, and try the next candidate 5 s
                // later. The cancel's send callback returns early because isMatching is still
                // true.
                CallCancelEvent cancelEvent = new CallCancelEvent();
                cancelEvent.cancel = false;
                cancelEvent.remoteTimeout = true;
                sendCallSignal(cancelEvent, peerUsername);
                //发送取消信令后关闭rtc通道
                EaseCallKit.getInstance().setCallID(null);
                leaveRtcChannel();
                sendEmptyMessageDelayed(MSG_NEXT, 5000);
            }
            else if(msg.what == MSG_NEXT){
                tryNextMatch();
            }
            else {
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Posted rather than run directly, so it executes on handlerThread after messages already
     * queued there.
     */
    protected void releaseMessageHandler() {
        messageHandler.sendEmptyMessage(MSG_RELEASE_HANDLER);
    }


    /**
     * Hands the call to the overlay: it gets the engine, the call start time once the chronometer
     * exists, and the remote uid, then the task moves to the back without finishing, so RTC,
     * billing and timers keep running.
     */
    public void doShowFloatWindow() {
        if (isFloatWindowShowing()) {
            return ;
        }
        CallFloatWindow.getInstance().setRtcEngine(rtcEngine);
        CallFloatWindow.getInstance().show();
        if (callChronometer != null){
            CallFloatWindow.getInstance().updateCallStatus(callStartTime);
        }
        if (isComingCall) {
            if (EaseCallKit.getInstance().getCallState() == EaseCallState.CALL_IDLE) {
            }
        }
        CallFloatWindow.getInstance().bindUser(remoteUid);
        moveTaskToBack(true);
    }


    /**
     * Skips the exit animation when the call never connected, that is while callStartTime is still
     * 0.
     */
    public void finishActivity(){
        finishAndRemoveTask();
        if(callStartTime== 0){
            overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }
    }

    /**
     * Returns 0 for a null chronometer, so callers report a zero duration instead of failing.
     */
    public long getChronometerSeconds(MyChronometer chronometer){
        if (chronometer == null) {
            AdapterLog.e(TAG, "MyChronometer is null, can not get the cost seconds!");
            return 0;
        }
        return chronometer.getCostSeconds();
    }

    /**
     * Constraint groups apply visibility changes to their members on layout, so each group is
     * re-laid out after its visibility is switched.
     */
    public void groupRequestLayout(){
        comingCallGroup.requestLayout();
        hangupGroup.requestLayout();
        callingGroup.requestLayout();
    }

    /**
     * Marks the hang-up as local and stops service and chronometer, then branches on whether
     * remote audio ever arrived. With remoteUid 0 the peer may still be ringing, so a cancel
     * signal is sent before ending; otherwise the call ends and Hangup is reported with the
     * chronometer duration in ms.
     */
    public void hangupByMe(){
        hungUpByMe = true;
        stopCallService();
        if (remoteUid == 0) {
            sendCallSignal(new CallCancelEvent(), peerUsername);
            endCall(true,"13:发送取消指令");
        } else {
            endCall(false,"19:自己挂断");
            if(callController != null){
                callController.end();
            }
            if (callListener != null) {
                callListener.onEndCallWithReason(callType, channelName, EaseCallEndReason.EaseCallEndReasonHangup, 1000 * getChronometerSeconds(callChronometer),
                        isComingCall,callMode,peerUsername,System.currentTimeMillis() - callBeginTime);
            }
        }
    }

    /**
     * 初始化控件
     */
    @SuppressLint("InvalidWakeLockTag")
    public void initCallView() {
        // Keeps the display on for the whole time this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        /***来电布局控件****/
        refuseCallButton = findViewById(R.id.btn_refuse_call);
        answerCallButton = findViewById(R.id.btn_answer_call);
        hangupCallButton = findViewById(R.id.btn_hangup_call);
        /********来电布局****/
        comingCallGroup = findViewById(R.id.ll_coming_call_control);
        avatarImage = findViewById(R.id.iv_avatar_voice);
        muteIcon = findViewById(R.id.iv_mute);
        muteText = findViewById(R.id.tv_mute);
        handsfreeIcon = findViewById(R.id.iv_handsfree);
        handsfreeText = findViewById(R.id.tv_handsfree);
        callingGroup = findViewById(R.id.ll_voice_calling_or_coming);
        hangupGroup = findViewById(R.id.ll_voice_calling_hangup);
        nickText = findViewById(R.id.tv_nick_voice);
        callStateText = findViewById(R.id.tv_call_state_voice);
        callingGroup.setVisibility(View.VISIBLE);
        hangupCallButton.setVisibility(View.GONE);
        refuseCallButton.setOnClickListener(this);
        answerCallButton.setOnClickListener(this);
        hangupCallButton.setOnClickListener(this);
        muteIcon.setOnClickListener(this);
        handsfreeIcon.setOnClickListener(this);
        findViewById(R.id.iv_voice_gift).setOnClickListener(this);

        callChronometer = findViewById(R.id.chronometer);
        floatButton = findViewById(R.id.btn_call_float);
        floatButton.setOnClickListener(this);

        matchingLayout = findViewById(R.id.layout_game_matching);
        gameAnimation = findViewById(R.id.iv_game_animation);
        gameStatusText = findViewById(R.id.tv_game_status);
        cancelGameCallImage = findViewById(R.id.img_cancel_game_calling);
        matchControlLayout = findViewById(R.id.view_game_calling_control);
        cancelMatchText = findViewById(R.id.tv_cancel_game_calling);
        restartMatchText = findViewById(R.id.tv_restart_game_calling);
        gameNameText = findViewById(R.id.tv_game_name);
        callMenuButton = findViewById(R.id.btn_call_menu);
        vipLevelIcon = findViewById(R.id.img_vip_level);
        gameWebView = findViewById(R.id.webview);
        gameLoadingLayout = findViewById(R.id.view_game_loading);

        //游戏语音监听事件
        cancelMatchText.setOnClickListener(this);
        cancelGameCallImage.setOnClickListener(this);
        restartMatchText.setOnClickListener(this);
        callMenuButton.setOnClickListener(this);
        settingLayout = findViewById(R.id.layout_setting);
        findViewById(R.id.img_close_setting).setOnClickListener(this);
        findViewById(R.id.btn_hangup_call_small).setOnClickListener(this);
        findViewById(R.id.iv_report).setOnClickListener(this);

        gameLoadingView = findViewById(R.id.game_loading_progress);
        gameLogoImage = findViewById(R.id.img_game_logo);
        gameLoadingNameText = findViewById(R.id.tv_game_loading_name);
        loadingStatusText = findViewById(R.id.tv_loading_status);
        retryText = findViewById(R.id.tv_retry);
        retryText.setOnClickListener(this);

        // The helper starts in ring or call mode according to direction; its listener keeps the
        // handsfree icon and label in step with the actual route, which refreshRoute switches when
        // the icon is tapped.
        callController = new AudioOutputHelper(this);
        callController.start(isComingCall,callType);
        callController.setListener(new AudioOutputHelper.SpeakerStateListener() {
            @Override
            public void onSpeakerStateChanged(boolean isOpens) {
                if (handsfreeIcon == null){
                    return;
                }
                if (isOpens){
                    handsfreeIcon.setImageResource(R.mipmap.club_icon_message_chat_call_details_speakerphone_s);
                    handsfreeText.setText("扬声器已开");

                } else {
                    handsfreeIcon.setImageResource(R.mipmap.icon_new_speaker_off);
                    handsfreeText.setText("扬声器已关");
                }
            }
        });
        // Tagged callPayService; held until onDestroy so billing ticks continue with the screen
        // off.
        PowerManager powerManager = (PowerManager) getApplication().getSystemService(POWER_SERVICE);
        if(powerManager != null){
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"callPayService");
            wakeLock.acquire();
        }
    }

    public boolean isFloatWindowShowing(){
        return CallFloatWindow.getInstance().isShowing();
    }

    /**
     * Layout for a direct outgoing call: hangup controls visible, incoming controls INVISIBLE,
     * game and matching views hidden.
     */
    public void makeCallStatus(){
        gameWebView.setVisibility(View.GONE);
        callMenuButton.setVisibility(View.GONE);
        matchingLayout.setVisibility(View.GONE);
        hangupGroup.setVisibility(View.VISIBLE);
        comingCallGroup.setVisibility(View.INVISIBLE);
        groupRequestLayout();
    }

    /**
     * cancelAble true means matching has run out: the busy text with restart and cancel controls
     * replaces the single cancel image shown while searching.
     */
    public void makeMatchStatus(boolean cancelAble){
        gameWebView.setVisibility(View.GONE);
        callMenuButton.setVisibility(View.GONE);
        matchingLayout.setVisibility(View.VISIBLE);
        hangupGroup.setVisibility(View.GONE);
        comingCallGroup.setVisibility(View.GONE);
        callingGroup.setVisibility(View.GONE);
        groupRequestLayout();
        if (!gameAnimation.isAnimating()) {
            gameAnimation.playAnimation();
        }
        if (cancelAble) {
            gameStatusText.setText("小姐姐在忙，请稍后再试~");
            cancelGameCallImage.setVisibility(View.GONE);
            matchControlLayout.setVisibility(View.VISIBLE);
        } else {
            gameStatusText.setText("匹配中…");
            cancelGameCallImage.setVisibility(View.VISIBLE);
            matchControlLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the overlay request is handled; the flag is cleared so a later back press may ask
     * again, and a refusal only shows a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AdapterLog.i(TAG, "onActivityResult: " + requestCode + ", result code: " + resultCode);
        if (requestCode == overlayRequestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                overlayRequested = false;
                if (!Settings.canDrawOverlays(this)) {
                    Toast.makeText(this, getString(R.string.alert_window_permission_denied), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Back never closes the call; it moves the call into the float window, asking for overlay
     * permission first when needed.
     */
    @Override
    public void onBackPressed() {
        showFloatWindow();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Refusing an incoming call sends an AnswerEvent with the refuse result and reports
        // MyRefuse; for an outgoing call this button only stops the ringtone.
        if (id == R.id.btn_refuse_call) {
            callController.stopRingtone();
            if (isComingCall) {
                stopCallService();
                AnswerEvent answerEvent = new AnswerEvent();
                answerEvent.result = EaseMsgUtils.CALL_ANSWER_REFUSE;
                answerEvent.callId = EaseCallKit.getInstance().getCallID();
                answerEvent.callerDevId = EaseCallKit.getInstance().getClallee_devId();
                answerEvent.calleeDevId = deviceId;
                sendCallSignal(answerEvent, peerUsername);
                if(callController != null){
                    callController.end();
                }
                if (callListener != null) {
                    MyApplication.getInstance().getAppCache().put("endCall","20:自己挂断");
                    callListener.onEndCallWithReason(callType, channelName, EaseCallEndReason.EaseCallEndReasonMyRefuse, 0,
                            isComingCall,callMode,peerUsername,System.currentTimeMillis() - callBeginTime);
                }
            }
        } else if (id == R.id.btn_answer_call) {
            // Answering only sends the accept signal. The engine starts later, when the caller's
            // CALL_CONFIRM_CALLEE naming this device arrives, and onJoinChannelSuccess dismisses
            // the progress shown here.
            if (isComingCall) {
                showProgress("");
                callController.stopRingtone();
                AnswerEvent answerEvent = new AnswerEvent();
                answerEvent.result = CALL_ANSWER_ACCEPT;
                answerEvent.callId = EaseCallKit.getInstance().getCallID();
                answerEvent.callerDevId = EaseCallKit.getInstance().getClallee_devId();
                answerEvent.calleeDevId = deviceId;
                sendCallSignal(answerEvent, peerUsername);
            }
        } else if (id == R.id.btn_hangup_call || id == R.id.btn_hangup_call_small) {
            // Same billing-aware hang-up as hangupCall, with a throttle so a double tap cannot
            // start two order requests.
            if (ClickThrottle.isFastClick()) {
                return;
            }
            if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
                if (orderNum != null) {
                    showProgress("");
                    presenter.endVoiceOrder(orderNum);
                } else {
                    hangupByMe();
                }
            } else {
                if (orderNum != null) {
                    showProgress("");
                    presenter.endVoiceOrder(orderNum);
                } else {
                    showProgress("");
                    presenter.loadVoiceOrder();
                }
            }
        } else if (id == R.id.btn_call_float) {
            showFloatWindow();
        } else if (id == R.id.iv_mute) {
            // Toggles the local audio stream and keeps icon, text and isMicMuted in step with it.
            if (isMicMuted) {
                muteIcon.setImageResource(R.mipmap.club_icon_game_call_mute_off);
                muteText.setText("麦克风已开");
                rtcEngine.muteLocalAudioStream(false);
                isMicMuted = false;
            } else {
                muteIcon.setImageResource(R.mipmap.club_icon_message_chat_call_details_mute_s);
                muteText.setText("麦克风已关");
                rtcEngine.muteLocalAudioStream(true);
                isMicMuted = true;
            }
        } else if (id == R.id.iv_handsfree) {
            callController.refreshRoute();
        } else if (id == R.id.iv_voice_gift) {
            // Gift gating: a current user whose getSex() is 1 with vip 0 gets the recharge notice
            // instead. Otherwise, outside mode 3, a known peer with sex 1 and vip 0 cannot receive
            // gifts. Closing the gift dialog opens the recharge dialog.
            String peerId = peerUsername.replace("co.user.","");
            if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
                if (MyApplication.getInstance().getUserInfo().getVip() == 0) {
                    new RechargeNoticeDialog(this, () -> {
                        showRechargeDialog();
                    }).show();
                    return;
                }
            } else {
                if(callMode != 3){
                    if(matchedMember != null){
                        if(matchedMember.getSex() == 1 && matchedMember.getVip() == 0){
                            showToast("非VIP男用户无法接收礼物");
                            return;
                        }
                    }
                }
            }
            GiftDialogFragment dialog = GiftDialogFragment.newInstance(peerId,peerId, 1, true);
            dialog.setCallback(new GiftDialogFragment.GiftSendListener() {
                @Override
                public void onGiftSend(GiftTemplateData giftTemplate, int giftCount, GiftSendData data) {

                }

                @Override
                public void onClose() {
                    RechargeDialogFragment dialog = RechargeDialogFragment.newInstance("0");
                    dialog.show(getSupportFragmentManager(), "RechargeDialogFragment");
                }
            });
            dialog.show(getSupportFragmentManager(), "GiftDialogFragment");
        } else if (id == R.id.tv_restart_game_calling) {
            // Shows the searching state again and reloads candidates; onGetGameMatchGirlsSuccess
            // restarts the cycle.
            makeMatchStatus(false);
            presenter.loadMatchGirls(gameId);
        } else if (id == R.id.tv_cancel_game_calling) {
            // Used on the exhausted-matching screen: ends the call without sending any signal.
            endCall(true,"21:手动取消匹配");
            if(callController != null){
                callController.end();
            }
        } else if (id == R.id.img_cancel_game_calling) {
            // Cancelling a running search signals the candidate being dialled and drops pending
            // cancel and next messages, so the cycle cannot dial again while the activity closes.
            if(callController != null){
                callController.end();
            }
            stopCallService();
            sendCallSignal(new CallCancelEvent(), peerUsername);
            callTimer.cancelPendingMessages();
            endCall(true,"21:手动取消匹配");
        } else if (id == R.id.btn_call_menu) {
            settingLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.img_close_setting) {
            settingLayout.setVisibility(View.GONE);
        } else if (id == R.id.iv_report) {
            // The report screen needs the peer's user detail, so the tap does nothing until
            // onUserDetail has run.
            if (userData == null) {
                return;
            }
            ReportActivity.start(this, voiceId, userData.getUserInfo().getSex(), userData.getUserInfo().getAvatar(), userData.getUserInfo().getNickname(),
                    userData.getUserInfo().getUserId(), 3);
        } else if (id == R.id.tv_retry) {
            loadGameResource();
        }
    }

    /**
     * The wake lock is released before anything else; the channel is left before the static
     * RtcEngine.destroy, and the EventBus registration from initViews is removed when present.
     */
    @Override
    protected void onDestroy() {
        AdapterLog.d(TAG, "onDestroy");
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
        stopCallService();
        if (callController != null){
            callController.stop();
        }
        releaseMessageHandler();
        if(callTimer != null){
            callTimer.stopTimer();
        }
        EaseCallKit.getInstance().releaseCall();
        leaveRtcChannel();
        RtcEngine.destroy();
        // The call state returns to idle only when a peer was set during this activity.
        if (peerUsername != null){
            EaseCallKit.getInstance().setCallState(EaseCallState.CALL_IDLE);
        }

        MyApplication.getInstance().setEnabled(false);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (CallFloatWindow.getInstance().isShowing()) {
            CallFloatWindow.getInstance().hide();
        }
        super.onDestroy();
    }

    /**
     * Billing results: an order number records the order and voice id; an error shows its message,
     * then hangs up 2 s later. A balance error also sends the peer a text. The delay runs on
     * messageHandler's thread and hops back to the UI thread for the view change and hang-up.
     */
    @Subscribe
    public void onEvent(VoiceData event) {
        if (event.getOrderNum() != null) {
            if (orderNum == null) {
                orderNum = event.getOrderNum();
            }
            this.voiceId = event.getVoiceId();
        } else if (event.getErrorMsg().contains("余额不足")) {
            callStateText.setText("余额不足，语音已挂断");
            callStateText.setVisibility(View.VISIBLE);
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callStateText.setVisibility(View.GONE);
                            hangupByMe();
                        }
                    });
                }
            }, 2000);
            ChatMessages.sendTextDefault(peerUsername,"余额不足",null,easeUser);
        } else {
            callStateText.setText(event.getErrorMsg());
            callStateText.setVisibility(View.VISIBLE);
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callStateText.setVisibility(View.GONE);
                            hangupByMe();
                        }
                    });
                }
            }, 2000);
        }
    }

    @Override
    public void onGetGameDetailFailed(String message) {
        showToast(message);
    }

    /**
     * Null results are ignored. For incoming and mode-6 calls the header names the game, and the
     * peer's name and avatar come from the member cache or stay as unknown until onUserDetail
     * fills them in.
     */
    @Override
    public void onGetGameDetailSuccess(GameDetailData result) {
        if (result == null) {
            return;
        }
        this.gameDetail = result;
        // The call may have connected before the game's details arrived.
        if (isGameShowing) {
            showGameLoading();
        }
        if (isComingCall) {
            gameNameText.setVisibility(View.VISIBLE);
            gameNameText.setText("邀请你玩【" + result.getName() + "】");
        } else if (callMode == MSG_TYPE_MATCH) {
            gameNameText.setVisibility(View.VISIBLE);
            gameNameText.setText("邀请对方玩【" + result.getName() + "】");
        }
        if(isComingCall || callMode == MSG_TYPE_MATCH){
            matchedMember = (MemberData) ChatHelper.getInstance().getMembers().get(peerUsername.replace("co.user.",""));
            if (matchedMember != null){
                ImageLoader.loadThumbnail(avatarImage, matchedMember.getAvatar());
                nickText.setText(matchedMember.getNickname());
                presenter.loadUserDetail(peerUsername.replace("co.user.",""),false);
            } else {
                presenter.loadUserDetail(peerUsername.replace("co.user.",""),true);
                nickText.setText("未知");
            }
        }
    }

    /**
     * A failed candidate search ends like a manual cancel: audio stops, a cancel signal goes out
     * and pending match messages are dropped.
     */
    @Override
    public void onGetGameMatchGirlsFailed(String message) {
        showToast(message);
        if(callController != null){
            callController.end();
        }
        stopCallService();
        sendCallSignal(new CallCancelEvent(), peerUsername);
        callTimer.cancelPendingMessages();
        endCall(true,"21:手动取消匹配");
    }

    /**
     * A null or empty list changes nothing, leaving the searching screen in place; otherwise it
     * replaces any previous list and the first candidate is dialled.
     */
    @Override
    public void onGetGameMatchGirlsSuccess(List<UserInfo> result) {
        if (result == null || result.size() == 0) {
            return;
        }
        matchUsers = result;
        tryNextMatch();
    }

    /**
     * The back key is consumed and turned into the float-window move; every other key goes to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBackHandled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            isBackHandled = true;
        }
        return isBackHandled ? isBackHandled : super.onKeyDown(keyCode,event);
    }

    /**
     * A re-delivered intent only reclaims the call from the float window; its extras are not read
     * again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntentState(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterCloseReceiver();
    }

    @Override
    protected void onResume() {
        AdapterLog.i(TAG, "onResume: ");
        super.onResume();
        registerCloseReceiver();
    }

    /**
     * refresh true means the peer was missing from the member cache, so a MemberData is built,
     * stored with updateMember and shown. The badge is a vip icon for a peer with sex 1, a charm
     * icon otherwise.
     */
    @Override
    public void onUserDetail(UserData result, boolean refresh) {
        this.userData = result;
        easeUser = new EaseUser(result.getUserInfo().getUserId(),
                result.getUserInfo().getNickname(),
                String.valueOf(result.getUserInfo().getSex()),
                result.getUserInfo().getAvatar(),
                String.valueOf(result.getUserInfo().getVip()),
                String.valueOf(result.getUserInfo().getCharmLevel()), "0");

        if(refresh){
            matchedMember = new MemberData(result.getUserInfo().getUserId(), result.getUserInfo().getNickname(),
                    result.getUserInfo().getAvatar(), result.getUserInfo().getSex(), result.getUserInfo().getCharmValue(),result.getUserInfo().getVip(), ClubUtils.floorToInt(result.getUserInfo().getIntimacy()));
            ChatHelper.getInstance().updateMember(matchedMember);
            ImageLoader.loadThumbnail(avatarImage, matchedMember.getAvatar());
            nickText.setText(matchedMember.getNickname());
        }
        vipLevelIcon.setVisibility(View.VISIBLE);
        if (result.getUserInfo().getSex() == 1) {
            ImageLoader.loadResourceImage(vipLevelIcon, ClubUtils.getVipIcon(result.getUserInfo().getVip()));
        } else {
            ImageLoader.loadResourceImage(vipLevelIcon, ClubUtils.getCharmIcon(result.getUserInfo().getCharmLevel()));
        }
        // Both price lines read gameDetail, so it must have loaded first. A current user whose
        // getSex() is 2 sees price times the peer's income share, formatted 0.00: share 0.6 and
        // price 10 give 6.00.
        if (MyApplication.getInstance().getUserInfo().getSex() == 2) {
            double voiceIncomePrice = Double.valueOf(result.getUserInfo().getVoiceIncomeSharing()) * gameDetail.getVoicePrice();
            NumberFormat nf = new DecimalFormat("0.00");
            callStateText.setText("接通游戏语音可获得收益" + nf.format(voiceIncomePrice) + "钻石/分钟");
        } else {
            callStateText.setText("接通游戏语音将支出" + gameDetail.getVoicePrice() + "钻石/分钟");
        }
    }

    /**
     * Ends a found order on the server (which leads to onVoiceOverSuccess); with none, sends a
     * cancel and ends at once.
     */
    @Override
    public void onVoiceOrderDetail(VoiceOrderData result) {
        if (result != null && result.getVoiceOrder() != null && result.getVoiceOrder().getOrderNum() != null) {
            presenter.endVoiceOrder(result.getVoiceOrder().getOrderNum());
        } else {
            sendCallSignal(new CallCancelEvent(), peerUsername);
            endCall(true,"13:发送取消指令");
        }
    }

    /**
     * Server confirmed the order ended, so the local hang-up can proceed.
     */
    @Override
    public void onVoiceOverSuccess() {
        hangupByMe();
    }

    @Override
    protected GamePresenter createPresenter() {
        return new GamePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_game_call;
    }

    /**
     * State is read from the launch intent or the saved bundle, then outgoing calls are checked:
     * only modes 6 and 7 continue, and mode 6 needs a peer. callTimer is created before any engine
     * starts because the join callback uses it. Direction and mode then choose between the
     * incoming layout with ringtone, a direct dial, or a candidate search.
     */
    @Override
    protected void initViews() {
        if (savedInstanceState == null) {
            restoreCallState(getIntent().getExtras());
        } else {
            restoreCallState(savedInstanceState);
        }
        if (!isComingCall) {
            if (callMode != MSG_TYPE_MATCH && callMode != 7) {
                finishAndRemoveTask();
                return;
            }
            if (callMode == MSG_TYPE_MATCH && peerUsername == null) {
                finishAndRemoveTask();
                return;
            }
        }
        EventBus.getDefault().register(this);
        initCallView();
        presenter.loadGameDetail(gameId);
        handleIntentState(getIntent());
        requestPermissionIfNeeded(PERMISSIONS[0], 22);
        callTimer = new CallTimerHandler();
        serviceIntent = new Intent(this, ForegroundService.class);
        // Takes the nick text as it is at this point, before user details have loaded.
        serviceIntent.putExtra("name", nickText.getText());
        serviceIntent.putExtra("callType", callType.code);
        MyApplication.getInstance().setEnabled(true);
        if (isComingCall) {
            showComingCallLayout();
            //来电铃声
            callController.playRingtone();
        } else {
            if(callMode == MSG_TYPE_MATCH){
                makeCallStatus();
                startCallEngine();
            } else if (callMode == 7) {
                makeMatchStatus(false);
                presenter.loadMatchGirls(gameId);
            }
        }
        if (isGameShowing) {
            showGameLoading();
        }
    }

    /**
     * 显示弹出悬浮框
     */
    public void showFloatWindow() {
        // Below API 23 overlays need no runtime grant. Otherwise, without the grant the settings
        // screen is opened once and no window is shown on this attempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(GameCallActivity.this)) {
                doShowFloatWindow();
            } else if (!overlayRequested) {
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, overlayRequestCode);
                    overlayRequested = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            doShowFloatWindow();
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * An event without an order number hangs up at once; one with it records the first order and
     * the voice id.
     */
    @Subscribe
    public void onEvent(VoiceOrderData event) {
        if (event != null
                && event.getVoiceOrder() != null && event.getVoiceOrder().getOrderNum() != null) {
            if (orderNum == null) {
                orderNum = event.getVoiceOrder().getOrderNum();
            }
            this.voiceId = event.getVoiceOrder().getVoiceId();
        } else {
            hangupByMe();
        }
    }

    @Subscribe
    public void onEvent(CallEndEvent event) {
        hangupByMe();
    }

    /**
     * Runs on the main thread and goes through the billing-aware hang-up rather than hanging up
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseCallEvent event){
        hangupCall();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowCallAlertEvent event){
        new NoChoiceWarningDialog(this,null,event.getMessage()).show();
    }

    /**
     * Signalling from the peer: INVITE and CONFIRM_CALLEE come from the caller, ALERT and ANSWER
     * from the callee, CANCEL from either side.
     */
    @Subscribe
    public void onEvent(BaseEvent event){
        if(event == null){
            return;
        }
        ConfirmRingEvent ringEvent;
        ConfirmCallEvent callEvent;
        String result;
        switch (event.callAction){
            case CALL_INVITE:
                EaseCallType inviteCallType = ((InviteEvent) event).type;
                if(inviteCallType == EaseCallType.SINGLE_VOICE_CALL){
                    this.callType = EaseCallType.SINGLE_VOICE_CALL;
                    EaseCallKit.getInstance().setCallType(EaseCallType.SINGLE_VOICE_CALL);
                    CallFloatWindow.getInstance().setCallType(callType);
                    if (rtcEngine != null) {
                        rtcEngine.disableVideo();
                    }
                }
                break;
            // The ring confirmation is valid only when the alert's call id matches the current one
            // and the call is not answered yet; an alert from an earlier, cancelled attempt gets
            // valid false. Either way the peer now counts as alerted.
            case CALL_ALERT:
                AlertEvent alertEvent = (AlertEvent) event;
                ringEvent = new ConfirmRingEvent();
                if(TextUtils.equals(alertEvent.callId,EaseCallKit.getInstance().getCallID())
                        && (EaseCallKit.getInstance().getCallState() != EaseCallState.CALL_ANSWERED)) {
                    ringEvent.calleeDevId = alertEvent.calleeDevId;
                    ringEvent.valid = true;
                    sendCallSignal(ringEvent,peerUsername);
                } else {
                    ringEvent.calleeDevId = alertEvent.calleeDevId;
                    ringEvent.valid = false;
                    sendCallSignal(ringEvent,peerUsername);
                }
                isPeerAlerted = true;
                break;
            // The caller's decision; ticks stop first. If this device was chosen and accepted, the
            // engine starts with the existing channel name and the game screen opens. If another
            // device of the same account was chosen, this one shows a toast and closes with
            // HandleOnOtherDevice.
            case CALL_CONFIRM_CALLEE:
                callEvent = (ConfirmCallEvent) event;
                String devId = callEvent.calleeDevId;
                result = callEvent.result;
                callTimer.stopTimer();
                if(TextUtils.equals(devId, deviceId)){
                    if(TextUtils.equals(result,CALL_ANSWER_ACCEPT)){
                        EaseCallKit.getInstance().setCallState(EaseCallState.CALL_ANSWERED);
                        startCallEngine();
                        showGameLoading();
                    } else if(TextUtils.equals(result, EaseMsgUtils.CALL_ANSWER_REFUSE)){
                        endCall(true,"17:自己拒绝");
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String handleResult = null;
                            if(TextUtils.equals(result,CALL_ANSWER_ACCEPT)){
                                handleResult = getString(R.string.The_other_is_recived);
                            } else if(TextUtils.equals(result,EaseMsgUtils.CALL_ANSWER_REFUSE)){
                                handleResult = getString(R.string.The_other_is_refused);
                            }
                            Toast.makeText(getApplicationContext(), handleResult, Toast.LENGTH_SHORT).show();
                            endCall(false,"18:其他设备接听");
                            if(callController != null){
                                callController.end();
                            }
                            if (callListener != null) {
                                callListener.onEndCallWithReason(callType, channelName, EaseCallEndReason.EaseCallEndReasonHandleOnOtherDevice, 0,
                                        isComingCall,callMode,peerUsername,System.currentTimeMillis() - callBeginTime);
                            }
                        }
                    });
                }
                break;
            // While matching, busy or refused moves to the next candidate after 3 s, clearing the
            // call id and leaving the channel first. Otherwise busy before any alert ends the call
            // as Busy (toast only in mode 1). Busy after an alert, a refusal or an accept is
            // confirmed back, and the confirmation's send callback ends non-accepted calls.
            case CALL_ANSWER:
                AnswerEvent answerEvent = (AnswerEvent) event;
                ConfirmCallEvent confirmCallEvent = new ConfirmCallEvent();
                confirmCallEvent.calleeDevId = answerEvent.calleeDevId;
                confirmCallEvent.callerDevId = answerEvent.callerDevId;
                confirmCallEvent.result = answerEvent.result;
                if (TextUtils.equals(answerEvent.result, CALL_ANSWER_BUSY)) {  //占线
                    if(isMatching){
                        callTimer.cancelPendingMessages();
                        //防止causeID没有被清空
                        EaseCallKit.getInstance().setCallID(null);
                        leaveRtcChannel();
                        callTimer.scheduleNextMatch();
                    } else {
                        if(!isPeerAlerted){ //之前没响应
                            callTimer.stopTimer();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String msg = getString(R.string.The_other_is_busy);
                                    if(callMode == 1){
                                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                    }
                                    endCall(true,"16:对方忙碌");
                                    if(callController != null){
                                        callController.end();
                                    }
                                    if (callListener != null) {
                                        callListener.onEndCallWithReason(callType, channelName, EaseCallEndReason.EaseCallEndReasonBusy, 0,
                                                isComingCall,callMode,peerUsername,System.currentTimeMillis() - callBeginTime);
                                    }
                                }
                            });
                        } else {
                            callTimer.stopTimer();
                            sendCallSignal(confirmCallEvent, peerUsername);
                        }
                    }
                } else {
                    if (TextUtils.equals(answerEvent.result, CALL_ANSWER_ACCEPT)) {
                        //通话接通，停止计时器
                        EaseCallKit.getInstance().setCallState(EaseCallState.CALL_ANSWERED);
                        callTimer.stopTimer();
                        sendCallSignal(confirmCallEvent, peerUsername);
                    } else if (TextUtils.equals(answerEvent.result, CALL_ANSWER_REFUSE)) {
                        if(isMatching){
                            callTimer.cancelPendingMessages();
                            //防止causeID没有被清空
                            EaseCallKit.getInstance().setCallID(null);
                            leaveRtcChannel();
                            callTimer.scheduleNextMatch();
                        } else {
                            callTimer.stopTimer();
                            sendCallSignal(confirmCallEvent, peerUsername);
                        }
                    }
                }
                break;
            // The peer cancelled: a caller stops its ticks, then either side ends and reports
            // RemoteCancel.
            case CALL_CANCEL:
                if(!isComingCall){
                    callTimer.stopTimer();
                }
                endCall(false,"15:对方取消");
                if(callController != null){
                    callController.end();
                }
                if(callListener != null){
                    callListener.onEndCallWithReason(callType, channelName, EaseCallEndReason.EaseCallEndReasonRemoteCancel, 0,
                            isComingCall,callMode,peerUsername,System.currentTimeMillis() - callBeginTime);
                }
                break;
        }
    }

    /**
     * Methods the page calls through JBridge; they arrive off the UI thread, so each posts its
     * work to the UI thread.
     */
    public class JsBridge {
        /**
         * A close request from the page goes through the same billing-aware hang-up as the hangup
         * button.
         */
        @JavascriptInterface
        public void closeWebview() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hangupCall();
                }
            });
        }

        /**
         * At 100 the overlay is removed and the page shown; any other value updates the bar and
         * the percentage text, so 40 shows 40%.
         */
        @JavascriptInterface
        public void onLoad(int progress) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progress == 100) {
                                gameLoadingLayout.setVisibility(View.GONE);
                                gameWebView.setVisibility(View.VISIBLE);
                                dismissProgress();
                            } else {
                                gameLoadingView.setProgress(progress);
                                gameLoadingLayout.setVisibility(View.VISIBLE);
                                loadingStatusText.setText("努力加载中" + progress + "%");
                            }
                        }
                    });
                }
            });
        }
    }

    /** Where the game page is requested; the setting club.web.base_url, ending in "/". */
    private static final String GAME_BASE_URL = System.getProperty("club.web.base_url", "http://127.0.0.1:8900/web/");

    /**
     * Requests under GAME_BASE_URL are answered from gameRootPath with status 200 and open CORS
     * headers. The local path is the URL path minus the base path except its final slash: with a
     * base path /g/ (3 characters) substring(2) turns /g/js/app.js into /js/app.js. Paths
     * containing .js are typed text/javascript, others by extension, else
     * application/octet-stream. An IOException, including a missing file, falls back to the
     * default handling.
     */
    private void setWebInterceptor() {
        gameWebView.setWebViewClient(new WebViewClient() {
            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Uri uri=request.getUrl();
                if (uri.toString().startsWith(GAME_BASE_URL)) {
                    try {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Access-Control-Allow-Origin", "*");
                        headers.put("Access-Control-Allow-Headers", "Content-Type");
                        String mimeType;
                        if(uri.getPath().contains(".js")) {
                            mimeType = "text/javascript";
                        } else {
                            // 根据文件名后缀设置对应的MIME类型
                            mimeType = MimeUtils.getMimeType(uri.toString());
                        }
                        mimeType = TextUtils.isEmpty(mimeType) ? "application/octet-stream" : mimeType;
                        File gameFile = resolveGameFile(uri.getPath().substring(Uri.parse(GAME_BASE_URL).getPath().length() - 1));
                        if (!TextUtils.isEmpty(mimeType)) {
                            WebResourceResponse response = new WebResourceResponse(mimeType,
                                    "",
                                    200, "ok",
                                    headers,new FileInputStream(gameFile));
                            return response;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }
        });
    }

    /**
     * Both the root and the requested file are canonicalized, and FileNotFoundException is thrown
     * unless the file lies strictly inside the root; /../other/x resolves outside it and is
     * rejected, as is a path resolving to the root itself.
     */
    private File resolveGameFile(String requestPath) throws IOException {
        File base = new File(gameRootPath).getCanonicalFile();
        File file = new File(gameRootPath + requestPath).getCanonicalFile();
        if (!file.getPath().startsWith(base.getPath() + File.separator)) {
            throw new FileNotFoundException(requestPath);
        }
        return file;
    }

    /**
     * Listens to the close-system-dialogs broadcast; only a reason extra equal to homekey moves
     * the call into the float window, so Home behaves like Back. The field holds the extra's key
     * name.
     */
    final class CloseDialogReceiver extends BroadcastReceiver {
        final String reason;

        public CloseDialogReceiver() {
            reason = "reason";
        }

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            String action = arg1.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = arg1.getStringExtra(this.reason);
                if ("homekey".equals(reason)) {
                    AdapterLog.i(TAG, "Home key clicked.");
                    showFloatWindow();
                }
            }
        }
    }

    /**
     * end call
     */
    void endCall(boolean endActivity,String reason) {
        // Stores the reason tag in the app cache, then on the UI thread clears the call id, stops
        // an incoming ringtone, hides the float window, opens the end page, destroys the WebView
        // if a game was loading, and finishes. Mode 1 finishes the task directly; other modes use
        // finishActivity.
        MyApplication.getInstance().getAppCache().put("endCall",reason);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdapterLog.i(TAG, "exit channel channelName: " + channelName);
                EaseCallKit.getInstance().setCallID(null);
                if (isComingCall) {
                    callController.stopRingtone();
                }
                isGameShowing = false;
                if (isFloatWindowShowing()) {
                    CallFloatWindow.getInstance().hide();
                }
                openCallEndPage();
                if (isGameLoadingStarted) {
                    destroyWebView(gameWebView);
                }
                gameWebView.loadUrl(null);
                if(callMode == 1){
                    finishAndRemoveTask();
                } else {
                    finishActivity();
                }
            }
        });
    }

    /**
     * 销毁Webview
     */
    private void destroyWebView(WebView webView) {
        // Detaches the view, its listeners and clients before destroying it; any throwable is
        // printed and ignored.
        if (webView != null) {
            try {
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.setOnTouchListener(null);
                webView.setOnKeyListener(null);
                webView.setOnFocusChangeListener(null);
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.loadUrl("about:blank");
                webView.onPause();
                webView.removeAllViews();
                webView.destroy();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only a connected call with a known peer gets the end page: callStartTime 0, a chronometer
     * still reading 00:00, or no matchedMember return early.
     */
    private void openCallEndPage() {
        if(callStartTime == 0 || callChronometer.getText().toString().equals("00:00")){
            return;
        }
        if (matchedMember == null) {
            return;
        }
        // Whole seconds since the chronometer started; 125400 ms elapsed gives 125.
        long seconds = (SystemClock.elapsedRealtime() - callStartTime) / 1000;
        CallEndActivity.startCallEnd(matchedMember.getAvatar() ,matchedMember.getNickname(), seconds,
                callChronometer.getText().toString(), matchedMember.getUserId(),hungUpByMe,isComingCall,voiceId,callType.code);
    }
}
