/*
 * Drives a one-to-one voice call screen for both caller and callee. It reads call arguments,
 * builds the controls, and for an outgoing call creates the RTC engine and asks the call listener
 * for a token that also carries an invite JSON. Incoming signalling arrives through EventBus as
 * BaseEvent subclasses, and outgoing answer, cancel and confirm commands go out through
 * sendCallSignal, whose results land in SignalSendCallback. CallTimerHandler enforces the ring
 * timeout, while the chronometer measures connected time and drives per-minute billing calls.
 * endCall is the shared exit that finishes the screen on the UI thread, and onDestroy releases the
 * wake lock, timers, RTC engine and call state.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.chat.helper.ChatHelper;
import app.chat.message.ChatMessages;
import app.callui.CallFloatWindow;
import app.club.mvp.VoiceOrderPresenter;
import app.club.mvp.VoiceOrderView;
import app.dialog2.RechargeNoticeDialog;
import app.util.ClickThrottle;
import app.util.ClubUtils;
import util.ImageLoader;
import app.util.PermissionList;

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
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.easemob.domain.EaseUser;
import com.norviza.clubprogram.entiy.club.GiftSendData;
import com.norviza.clubprogram.entiy.club.GiftTemplateData;
import com.norviza.clubprogram.entiy.club.MemberData;
import com.norviza.clubprogram.entiy.community.VoiceData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.summon.VoiceOrderData;
import com.norviza.clubprogram.service.ForegroundService;
import com.norviza.clubprogram.utils.AudioOutputHelper;
import com.norviza.clubprogram.view.CallPayService;
import com.norviza.clubprogram.view.microphone.GiftDialogFragment;
import com.norviza.clubprogram.widget.RechargeDialogFragment;
import com.norviza.clubprogram.widget.RoundedImageView;

import goodnight.not.club.R;

import logging.Logger;

import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

import event.CallEndEvent;

/**
 * 语音通话
 */
public class VoiceCallActivity extends BaseMvpActivity<VoiceOrderPresenter> implements VoiceOrderView, View.OnClickListener {

    static {
        // The static block assigns both constants. requestPermission checks only the first entry
        // of PERMISSIONS but requests the whole array.
        TAG = "VoiceCallActivity";
        PERMISSIONS = PermissionList.getPermissions();
    }

    private static final String[] PERMISSIONS;
    static final String TAG;
    /**
     * Sent with the overlay settings intent in showFloatWindow and matched again in
     * onActivityResult.
     */
    protected final int OVERLAY_REQUEST_CODE = 1002;
    protected String channelName;
    private RtcEngine rtcEngine;
    protected String userName;
    private ImageView coverImage;
    private ImageButton refuseButton;
    private ImageButton answerButton;
    private ImageButton hangupButton;
    private Group voiceControlGroup;
    private Group ringingGroup;
    private RoundedImageView avatarView;
    private ImageView muteButton;
    private ImageView handsFreeButton;
    private Group callingGroup;
    private TextView nickText;
    private TextView callStateText;
    /**
     * true 呼入  false 呼出
     */
    protected boolean isComingCall;
    /**
     * true 已经拨通  false 未拨通
     */
    protected boolean isConnected;
    /**
     * true 麦克风已关  false 麦克风已开
     */
    private boolean micMuted = false;
    /**
     * Created in initCallView. It plays and stops the ringtone, switches the speaker route and
     * ends audio. The end tasks read it directly, so it must stay package-visible.
     */
    AudioOutputHelper callController;
    /**
     * 被叫响铃中
     */
    private volatile boolean calleeRinging = false;
    /**
     * Stops showFloatWindow from reopening the overlay settings screen repeatedly. It is cleared
     * only when that screen returns through onActivityResult.
     */
    protected boolean overlayRequested;
    private Group settingsGroup;
    private ImageButton floatWindowButton;
    /**
     * Zero means no remote audio has been seen yet. hangupByMe uses this to choose between sending
     * a cancel signal and a normal hangup.
     */
    private int remoteUid = 0;
    private boolean isFirst = true;
    /**
     * Wall-clock time taken when arguments are read. Every end report passes the current time
     * minus this value.
     */
    long startTimeMillis = 0;
    /**
     * 单视频 or 单音频
     */
    protected EaseCallType callType;
    /**
     * Values 1 and 3 have their own branches. With 3 the visible peer is fakeUsername, and
     * outgoing JSON gains public-message fields.
     */
    protected int chatType;
    CallTimerHandler callTimer;
    String fakeUsername;
    private MyChronometer chronometer;
    private Group connectedGroup;
    /**
     * Set only from the first order event that carries an order number; later numbers are ignored.
     * When set, the hangup button finishes the order through the presenter instead of hanging up
     * directly.
     */
    private String orderNumber;
    private TextView muteText;
    private TextView handsFreeText;
    private PowerManager.WakeLock wakeLock;
    private Intent serviceIntent;
    private MemberData member;
    /**
     * elapsedRealtime at the moment the chronometer starts. Zero means the call never connected,
     * which changes the exit animation and suppresses the call-end summary.
     */
    private long callStartTime;
    private long chatOrderId = 0;
    /**
     * Read once when the activity is constructed. A listener registered later with EaseCallKit is
     * not seen by this screen.
     */
    EaseCallKitListener callListener = EaseCallKit.getInstance().getCallListener();
    private String voiceId = null;
    private TextView girlMessageText;
    /**
     * Time of the last billing or order-status request. Ticks compare against it to space those
     * requests roughly one minute apart.
     */
    private long lastChargeTime;
    /**
     * Set only by hangupByMe and passed on to CallEndActivity, so the summary can tell who ended
     * the call.
     */
    private boolean hangupByLocal;

    /**
     * The RTC engine calls these methods off the main thread, so every view or chronometer change
     * is wrapped in runOnUiThread.
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        /**
         * First remote audio frame callback.
         * 第一帧音频回调
         */

        @Override
        @Deprecated
        public void onFirstRemoteAudioFrame(int uid, int elapsed) {
            VoiceCallActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Recording the uid here marks the call as connected for hangupByMe and lets
                    // the float window bind to this user.
                    remoteUid = uid;
                    // Both this callback and onUserJoined may try to start the chronometer. The
                    // isStarted check ensures billing and the foreground service start once.
                    if (chronometer != null && !chronometer.isStarted()) {
                        startCallTimer();
                    }
                    if (isFloatWindowShowing()) {
                        CallFloatWindow.getInstance().updateCallStatus(callStartTime);
                        CallFloatWindow.getInstance().bindUser(remoteUid);
                    }
                }
            });
        }

        /**
         * User offline callback.
         * 用户离线回调
         *
         * @param uid 用户 ID。
         *            User ID.
         */
        @Override
        public void onUserOffline(int uid, int reason) {
            VoiceCallActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // endCall only posts the finish. Audio is ended and the listener gets a Hangup
                    // reason with connected time, taken as chronometer seconds times 1000.
                    endCall(false, "1:对方退出");
                    if (callController != null) {
                        callController.end();
                    }
                    if (callListener != null)
                        callListener.onEndCallWithReason(callType, channelName, EaseCallEndReason.EaseCallEndReasonHangup, getChronometerSeconds(chronometer) * 1000, isComingCall, chatType, chatType == 3 ? fakeUsername : userName, System.currentTimeMillis() - startTimeMillis);
                }
            });
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            AdapterLog.d(TAG,
                    "onJoinChannelSuccess channel:" + channel + " uid" + uid);
            // Joining starts the ring timeout. For the caller this bounds how long the callee may
            // take to answer.
            callTimer.startTimer();
            // Dismisses the progress shown when the callee pressed answer.
            dismissProgress();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callController.onCallStateChanged(isComingCall);
                }
            });
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            // A remote user joining stops the ring timeout. After stopTimer the handler's
            // startTimer calls do nothing.
            callTimer.stopTimer();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showConnectedLayout();
                    if (chronometer != null && !chronometer.isStarted()) {
                        startCallTimer();
                    }
                    callController.onCallPaused();
                }
            });
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            AdapterLog.d(TAG, "IRtcEngineEventHandler onError:" + err);
            // The RTC error code is stored in the app cache under a fixed key, then forwarded to
            // the listener as an RTC_ERROR.
            MyApplication.getInstance().getAppCache().put("Call onError","err:" + String.valueOf(err));
            EaseCallKitListener listener = callListener;
            if(listener != null){
                listener.onCallError(EaseCallKit.EaseCallError.RTC_ERROR,err, "rtc error");
            }

        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            // Only recorded for diagnostics; connection state changes do not end or alter the call
            // here.
            MyApplication.getInstance().getAppCache().put("Call onConnectionStateChanged","state:" + String.valueOf(state) + "reason:" + reason);
            Logger.debug("state====", String.valueOf(state));
            Logger.debug("reason====", String.valueOf(reason));
        }
    };
    private String agoraAppId;
    private UserData userData;
    private int fromSource = 0;

    /**
     * handler deal with call timer event.
     * handler 用于处理计时事件(接听音视频通话).
     */
    class CallTimerHandler extends Handler {
        /**
         * Created in initData with the no-argument Handler constructor, so ticks run on the Looper
         * of the thread that built it.
         */
        public CallTimerHandler() {
        }

        /**
         * The single message code used for one-second ticks. Both removeMessages and handleMessage
         * key on it.
         */
        private final int tickWhat = 0;

        private DateFormat timeFormat = null;

        /**
         * Seconds passed since the timer started.
         * 计时器.
         */
        private int elapsedSeconds = 0;
        /**
         * Once true it is never reset, so any later startTimer call returns without scheduling
         * ticks.
         */
        private boolean timerStopped = false;


        {
            // UTC keeps the elapsed time from being shifted by the device offset; 65000 ms formats
            // as 00:01:05.
            timeFormat = new SimpleDateFormat("HH:mm:ss");
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        public void startTimer() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Posted to the UI thread, so a stop issued earlier on that thread wins over
                    // this start.
                    if (timerStopped) {
                        return;
                    }
                    // Restarting resets the count to zero, and the first tick lands one second
                    // later.
                    elapsedSeconds = 0;
                    sendEmptyMessageDelayed(tickWhat, 1000);
                    MyApplication.getInstance().getAppCache().put("startTime",null);
                }
            });

        }

        public void stopTimer() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    timerStopped = true;
                    // Drops the pending tick so no further timeout check runs from that message.
                    removeMessages(tickWhat);
                    MyApplication.getInstance().getAppCache().put("stopTime",null);
                }
            });
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == tickWhat) {
                elapsedSeconds++;

                timeFormat.format(elapsedSeconds * 1000);
                // 30 seconds is the fallback. A config from EaseCallKit replaces it with its own
                // timeout in milliseconds.
                long stopTimeout30s = 30 * 1000;
                EaseCallKitConfig callKitConfig = EaseCallKit.getInstance().getCallKitConfig();
                if(callKitConfig != null){
                    stopTimeout30s = callKitConfig.getCallTimeOut();
                }
                // Exact equality on whole seconds. A 30000 ms timeout fires on the 30th tick, but
                // a value that is not a multiple of 1000, such as 30500, never matches.
                if ((elapsedSeconds * 1000) == stopTimeout30s) {
                    callTimer.stopTimer();
                    // The caller sends a cancel with cancel false and remoteTimeout true, so
                    // SignalSendCallback reports RemoteNoResponse. The callee ends locally and
                    // reports the same reason itself.
                    if (!isComingCall) {
                        CallCancelEvent callCancelEvent = new CallCancelEvent();
                        callCancelEvent.cancel = false;
                        callCancelEvent.remoteTimeout = true;
                        endCall(true, "11:发送取消指令");
                        sendCallSignal(callCancelEvent, userName);
                    } else {
                        endCall(true, "12:对方无响应");
                        if (callController != null) {
                            callController.end();
                        }
                        if (callListener != null) {
                            callListener.onEndCallWithReason(callType, channelName, EaseCallEndReason.EaseCallEndReasonRemoteNoResponse, 0, isComingCall, chatType, chatType == 3 ? fakeUsername : userName, System.currentTimeMillis() - startTimeMillis);
                        }
                    }
                }
                // Schedules the next one-second tick after the timeout check.
                sendEmptyMessageDelayed(tickWhat, 1000);
                return;
            }
            super.handleMessage(msg);
        }
    }

    public VoiceCallActivity() {
    }


    /**
     * When the call never connected, the exit uses the no-op animation for both enter and exit.
     */
    public void finishActivity() {
        finishAndRemoveTask();
        if (callStartTime == 0) {
            overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }
    }

    public void groupRequestLayout() {
        // Forces the constraint groups to re-measure after their visibility has been changed.
        ringingGroup.requestLayout();
        hangupGroup.requestLayout();
        settingsGroup.requestLayout();
    }

    private Group hangupGroup;

    /**
     * Local hangup for both states. Before any remote audio it sends a cancel signal and finishes
     * with the end sound flag. After connecting it finishes silently and reports Hangup with the
     * chronometer duration.
     */
    public void hangupByMe() {
        hangupByLocal = true;
        // Stops the foreground service and the chronometer before the signal is sent, so billing
        // ticks end first.
        stopCallService();

        if (remoteUid == 0) {  //未接通状态挂断
            CallCancelEvent callCancelEvent = new CallCancelEvent();
            sendCallSignal(callCancelEvent, userName);
            endCall(true, "13:发送取消指令");
        } else {
            endCall(false, "19:自己挂断");
            if (callController != null) {
                callController.end();
            }
            if (callListener != null) {
                callListener.onEndCallWithReason(callType, channelName, EaseCallEndReason.EaseCallEndReasonHangup, getChronometerSeconds(chronometer) * 1000, isComingCall, chatType, chatType == 3 ? fakeUsername : userName, System.currentTimeMillis() - startTimeMillis);
            }
        }
    }

    /**
     * init views
     */
    @SuppressLint("InvalidWakeLockTag")
    public void initCallView() {
        // Keeps the screen on for the whole call.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        coverImage = findViewById(R.id.iv_cover);
        refuseButton = findViewById(R.id.btn_refuse_call);
        answerButton = findViewById(R.id.btn_answer_call);
        hangupButton = findViewById(R.id.btn_hangup_call);
        voiceControlGroup = findViewById(R.id.ll_voice_control);
        ringingGroup = findViewById(R.id.ll_coming_call);
        avatarView = findViewById(R.id.iv_avatar_voice);
        muteButton = findViewById(R.id.iv_mute);
        muteText = findViewById(R.id.tv_mute);
        handsFreeButton = findViewById(R.id.iv_handsfree);
        handsFreeText = findViewById(R.id.tv_handsfree);
        callingGroup = findViewById(R.id.ll_voice_calling);
        nickText = findViewById(R.id.tv_nick_voice);
        callStateText = findViewById(R.id.tv_call_state_voice);
        girlMessageText = findViewById(R.id.tv_girl_message);

        if (!isComingCall) {
            voiceControlGroup.setVisibility(View.VISIBLE);
        }
        callingGroup.setVisibility(View.VISIBLE);
        hangupButton.setVisibility(View.GONE);
        // Uses the same view id as voiceControlGroup, so both fields refer to one group.
        connectedGroup = findViewById(R.id.ll_voice_control);

        refuseButton.setOnClickListener(this);
        answerButton.setOnClickListener(this);
        hangupButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        handsFreeButton.setOnClickListener(this);
        findViewById(R.id.iv_voice_gift).setOnClickListener(this);

        hangupGroup = findViewById(R.id.group_hang_up);
        settingsGroup = findViewById(R.id.group_ongoing_settings);
        chronometer = findViewById(R.id.chronometer);
        //FrameLayout
        contentView = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        floatWindowButton = findViewById(R.id.btn_call_float);
        floatWindowButton.setOnClickListener(this);
        callController = new AudioOutputHelper(this);
        // Starts audio handling with the call direction and type; the listener keeps the speaker
        // icon and label in sync with the actual route.
        callController.start(isComingCall, callType);
        callController.setListener(new AudioOutputHelper.SpeakerStateListener() {

            @Override
            public void onSpeakerStateChanged(boolean speakerOn) {
                if (handsFreeButton == null) {
                    return;
                }
                if (speakerOn) {
                    handsFreeButton.setImageResource(R.mipmap.club_icon_message_chat_call_details_speakerphone_s);
                    handsFreeText.setText("扬声器已开");
                } else {
                    handsFreeButton.setImageResource(R.mipmap.club_icon_message_chat_call_details_speakerphone_n);
                    handsFreeText.setText("扬声器已关");
                }
            }
        });


        if (isComingCall) {
            callStateText.setText("邀请你进行语音通话");
        } else {
            callStateText.setText("正在等待对方接受邀请");
        }
        contentView.setBackground(getResources().getDrawable(R.drawable.call_bg_voice));
        // The caller shows the outgoing layout and starts RTC at once. The callee only rings; its
        // RTC starts when a CALL_CONFIRM_CALLEE accept for this device arrives.
        if (!isComingCall) { // outgoing call
            makeCallStatus();
            startRtc();
        } else {
            showRingingLayout();
            callController.playRingtone();
        }
        // isConnected is true when the arguments carried a uId other than -1, so the connected
        // layout replaces the ringing or outgoing one.
        if (isConnected) {
            showConnectedLayout();
        }

        PowerManager powerManager = (PowerManager) getApplication().getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // A partial wake lock with no timeout. It stays held until onDestroy releases it.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "callPayService");
            wakeLock.acquire();
        }

    }


    /**
     * Is Float Window a Showing.
     * 悬浮窗是否显示
     */
    public boolean isFloatWindowShowing() {
        return CallFloatWindow.getInstance().isShowing();
    }

    //初始化Handle
    protected Handler callHandler;
    /**
     * Started in the instance initializer so callHandler exists before initData. It runs the
     * two-second delayed hangups after an order error, which then hop back to the UI thread.
     */
    HandlerThread callThread = new HandlerThread("callHandlerThread");


    {
        callThread.start();
        callHandler = new Handler(callThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 收到释放消息后清除待处理消息并退出线程
                if (msg.what == EaseMsgUtils.MSG_RELEASE_HANDLER) {
                    callHandler.removeMessages(101);
                    callHandler.removeMessages(102);
                    callThread.quit();
                }
            }
        };
    }

    protected void releaseCallHandler() {
        // Called from onDestroy to stop the background thread.
        callHandler.sendEmptyMessage(EaseMsgUtils.MSG_RELEASE_HANDLER);
    }

    /**
     * show outgoing call layout
     */
    public void makeCallStatus() {
        // Shows the hangup group and hides ringing and in-call settings. The control group is
        // visible only for an outgoing call.
        if (!isComingCall) {
            voiceControlGroup.setVisibility(View.VISIBLE);
        } else {
            voiceControlGroup.setVisibility(View.INVISIBLE);
        }
        ringingGroup.setVisibility(View.INVISIBLE);
        settingsGroup.setVisibility(View.INVISIBLE);
        hangupGroup.setVisibility(View.VISIBLE);
        groupRequestLayout();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AdapterLog.i(TAG, "onActivityResult: " + requestCode + ", result code: " + resultCode);

        // Clears overlayRequested so a later back press can ask again. The float window is not
        // shown automatically after permission is granted.
        if (requestCode == OVERLAY_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                overlayRequested = false;
                if (!Settings.canDrawOverlays(this)) {
                    Toast.makeText(this, getString(R.string.alert_window_permission_denied), Toast.LENGTH_SHORT).show();

                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back never closes the call; it tries to minimise into the float window, and onKeyDown
        // routes the back key here too.
        showFloatWindow();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_refuse_call) {  //Press the refuse button on an incoming call
            // The ringtone is stopped even for an outgoing call, but only the incoming side sends
            // the refuse answer and reports MyRefuse.
            callController.stopRingtone();
            if (isComingCall) {
                stopCallService();
                AnswerEvent event = new AnswerEvent();
                event.result = EaseMsgUtils.CALL_ANSWER_REFUSE;
                event.callId = EaseCallKit.getInstance().getCallID();
                // The caller device id comes from getClallee_devId and the callee device id is
                // this device's id. The answer JSON carries both.
                event.callerDevId = EaseCallKit.getInstance().getClallee_devId();
                event.calleeDevId = EaseCallKit.deviceId;
                sendCallSignal(event, userName);
                if (callController != null) {
                    callController.end();
                }
                if (callListener != null) {
                    // The reason text is written straight into the app cache here because endCall
                    // is not called on this path.
                    MyApplication.getInstance().getAppCache().put("endCall", "20:自己挂断");
                    callListener.onEndCallWithReason(callType, channelName, EaseCallEndReason.EaseCallEndReasonMyRefuse, 0, isComingCall, chatType, userName, System.currentTimeMillis() - startTimeMillis);
                }
            }
        } else if (id == R.id.btn_answer_call) {  //Press the answering button
            // Accepting only sends the answer and shows progress. RTC starts when the confirm for
            // this device arrives, and onJoinChannelSuccess dismisses the progress.
            if (isComingCall) {
                showProgress("");
                callController.stopRingtone();
                AnswerEvent answerEvent = new AnswerEvent();
                answerEvent.result = EaseMsgUtils.CALL_ANSWER_ACCEPT;
                answerEvent.callId = EaseCallKit.getInstance().getCallID();
                answerEvent.callerDevId = EaseCallKit.getInstance().getClallee_devId();
                answerEvent.calleeDevId = EaseCallKit.deviceId;
                sendCallSignal(answerEvent, userName);
            }
        } else if (id == R.id.btn_hangup_call) {  //Press the hang-up button while calling
            // Repeated fast taps are dropped so the order is not finished twice.
            if (ClickThrottle.isFastClick()) {
                return;
            }
            // With sex value 1 and no order yet, the call is hung up directly. Otherwise, without
            // an order, the order detail is loaded first, and onVoiceOrderDetail then finishes the
            // order or sends a cancel.
            if (MyApplication.getInstance().getUserInfo().getSex() == 1) { //男方可以直接挂断
                if (orderNumber != null) {
                    showProgress("");
                    // Finishing the order does not hang up by itself; onVoiceOverSuccess calls
                    // hangupByMe.
                    presenter.finishVoiceOrder(orderNumber);
                } else {
                    hangupByMe();
                }
            } else {
                if (orderNumber != null) {
                    showProgress("");
                    presenter.finishVoiceOrder(orderNumber);
                } else {  //订单未初始化
                    showProgress("");
                    presenter.loadVoiceOrderDetail();
                }
            }
        } else if (id == R.id.btn_call_float) {
            showFloatWindow();
        } else if (id == R.id.iv_mute) {
            // Toggles the local microphone stream in the RTC engine and keeps the icon, label and
            // micMuted in step.
            if (micMuted) {
                muteButton.setImageResource(R.mipmap.club_icon_message_chat_call_details_mute_n);
                muteText.setText("麦克风已开");
                rtcEngine.muteLocalAudioStream(false);
                micMuted = false;
            } else {
                muteButton.setImageResource(R.mipmap.club_icon_message_chat_call_details_mute_s);
                muteText.setText("麦克风已关");
                rtcEngine.muteLocalAudioStream(true);
                micMuted = true;
            }
        } else if (id == R.id.iv_handsfree) {
            // Only asks the helper to switch route; the icon changes when the helper calls back
            // onSpeakerStateChanged.
            callController.refreshRoute();
        } else if (id == R.id.iv_voice_gift) {   //送礼
            String userId;
            if (chatType == 3) {
                // Strips the account prefix, so "co.user.123" becomes "123".
                userId = fakeUsername.replace("co.user.", "");
            } else {
                userId = userName.replace("co.user.", "");
            }
            // A local user with sex value 1 and vip 0 is sent to the recharge notice instead of
            // the gift dialog.
            if (MyApplication.getInstance().getUserInfo().getSex() == 1) { //男方
                if (MyApplication.getInstance().getUserInfo().getVip() == 0) {  //非Vip
                    new RechargeNoticeDialog(this, () -> showRechargeDialog()).show();
                    return;
                }
            } else {   //女方
                // For other local users outside chatType 3, gifting is blocked when the cached
                // peer has sex value 1 and vip 0. An unknown member is not blocked.
                if (chatType != 3) {
                    if (member != null) {
                        if (member.getSex() == 1 && member.getVip() == 0) {  //非VIP男用户
                            showToast("非VIP男用户无法接收礼物");
                            return;
                        }
                    }
                }
            }
            GiftDialogFragment fragment;
            if (chatType == 3) {
                // The chatType 3 gift dialog needs the numeric peer id with the prefix removed,
                // plus the chat order id. A non-numeric id throws NumberFormatException.
                fragment = GiftDialogFragment.newChatOrderInstance(Long.parseLong(fakeUsername.replace("co.user.", "")), chatOrderId);
            } else {
                fragment = GiftDialogFragment.newInstance(userId, userId, 1, true);
            }
            fragment.setCallback(new GiftDialogFragment.GiftSendListener() {
                @Override
                public void onGiftSend(GiftTemplateData giftTemplate, int count, GiftSendData sendData) {

                }

                @Override
                public void onClose() {
                    // Closing the gift dialog always opens the recharge dialog.
                    RechargeDialogFragment.newInstance("0").show(getSupportFragmentManager(), "RechargeDialogFragment");
                }
            });
            fragment.show(getSupportFragmentManager(), "GiftDialogFragment");
        }

    }

    private void showRechargeDialog() {
        RechargeDialogFragment.newInstance("0").show(getSupportFragmentManager(), "RechargeDialogFragment");
    }

    /**
     * Leave the channel
     * 离开channel
     */
    private void leaveRtcChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    /**
     * show incoming call layout
     */
    private void showRingingLayout() {
        voiceControlGroup.setVisibility(View.INVISIBLE); //不显示
        ringingGroup.setVisibility(View.VISIBLE); //显示
        hangupGroup.setVisibility(View.INVISIBLE);   //不显示
        groupRequestLayout();
    }

    /**
     * show connected layout
     */
    private void showConnectedLayout() {
        isConnected = true;
        ringingGroup.setVisibility(View.INVISIBLE);
        hangupGroup.setVisibility(View.VISIBLE);
        voiceControlGroup.setVisibility(View.VISIBLE);
        settingsGroup.setVisibility(View.VISIBLE);
        connectedGroup.setVisibility(View.VISIBLE);
        hangupButton.setVisibility(View.VISIBLE);
        callingGroup.setVisibility(View.VISIBLE);
        callStateText.setVisibility(View.GONE);
        groupRequestLayout();
        if (MyApplication.getInstance().getUserInfo().getSex() == 2) {
            girlMessageText.setVisibility(View.VISIBLE);
        }
    }


    private BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the close-system-dialogs broadcast with reason "homekey" is acted on, and it
            // minimises to the float window like a back press.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason)) {
                    AdapterLog.i(TAG, "Home key clicked.");
                    showFloatWindow();
                }
            }
        }
    };

    /**
     * Register Close Receiver & filter.
     * 注册广播
     */
    private void registerCloseReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Registered in onResume and unregistered in onPause, so it listens only while the screen
        // is in front.
        this.registerReceiver(closeDialogReceiver, filter);
    }


    /**
     * Unregister Close Receiver.
     * 取消注册广播
     */
    private void unregisterCloseReceiver() {
        this.unregisterReceiver(closeDialogReceiver);
    }

    @Override
    protected void onDestroy() {
        AdapterLog.d(TAG, "onDestroy");
        // The wake lock is released only if still held, then the reference is cleared.
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
        wakeLock = null;
        stopCallService();
        if (callController != null) {
            // Audio is stopped before the handler thread and ring timer are shut down.
            callController.stop();
        }
        releaseCallHandler();
        if (callTimer != null) {
            callTimer.stopTimer();
        }
        // Releases the call in EaseCallKit before leaving the channel and destroying the shared
        // RTC engine.
        EaseCallKit.getInstance().releaseCall();
        leaveRtcChannel();
        RtcEngine.destroy();
        // The call state returns to idle only when arguments were read. If initData bailed out
        // early, the kit state is left unchanged.
        if (userName != null) {
            EaseCallKit.getInstance().setCallState(EaseCallState.CALL_IDLE);
        }
        MyApplication.getInstance().setEnabled(false);
        // EventBus was registered only if initData got past its argument check, so registration is
        // tested first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // A float window left open for this call is hidden so it does not outlive the screen.
        if (CallFloatWindow.getInstance().isShowing()) {
            CallFloatWindow.getInstance().hide();
        }

        super.onDestroy();
    }

    /**
     * End call.
     * 结束通话
     */
    void endCall(boolean playSound, String msg) {
        // The reason text is cached before the UI post, so the latest endCall reason wins even if
        // several race.
        MyApplication.getInstance().getAppCache().put("endCall", msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdapterLog.i(TAG, "exit channel channelName: " + channelName);
                // Clearing the call id here makes a later alert with the old id confirm as
                // invalid.
                EaseCallKit.getInstance().setCallID(null);
                if (isComingCall) {
                    callController.stopRingtone();
                }

                isConnected = false;
                if (isFloatWindowShowing()) {
                    CallFloatWindow.getInstance().hide();
                }
                // The call-end summary is started before this screen finishes.
                reportCallDuration();
                // chatType 1 finishes with no transition change. Other chat types go through
                // finishActivity, which adds the no-op animation when the call never connected.
                if (chatType == 1) {
                    finishAndRemoveTask();
                } else {
                    finishActivity();
                }
            }
        });
    }

    /**
     * Returns seconds; callers multiply by 1000 to report milliseconds.
     */
    public long getChronometerSeconds(MyChronometer chronometer) {
        if (chronometer == null) {
            AdapterLog.e(TAG, "MyChronometer is null, can not get the cost seconds!");
            return 0;
        } else {
            return chronometer.getCostSeconds();
        }
    }

    /**
     * Activate Permission Request.
     * 激活权限请求.
     */
    private boolean requestPermission(String permission, int requestCode) {
        // Only the given permission is checked, but the whole PERMISSIONS array is requested. It
        // returns false when a request was made.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, requestCode);
            return false;
        }
        return true;
    }

    private EaseUser easeUser = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_voice_call;
    }

    @Override
    protected void initData() {
        // Arguments come from the launch intent on first creation and from saved state when
        // recreated.
        if (savedInstanceState == null) {
            readArguments(getIntent().getExtras());
        } else {
            readArguments(savedInstanceState);
        }
        // 判断参数完整性
        if (userName == null) {
            // Without a peer name nothing else is set up, not even EventBus.
            finishAndRemoveTask();
            return;
        }
        EventBus.getDefault().register(this);
        initCallView();
        restoreFloatState(this.getIntent());
        // The result is not used; the call setup continues whether or not permission was granted.
        requestPermission(PERMISSIONS[0], 22);

        callTimer = new CallTimerHandler();

        if (chatType == 3) {
            // The member cache is keyed by the id without the account prefix, and chatType 3 looks
            // up fakeUsername instead of userName.
            member = (MemberData) ChatHelper.getInstance().getMembers().get(fakeUsername.replace("co.user.", ""));
        } else {
            member = (MemberData) ChatHelper.getInstance().getMembers().get(userName.replace("co.user.", ""));
        }
        if (member != null) {
            ImageLoader.loadThumbnail(avatarView, member.getAvatar());
            nickText.setText(member.getNickname());
            ImageLoader.loadThumbnail(coverImage, member.getAvatar());
            // The second argument of loadUserDetail is true only when no cached member exists.
            // onUserDetail then builds and stores a new member from the response.
            if (chatType == 3) {
                presenter.loadUserDetail(fakeUsername.replace("co.user.", ""), false);
            } else {
                presenter.loadUserDetail(userName.replace("co.user.", ""), false);
            }
        } else {
            if (chatType == 3) {
                presenter.loadUserDetail(fakeUsername.replace("co.user.", ""), true);
                nickText.setText("未知");
            } else {
                presenter.loadUserDetail(userName.replace("co.user.", ""), true);
                nickText.setText("未知");
            }
        }
        serviceIntent = new Intent(this, ForegroundService.class);
        // The notification name is taken now, so it is the cached nickname or the unknown
        // placeholder, not the later loaded name.
        serviceIntent.putExtra("name", nickText.getText());
        serviceIntent.putExtra("callType", callType.code);
        // Set to true here and back to false in onDestroy.
        MyApplication.getInstance().setEnabled(true);
    }

    @Override
    protected void initViews() {

    }

    /**
     * read information from intent
     *
     * @param bundle
     */
    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            isComingCall = bundle.getBoolean("isComingCall", false);
            userName = bundle.getString("username");
            channelName = bundle.getString("channelName");
            // uId -1 means the call has not connected yet, so the float window gets the call type.
            // Any other value marks the call as already connected.
            int uId = bundle.getInt("uId", -1);
            // The call type comes from EaseCallKit, not from the bundle.
            callType = EaseCallKit.getInstance().getCallType();
            if (uId == -1) {
                CallFloatWindow.getInstance().setCallType(callType);
            } else {
                isConnected = true;
            }
            // chatType defaults to 1 and chatOrderId to 0 when absent.
            chatType = bundle.getInt("type", 1);
            fakeUsername = bundle.getString("fakeUsername");
            chatOrderId = bundle.getLong("chatOrderId", 0L);
            fromSource = bundle.getInt("from", 0);
            // Reset each time arguments are read, including from saved state.
            startTimeMillis = System.currentTimeMillis();
        }
    }


    /**
     * init RTC engine
     */
    private void initRtcEngine() {
        try {
            EaseCallKitConfig callKitConfig = EaseCallKit.getInstance().getCallKitConfig();
            if (callKitConfig != null) {
                // Without a config, agoraAppId keeps its previous value, which starts as null.
                agoraAppId = callKitConfig.getAgoraAppId();
            }
            rtcEngine = RtcEngine.create(getBaseContext(), agoraAppId, rtcEventHandler);
            // The live broadcasting profile with the broadcaster role lets both sides send audio.
            // The engine is shared with the float window so it can keep controlling the call.
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
            CallFloatWindow.getInstance().setRtcEngine(rtcEngine);
        } catch (Exception e) {
            AdapterLog.e(TAG, Log.getStackTraceString(e));
            // Any engine creation failure is rethrown unchecked with the stack trace, so the
            // screen does not continue without an engine.
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }

    }

    /**
     * start RTC
     * 启动 RTC
     */
    private void startRtc() {
        initRtcEngine();

        // Video is disabled before the token is requested, so the join is audio only.
        rtcEngine.disableVideo();
        fetchVoiceToken();
    }

    /**
     * fetch Voice RTC token
     * 获取Voice RTC Token
     */

    private void fetchVoiceToken() {
        EaseCallKitConfig config = EaseCallKit.getInstance().getCallKitConfig();
        // Without a listener, a config or RTC token support enabled, no token is requested and the
        // channel is never joined.
        if (callListener != null && config != null && config.isEnableRTCToken()) {
            if (!isComingCall) {
                // The caller clears channelName so the token provider picks the channel.
                // onSetToken stores the returned name.
                channelName = null;
            }
            // The caller passes the callee id without its prefix and the invite JSON. The callee
            // passes empty strings for both.
            callListener.onGenerateVoiceToken(AdapterClient.getInstance().getCurrentUser(), channelName, AdapterClient.getInstance().getOptions().getAppKey(), isComingCall ? "" : userName.replace("co.user.", ""), !isComingCall ? buildInviteJson(userName, EaseCallKit.getInstance().getCallType()) : "", new EaseCallKitTokenCallback() {
                @Override
                public void onGetTokenError(int error, String errMsg) {
                    AdapterLog.e(TAG, "onGenerateToken error :" + error + " errorMsg:" + errMsg);
                    showToast(errMsg);
                    endCall(true, "2:getTokenFailed");
                }

                @Override
                public void onSetToken(String token, int uid, String channelName) {
                    AdapterLog.d(TAG, "onSetToken uid: " + uid);
                    // A null token is ignored, leaving the call unjoined until the ring timeout or
                    // a hangup.
                    if (token != null) {
                        VoiceCallActivity.this.channelName = channelName;
                        rtcEngine.joinChannel(token, channelName, null, uid);  // if you do not specify the uid, we will generate the uid for you.  如果不指定 uid,我们将为您生成该则uid
                    }
                }
            }, chatType, 0L);
        }
    }

    private String buildInviteJson(String userName, EaseCallType callType) {
        // Building an invite starts a new ringing cycle, so a busy answer before the next alert is
        // handled locally.
        calleeRinging = false;
        AdapterMessage inviteMessage = ChatMessages.createCallInviteMessage(userName, 0, "邀请您进行语音通话", easeUser);
        // chatType 1 saves the invite to the peer's history, chatType 3 saves it under
        // fakeUsername, and other types save nothing.
        if (chatType == 1) {
            ChatMessages.saveMessage(inviteMessage, userName, MyApplication.getInstance().getUserInfo().getUserId(), null);
        } else if (chatType == 3) {
            ChatMessages.saveMessage(inviteMessage, fakeUsername, MyApplication.getInstance().getUserInfo().getUserId(), null);
        }
        //构建 json 拼接到消息扩展体
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonContentObj = new JSONObject();
            jsonContentObj.put(EaseMsgUtils.CALL_ACTION, EaseCallAction.CALL_INVITE.state);
            jsonContentObj.put(EaseMsgUtils.CALL_CHANNELNAME, channelName);
            jsonContentObj.put(EaseMsgUtils.CALL_TYPE, callType.code);
            jsonContentObj.put(EaseMsgUtils.CALL_DEVICE_ID, EaseCallKit.deviceId);

            jsonContentObj.put("message_type", "text");
            jsonContentObj.put("text", "邀请您进行语音通话");

            // Public messages also carry the real sender id with the account prefix added back.
            if(chatType == 3){
                jsonContentObj.put("is_pub_message", 1);
                jsonContentObj.put("real_userId", "co.user." + MyApplication.getInstance().getUserInfo().getUserId());
            }

            // A 10-character random call id is created only when none exists, so a repeated invite
            // keeps the same id.
            if (EaseCallKit.getInstance().getCallID() == null) {
                EaseCallKit.getInstance().setCallID(EaseCallKitUtils.getRandomString(10));
            }
            jsonContentObj.put(EaseMsgUtils.CLL_ID, EaseCallKit.getInstance().getCallID());
            jsonContentObj.put(EaseMsgUtils.CLL_TIMESTRAMEP, System.currentTimeMillis());
            jsonContentObj.put(EaseMsgUtils.CALL_MSG_TYPE, EaseMsgUtils.CALL_MSG_INFO);

            jsonObject.put("message_content", jsonContentObj);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return jsonObject.toString();
    }

    @Subscribe
    public void onEvent(final VoiceData voiceOrder) {
        // Only the first order number is kept, while voiceId follows every order event.
        if (voiceOrder.getOrderNum() != null) {  //订单回调
            if (orderNumber == null) {
                orderNumber = voiceOrder.getOrderNum();
            }
            voiceId = voiceOrder.getVoiceId();
        } else {
            // The insufficient-balance text is shown for two seconds, then the call is hung up,
            // and the peer also gets a text message. Any other error is shown and hung up the same
            // way without the message.
            if (voiceOrder.getErrorMsg().contains("余额不足")) {
                callStateText.setText("余额不足，语音已挂断");
                callStateText.setVisibility(View.VISIBLE);
                // callHandler runs on the background call thread, so the delayed work posts back
                // to the UI thread before touching views.
                callHandler.postDelayed(new Runnable() {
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
                ChatMessages.sendTextDefault(userName, "余额不足", null, easeUser);
            } else {
                callStateText.setText(voiceOrder.getErrorMsg());
                callStateText.setVisibility(View.VISIBLE);
                callHandler.postDelayed(new Runnable() {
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
    }

    @Subscribe
    public void onEvent(final VoiceOrderData voiceOrder) {
        // An event without order data or without an order number hangs up at once.
        if (voiceOrder != null && voiceOrder.getVoiceOrder() != null) {
            if (voiceOrder.getVoiceOrder().getOrderNum() != null) {  //订单回调
                if (orderNumber == null) {
                    orderNumber = voiceOrder.getVoiceOrder().getOrderNum();
                }
                voiceId = voiceOrder.getVoiceOrder().getVoiceId();
            } else {
                hangupByMe();
            }
        } else {
            hangupByMe();
        }
    }


    @Subscribe
    public void onEvent(CallEndEvent event) {
        // Any CallEndEvent on the bus hangs up this call.
        hangupByMe();
    }

    /**
     * 成功获取到订单信息
     *
     * @param voiceOrderData
     */
    @Override
    public void onVoiceOrderDetail(VoiceOrderData voiceOrderData) {
        // A known order is finished through the presenter. Without one, a cancel signal is sent
        // and the screen finishes, using the same reason as an unanswered hangup.
        if (voiceOrderData != null && voiceOrderData.getVoiceOrder() != null && voiceOrderData.getVoiceOrder().getOrderNum() != null) {
            presenter.finishVoiceOrder(voiceOrderData.getVoiceOrder().getOrderNum());
        } else {
            CallCancelEvent callCancelEvent = new CallCancelEvent();
            sendCallSignal(callCancelEvent, userName);
            endCall(true, "13:发送取消指令");
        }
    }

    /**
     * Builds a command JSON with the action, device id, call id, timestamp and message type, plus
     * fields specific to the action. It sends the message to userName, and SignalSendCallback
     * handles the delivery result for this exact event.
     */
    private void sendCallSignal(final BaseEvent event, final String userName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(EaseMsgUtils.CALL_ACTION, event.callAction.state);
            jsonObject.put(EaseMsgUtils.CALL_DEVICE_ID, EaseCallKit.deviceId);
            if (chatType == 3) {
                jsonObject.put("is_pub_message", 1);
                // The public target id is sent as a number parsed from fakeUsername without its
                // prefix; a non-numeric value throws.
                jsonObject.put("pub_targetUserId", Long.parseLong(fakeUsername.replace("co.user.", "")));
            }

            jsonObject.put(EaseMsgUtils.CLL_ID, EaseCallKit.getInstance().getCallID());
            jsonObject.put(EaseMsgUtils.CLL_TIMESTRAMEP, System.currentTimeMillis());
            jsonObject.put(EaseMsgUtils.CALL_MSG_TYPE, EaseMsgUtils.CALL_MSG_INFO);
            if (event.callAction == EaseCallAction.CALL_CONFIRM_RING) {
                jsonObject.put(EaseMsgUtils.CALL_STATUS, ((ConfirmRingEvent) event).valid);
                jsonObject.put(EaseMsgUtils.CALLED_DEVICE_ID, ((ConfirmRingEvent) event).calleeDevId);
            } else if (event.callAction == EaseCallAction.CALL_CONFIRM_CALLEE) {
                jsonObject.put(EaseMsgUtils.CALL_RESULT, ((ConfirmCallEvent) event).result);
                jsonObject.put(EaseMsgUtils.CALLED_DEVICE_ID, ((ConfirmCallEvent) event).calleeDevId);
            } else if (event.callAction == EaseCallAction.CALL_ANSWER) {
                jsonObject.put(EaseMsgUtils.CALL_RESULT, ((AnswerEvent) event).result);
                jsonObject.put(EaseMsgUtils.CALLED_DEVICE_ID, ((AnswerEvent) event).calleeDevId);
                // For an answer, the device id field set above is replaced with the caller device
                // id from the event.
                jsonObject.put(EaseMsgUtils.CALL_DEVICE_ID, ((AnswerEvent) event).callerDevId);
                jsonObject.put(EaseMsgUtils.CALLED_TRANSE_VOICE, ((AnswerEvent) event).transVoice);
            }
        } catch (JSONException e) {
            // A JSON failure is rethrown unchecked, so no partial signal is sent.
            throw new RuntimeException(e);
        }

        AdapterMessage message = ChatMessages.createCmdMessage(jsonObject);
        AdapterClient.getInstance().chatManager().sendMessage(message, userName, new SignalSendCallback(this, event, userName, message));

    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        if (event != null) {
            switch (event.callAction) {
                case CALL_ANSWER:
                    AnswerEvent answerEvent = (AnswerEvent) event;
                    ConfirmCallEvent confirmCallEvent = new ConfirmCallEvent();
                    confirmCallEvent.calleeDevId = answerEvent.calleeDevId;
                    confirmCallEvent.callerDevId = answerEvent.callerDevId;
                    confirmCallEvent.result = answerEvent.result; //接听结果
                    // If the callee is busy before any alert, the call ends locally with a Busy
                    // reason, and the toast shows only for chatType 1. If the callee was already
                    // ringing, the busy result is confirmed back instead.
                    if (TextUtils.equals(confirmCallEvent.result, EaseMsgUtils.CALL_ANSWER_BUSY)) {
                        if (!calleeRinging) {
                            callTimer.stopTimer();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String str = getString(R.string.The_other_is_busy);
                                    if (chatType == 1) {
                                        Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
                                    }
                                    endCall(true, "16:对方忙碌");
                                    if (callController != null) {
                                        callController.end();
                                    }
                                    if (callListener != null)
                                        callListener.onEndCallWithReason(callType, channelName, EaseCallEndReason.EaseCallEndReasonBusy, 0, isComingCall, chatType, chatType == 3 ? fakeUsername : userName, System.currentTimeMillis() - startTimeMillis);

                                }
                            });
                        } else {
                            callTimer.stopTimer();
                            sendCallSignal(confirmCallEvent, userName);
                        }
                        break;
                    }
                    // An accept marks the call answered before the confirm is sent. A later alert
                    // for this call therefore confirms as invalid.
                    if (TextUtils.equals(((AnswerEvent) event).result, EaseMsgUtils.CALL_ANSWER_ACCEPT)) {
                        EaseCallKit.getInstance().setCallState(EaseCallState.CALL_ANSWERED);
                        callTimer.stopTimer();
                        sendCallSignal(confirmCallEvent, userName);
                    } else if (TextUtils.equals(((AnswerEvent) event).result, EaseMsgUtils.CALL_ANSWER_REFUSE)) {  //拒绝接听
                        callTimer.stopTimer();
                        // After a refuse is confirmed, SignalSendCallback closes the screen and
                        // reports Refuse.
                        sendCallSignal(confirmCallEvent, userName);
                    }
                    break;

                case CALL_INVITE:
                    // Only a voice-call invite switches the type. Other invite types leave
                    // callType unchanged.
                    if (((InviteEvent) event).type == EaseCallType.SINGLE_VOICE_CALL) {
                        this.callType = EaseCallType.SINGLE_VOICE_CALL;
                        EaseCallKit.getInstance().setCallType(EaseCallType.SINGLE_VOICE_CALL);
                        CallFloatWindow.getInstance().setCallType(callType);
                        if (rtcEngine != null) {
                            rtcEngine.disableVideo();
                        }
                    }
                    break;

                case CALL_CONFIRM_CALLEE:
                    String calleeDevId = ((ConfirmCallEvent) event).calleeDevId;
                    String result = ((ConfirmCallEvent) event).result;
                    callTimer.stopTimer();
                    // A confirm aimed at another device means this device lost the call. It always
                    // ends with HandleOnOtherDevice whatever the result.
                    if (!TextUtils.equals(calleeDevId, EaseCallKit.deviceId)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String str = null;
                                if (TextUtils.equals(result, EaseMsgUtils.CALL_ANSWER_ACCEPT)) {
                                    str = getString(R.string.The_other_is_recived);
                                } else if (TextUtils.equals(result, EaseMsgUtils.CALL_ANSWER_REFUSE)) {
                                    str = getString(R.string.The_other_is_refused);
                                }
                                Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
                                endCall(false, "18:其他设备接听");
                                if (callController != null) {
                                    callController.end();
                                }
                                if (callListener != null) {
                                    callListener.onEndCallWithReason(callType, channelName, EaseCallEndReason.EaseCallEndReasonHandleOnOtherDevice, 0, isComingCall, chatType, chatType == 3 ? fakeUsername : userName, System.currentTimeMillis() - startTimeMillis);
                                }

                            }
                        });
                    } else {
                        // The callee starts RTC only here, after the caller confirms this device's
                        // accept.
                        if (TextUtils.equals(result, EaseMsgUtils.CALL_ANSWER_ACCEPT)) {  //同意接听
                            EaseCallKit.getInstance().setCallState(EaseCallState.CALL_ANSWERED);
                            startRtc();
                            showConnectedLayout();
                        } else if (TextUtils.equals(result, EaseMsgUtils.CALL_ANSWER_REFUSE)) { //拒绝接听
                            endCall(true, "17:自己拒绝");
                        }
                    }
                    break;

                case CALL_ALERT:
                    AlertEvent alertEvent = (AlertEvent) event;
                    ConfirmRingEvent confirmRingEvent = new ConfirmRingEvent();

                    //通话ID一致且尚未接听时确认响铃有效，否则无效
                    if (TextUtils.equals(alertEvent.callId, EaseCallKit.getInstance().getCallID()) && EaseCallKit.getInstance().getCallState() != EaseCallState.CALL_ANSWERED) {
                        confirmRingEvent.calleeDevId = alertEvent.calleeDevId;
                        confirmRingEvent.valid = true;
                        sendCallSignal(confirmRingEvent, userName);
                    } else {
                        confirmRingEvent.calleeDevId = alertEvent.calleeDevId;
                        confirmRingEvent.valid = false;
                        sendCallSignal(confirmRingEvent, userName);
                    }

                    // Set whether or not the ring was valid, so any later busy answer is confirmed
                    // to the peer.
                    calleeRinging = true;
                    break;

                case CALL_CANCEL:
                    // Only the caller has a ring timer to stop; both sides then end with
                    // RemoteCancel.
                    if (!isComingCall) {
                        callTimer.stopTimer(); //cancel calling timer.
                    }
                    endCall(false, "15:对方取消");
                    if (callController != null) {
                        callController.end();
                    }
                    if (callListener != null)
                        callListener.onEndCallWithReason(callType, channelName, EaseCallEndReason.EaseCallEndReasonRemoteCancel, 0, isComingCall, chatType, chatType == 3 ? fakeUsername : userName, System.currentTimeMillis() - startTimeMillis);
                    break;
            }
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the system never finishes the screen from it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected VoiceOrderPresenter createPresenter() {
        return new VoiceOrderPresenter();
    }

    public void doShowFloatWindow() {
        // Returns early when already showing, so the window is not re-bound to the engine twice.
        if (isFloatWindowShowing()) {
            return;
        }
        CallFloatWindow.getInstance().setRtcEngine(rtcEngine);
        CallFloatWindow.getInstance().show();
        if (chronometer != null) {
            // The float window gets callStartTime, which is still 0 if the call never connected.
            CallFloatWindow.getInstance().updateCallStatus(callStartTime);
        }
        if (isComingCall) {
            EaseCallKit.getInstance().getCallState();
        }
        CallFloatWindow.getInstance().bindUser(remoteUid);
        // Moves the whole task to the back while the float window keeps the call visible.
        moveTaskToBack(true);
    }

    /**
     * restore float window state.
     * 恢复悬浮状态
     *
     * @param intent
     */
    private void restoreFloatState(Intent intent) {
        // A non-zero uid kept by the float window is taken over, so a restored screen still counts
        // as connected. The window is hidden in every case.
        if (isFloatWindowShowing()) {
            if (CallFloatWindow.getInstance().getUid() != 0)
                remoteUid = CallFloatWindow.getInstance().getUid();
        }
        CallFloatWindow.getInstance().hide();
    }

    public void showFloatWindow() {
        // From API 23 on, the overlay permission is needed. Without it, the settings screen opens
        // once and the window is not shown this time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                if (!overlayRequested) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, OVERLAY_REQUEST_CODE);
                        overlayRequested = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                doShowFloatWindow();
            }
        } else {
            doShowFloatWindow();
        }

    }

    private View contentView;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reopening the screen from the float window restores its state in the same way as first
        // creation.
        restoreFloatState(intent);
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


    @Override
    public void onUserDetail(UserData userData, boolean isIncoming) {
        this.userData = userData;
        // The EaseUser built here is attached to later invite and balance messages.
        EaseUser user = new EaseUser(userData.getUserInfo().getUserId(), userData.getUserInfo().getNickname(), String.valueOf(userData.getUserInfo().getSex()), userData.getUserInfo().getAvatar(), String.valueOf(userData.getUserInfo().getVip()), String.valueOf(userData.getUserInfo().getCharmLevel()), "0");
        this.easeUser = user;
        if (isIncoming) {
            // Only when there was no cached member is one built from the response, stored in
            // ChatHelper and shown.
            member = new MemberData(userData.getUserInfo().getUserId(), userData.getUserInfo().getNickname(), userData.getUserInfo().getAvatar(), userData.getUserInfo().getSex(), userData.getUserInfo().getCharmValue(), userData.getUserInfo().getVip(), ClubUtils.floorToInt(userData.getUserInfo().getIntimacy()));
            ChatHelper.getInstance().updateMember(member);
            ImageLoader.loadThumbnail(avatarView, member.getAvatar());
            nickText.setText(member.getNickname());
        }
        // The state text shows the per-minute rate: income for sex value 2, price for everyone
        // else.
        if (MyApplication.getInstance().getUserInfo().getSex() == 2) {  //女方显示收益
            callStateText.setText("接通语音可获得收益" + userData.getUserInfo().getVoiceIncomePerMinute() + "钻石/分钟");
        } else {
            callStateText.setText("接通语音将支出" + userData.getUserInfo().getVoicePrice() + "钻石/分钟");
        }
    }

    @Override
    public void onVoiceOverSuccess() {
        hangupByMe();
    }

    /**
     * Starts the foreground service on API 26 and above, then sets the chronometer base to now.
     * That base is also the callStartTime used for the duration summary and float window.
     */
    private void startCallTimer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (serviceIntent != null) {
                startForegroundService(serviceIntent);
            }
        }
        if (chronometer != null) {
            callStartTime = SystemClock.elapsedRealtime();
            chronometer.setBase(callStartTime);
            chronometer.start();
            if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
                lastChargeTime = SystemClock.elapsedRealtime();
                // With sex value 1, a billing call is made at once without an order number. Later
                // calls pass the order number once known.
                CallPayService.startVoiceCallPay(this, userName.replace("co.user.", ""), null, chatType, channelName, fromSource, chatOrderId, 0);
                chronometer.setOnChronometerTickListener(new MyChronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(MyChronometer chronometer) {
                        // A strict greater-than with per-second ticks. With the first charge at 0
                        // s, the next goes on the first tick past 60 s, about 61 s.
                        if (SystemClock.elapsedRealtime() - lastChargeTime > 60 * 1000) {
                            lastChargeTime = SystemClock.elapsedRealtime();
                            CallPayService.startVoiceCallPay(VoiceCallActivity.this, userName.replace("co.user.", ""), orderNumber, chatType, channelName, fromSource, chatOrderId, 0);
                        }
                    }
                });
            } else {  //延迟6秒，女方在这个期间等待进计费.
                // Other users wait 6 seconds before the first order-status query, then repeat it
                // roughly every minute on ticks.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lastChargeTime = SystemClock.elapsedRealtime();
                        CallPayService.queryVoiceOrderStatus(VoiceCallActivity.this);
                        chronometer.setOnChronometerTickListener(new MyChronometer.OnChronometerTickListener() {
                            @Override
                            public void onChronometerTick(MyChronometer chronometer) {
                                if (SystemClock.elapsedRealtime() - lastChargeTime > 60 * 1000) {
                                    lastChargeTime = SystemClock.elapsedRealtime();
                                    CallPayService.queryVoiceOrderStatus(VoiceCallActivity.this);
                                }
                                if (girlMessageText.getVisibility() == View.VISIBLE) {
                                    // The message for sex value 2 is hidden on the first tick more
                                    // than 29 seconds after the call started.
                                    if (SystemClock.elapsedRealtime() - callStartTime > 29 * 1000) {
                                        girlMessageText.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
                    }
                }, 6000);
            }

        }

    }

    private void stopCallService() {
        // The task is finished before the service and chronometer are stopped.
        finishAndRemoveTask();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (serviceIntent != null) {
                stopService(serviceIntent);
            }
        }
        if (chronometer != null) {
            chronometer.stop();
        }
    }

    private void reportCallDuration() {
        // Skipped when the call never connected, when the chronometer still reads "00:00", or when
        // no member is known.
        if (callStartTime == 0 || chronometer.getText().toString().equals("00:00") || member == null) {
            return;
        }
        // Whole seconds since connection; callStartTime 100000 and now 165500 give 65.
        long seconds = (SystemClock.elapsedRealtime() - callStartTime) / 1000;
        CallEndActivity.startCallEnd(member.getAvatar(), member.getNickname(), seconds, chronometer.getText().toString(), member.getUserId(), hangupByLocal, isComingCall, voiceId, callType.code);
    }


}
