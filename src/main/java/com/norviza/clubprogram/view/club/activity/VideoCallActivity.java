/*
 * Runs one side of a one-to-one video call: it reads the call arguments, builds the call screen
 * and, for an outgoing call, creates the RTC engine and asks for a token; that token request also
 * carries the invite, and the channel is joined when the token arrives. An incoming call rings and
 * waits for the answer button, then starts the engine when the caller's confirmation names this
 * device. Signalling leaves as command chat messages built by sendCallEvent and arrives as
 * EventBus BaseEvent objects, which onEvent dispatches through alert, answer, confirm, cancel and
 * invite. RTC callbacks switch to the connected layout, start the chronometer and trigger periodic
 * billing or order-status checks, while order events supply the order number used when hanging up.
 * Ending paths converge on leaveCall, which records the end reason, may open the end page and
 * finishes the task; onDestroy then releases the wake lock, timers, engine and float window.
 */
package com.norviza.clubprogram.view.club.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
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
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.crypto.ConfigManager;
import beautydata.BeautyItems;
import app.chat.helper.ChatHelper;
import app.dialog2.NoChoiceWarningDialog;
import app.dialog2.RechargeNoticeDialog;
import app.facebeauty.FaceBeautyCache;
import app.facebeauty.SettingsStore;
import app.callui.CallFloatWindow;
import app.chat.message.ChatMessages;
import app.club.mvp.VideoOrderPresenter;
import app.club.mvp.VideoOrderView;
import app.util.BeautyRenderer;
import app.util.ClickThrottle;
import app.util.ClubUtils;
import util.ImageLoader;

import com.faceunity.nama.data.FaceBeautyDataFactory;
import com.faceunity.nama.data.FaceUnityDataFactory;
import com.faceunity.nama.ui.FaceUnityView;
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
import com.norviza.clubprogram.entiy.club.GiftSendData;
import com.norviza.clubprogram.entiy.club.GiftTemplateData;
import com.norviza.clubprogram.entiy.club.MemberData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.summon.VideoOrderBean;
import com.norviza.clubprogram.entiy.summon.VideoOrderData;
import com.norviza.clubprogram.service.ForegroundService;
import com.norviza.clubprogram.utils.AudioOutputHelper;
import com.norviza.clubprogram.view.CallPayService;
import com.norviza.clubprogram.view.microphone.GiftDialogFragment;
import com.norviza.clubprogram.widget.RechargeDialogFragment;
import com.norviza.clubprogram.widget.RemovableView;
import com.norviza.clubprogram.widget.RoundedImageView;

import goodnight.not.club.R;

import logging.Logger;

import io.agora.base.VideoFrame;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.IVideoFrameObserver;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import event.CallEndEvent;
import event.DiamondEnoughEvent;
import event.BalanceEvent;
import event.CallMuteEvent;
import event.ShowCallAlertEvent;
import event.CloseCallEvent;

public class VideoCallActivity extends BaseMvpActivity<VideoOrderPresenter> implements VideoOrderView, View.OnClickListener {
    static final String LOG_TAG = VideoCallActivity.class.getSimpleName();
    private ImageButton hangupOutButton;
    private LinearLayout reportLayout;
    private LinearLayout rechargeLayout;
    private TextView callStateText;
    private TextView nicknameText;
    private LinearLayout floatButtonLayout;
    private RoundedImageView avatarImage;
    private ImageView bigCoverImage;
    private ImageView smallCoverImage;
    private LinearLayout muteLayout;
    private ImageView muteIcon;

    private LinearLayout cameraLayout;
    private ImageView cameraIcon;
    private LinearLayout revertCameraLayout;
    private RemovableView surfaceLayout;
    private ImageButton beautyButton;
    private ImageButton rechargeButton;

    /**
     * Set while the overlay-permission settings screen is open, so showFloatWindow launches it at
     * most once until onActivityResult clears the flag; overlayRequestCode is the request code
     * matched there.
     */
    protected boolean overlayRequested;
    protected final int overlayRequestCode = 1002;
    // user profile params
    protected boolean isComingCall;
    /**
     * Peer's chat id. Wherever a plain user id is needed (billing, user detail, gifts, member
     * lookup), the code removes the "co.user." prefix from it.
     */
    protected String username;
    protected String channelName;
    /**
     * Mode from the "type" extra, default 1. Mode 1 saves the invite message locally and leaves
     * with finishAndRemoveTask; mode 3 marks the invite as a public message carrying this user's
     * prefixed id; the value is also passed to billing, the token request and every end report.
     */
    protected int callMode;
    protected EaseCallType callType;
    /**
     * True once the connected layout is shown and cleared by leaveCall. readCallArguments presets
     * it when the bundle has a uId other than -1, which makes initCallView switch to the connected
     * layout at once.
     */
    protected boolean callConnected;
    private FrameLayout bigViewLayout;
    protected RelativeLayout localVideoLayout;
    protected RelativeLayout remoteVideoLayout;
    protected TextView noDiamondTip;

    private Group outgoingCallGroup;
    private Group incomingCallGroup;
    private Group makingCallGroup;
    private Group callInfoGroup;
    private ImageButton refuseButton;
    private ImageButton answerButton;
    private ImageButton hangupButton;
    private ImageView coverImage;

    /**
     * Elapsed-time display for the connected call; its start time, callStartTime, drives billing
     * ticks, the float window status and the end page.
     */
    MyChronometer callChronometer;
    private TextView violationText;

    private boolean micMuted = false;
    private boolean cameraEnabled = true;
    /**
     * Last remote video state passed to setRemoteCoverVisible; setupVideoViews reapplies it after
     * rebuilding views, and the float window receives it as its cover state.
     */
    private boolean remoteVideoEnabled = false;

    /**
     * Cleared each time an invite is built and set after any CALL_ALERT is handled. It is volatile
     * because the invite is built and the alert handled from different callbacks. A busy answer
     * that arrives after the alert only gets a confirm message back, while a busy answer before it
     * ends the call on this side.
     */
    private volatile boolean ringAcknowledged = false;
    /**
     * RTC uid of the peer, 0 until the first remote audio or video frame or the float window
     * supplies one. hangupByMe treats 0 as "never reached the peer" and sends a cancel instead of
     * a normal hang-up.
     */
    int remoteUid = 0;
    /**
     * Set only by hangupByMe and passed to the end page so it can tell who ended the call.
     */
    private boolean hungUpByMe = false;

    private MemberData peerMember;
    private Intent foregroundIntent;
    // agora
    boolean videoReady = false;
    private RtcEngine rtcEngine;
    /**
     * Wall-clock milliseconds at the moment the arguments were read; every end report passes the
     * current time minus this value as the total call time.
     */
    long callBeginTime = 0;

    /**
     * elapsedRealtime when the chronometer started, 0 until then. openCallEndPage does nothing and
     * finishActivity skips the exit animation while it is still 0.
     */
    long callStartTime;
    private String agoraAppId = null;
    /**
     * Listener captured once when the activity is constructed; every end and error report goes
     * through it and is skipped when it is null.
     */
    EaseCallKitListener callListener = EaseCallKit.getInstance().getCallListener();
    HandlerThread callHandlerThread = new HandlerThread("callHandlerThread");

    {
        // Instance initializers run in textual order, so this block starts the thread before the
        // handler field further down calls getLooper(); moving the handler above this block would
        // give it a thread that has not started.
        callHandlerThread.start();
    }

    /**
     * Partial wake lock acquired in initCallView without a timeout and released only in onDestroy.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Set by CallMuteEvent for 15 seconds. While true, the mute button is ignored, and message 1
     * on callTimer clears it and restores the user's own mute choice.
     */
    private boolean muteLocked = false;
    /**
     * Video order id taken from order events; passed to the report screen and the end page, and
     * stays null if no order event arrives.
     */
    private String videoId = null;
    AudioOutputHelper ringtoneManager;
    private View contentView;
    /**
     * Chooses which layout holds which stream: true puts local video in localVideoLayout and
     * remote video in remoteVideoLayout, false swaps them. Both cover helpers consult it so the
     * avatar covers land over the right view.
     */
    private boolean localOnTop = true;

    /**
     * First order number received from an order event; later events never replace it.
     * cancelCallOrder and the billing ticks depend on whether it is set.
     */
    private String orderNum;
    private int fromSource = 0;
    private long lastPayTime;
    private UserData peerUserData;
    private EaseUser easeUser = null;
    private ConfigManager beautyEngine = ConfigManager.getInstance();
    private BeautyRenderer videoFrameProcessor;
    /**
     * Registered in onResume and removed in onPause, so it listens only while the screen is in
     * front. When the system closes dialogs with the reason "homekey", the call moves into the
     * float window instead of being left in a background activity.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason)) {
                    AdapterLog.i(LOG_TAG, "Home key clicked.");
                    showFloatWindow();
                }
            }
        }
    };
    private FaceUnityDataFactory beautyParams;
    FaceUnityView beautyView;
    private SettingsStore beautyConfig;
    private VideoCanvas localCanvas;
    private VideoCanvas remoteCanvas;
    /**
     * Created in initViews after the views exist; the engine callbacks and signalling handlers
     * that stop or start it assume it is already set.
     */
    CallTimerHandler callTimer;

    // releases the call handler thread
    protected Handler handler = new Handler(callHandlerThread.getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // On the release message sent from onDestroy, it drops messages 101 and 102 and quits
            // the looper; after that, anything posted to this handler is no longer run.
            if (msg.what == EaseMsgUtils.MSG_RELEASE_HANDLER) {
                handler.removeMessages(101);
                handler.removeMessages(102);
                callHandlerThread.quit();
            }
        }
    };
    /**
     * Both permissions are requested together whenever either check fails.
     */
    private static final String[] requiredPermissions = {android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA};
    private boolean audioDefault = true;

    /**
     * The engine invokes these callbacks on its own thread, so the ones that touch views or call
     * fields switch to the UI thread with runOnUiThread first.
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            // Records every connection state change in the application cache for diagnostics; the
            // values are only logged, not acted on.
            MyApplication.getInstance().getAppCache().put("Call onConnectionStateChanged", "state:" + state + "reason:" + reason);
            Logger.log("state====", state + "");
            Logger.log("reason====", reason + "");
        }


        @Override
        public void onError(int err) {
            super.onError(err);
            AdapterLog.d(LOG_TAG, "IRtcEngineEventHandler onError:" + err);
            MyApplication.getInstance().getAppCache().put("Call onError", "err:" + err);
            // RTC errors are reported to the call listener only; the call itself is not ended
            // here.
            if (callListener != null) {
                callListener.onCallError(EaseCallKit.EaseCallError.RTC_ERROR, err, "rtc error");
            }
        }

        @Override
        public void onFirstRemoteAudioFrame(int uid, int elapsed) {
            // Audio alone is enough to start the call clock, so a peer whose video never arrives
            // still gets a running chronometer and billing; the isStarted check keeps a second
            // start from resetting the base time.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    remoteUid = uid;
                    if (callChronometer != null && !callChronometer.isStarted()) {
                        startCallTimer();
                    }
                }
            });
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Marks video as ready and records the peer uid. While floated, the float
                    // window gets the start time and uid; otherwise a video call rebuilds both
                    // views so the remote canvas uses the new uid.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            videoReady = true;
                            remoteUid = uid;
                            if (isFloatWindowShowing()) {
                                CallFloatWindow.getInstance().updateCallStatus(callStartTime);
                                CallFloatWindow.getInstance().bindUser(remoteUid);
                            } else if (callType == EaseCallType.SINGLE_VIDEO_CALL) {
                                setupVideoViews();
                            }

                        }
                    });
                }
            });
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            AdapterLog.d(LOG_TAG, "onJoinChannelSuccess channel:" + channel + " uid" + uid);
            // Starts the no-answer countdown once this side is in the channel; onUserJoined stops
            // it when the peer arrives. The ringtone helper is told the call direction on the UI
            // thread.
            callTimer.startTimer();
            dismissProgress();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ringtoneManager.onCallStateChanged(isComingCall);
                }
            });
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            // State 0 shows the peer's avatar cover in place of the remote video and state 1 hides
            // it; other states leave the covers as they are.
            if (state == 0) {
                setRemoteCoverVisible(false);
            } else if (state == 1) {
                setRemoteCoverVisible(true);
            }
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            // The peer has joined, so the no-answer countdown is cancelled before the connected
            // layout is shown, the chronometer is started if not already running and the ringtone
            // is paused.
            callTimer.stopTimer();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showConnectedLayout();
                    if (callChronometer != null && !callChronometer.isStarted()) {
                        startCallTimer();
                    }
                    ringtoneManager.onCallPaused();
                }
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The peer left the channel: the call ends without sending any signal, and the
                    // reported duration is the chronometer's seconds times 1000, for example 75
                    // seconds gives 75000.
                    leaveCall(false, "1:对方退出");

                    if (ringtoneManager != null) {
                        ringtoneManager.end();
                    }

                    if (callListener != null) {
                        long seconds = getChronometerSeconds(callChronometer);
                        callListener.onEndCallWithReason(callType, channelName, EaseCallEndReason.EaseCallEndReasonHangup, seconds * 1000, isComingCall, callMode, username, System.currentTimeMillis() - callBeginTime);
                    }

                }
            });

        }
    };

    /**
     * Null-safe because the engine is created only for outgoing calls or after the caller confirms
     * an answer; onDestroy can run before either happens.
     */
    private void leaveRtcChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    /**
     * Shows the answer and refuse controls with the caller info; posted to the UI thread so it can
     * be called from any thread.
     */
    private void showIncomingCallLayout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                outgoingCallGroup.setVisibility(View.GONE);
                makingCallGroup.setVisibility(View.GONE);
                incomingCallGroup.setVisibility(View.VISIBLE);
                callInfoGroup.setVisibility(View.VISIBLE);

                groupRequestLayout();
            }
        });
    }

    /**
     * Sets callConnected and swaps to the in-call controls, including the hang-up button that
     * initCallView hides at start. Called from engine callbacks, signalling and startup, so it
     * posts to the UI thread.
     */
    final void showConnectedLayout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callConnected = true;
                hangupButton.setVisibility(View.VISIBLE);
                callStateText.setVisibility(View.GONE);
                incomingCallGroup.setVisibility(View.GONE);
                outgoingCallGroup.setVisibility(View.GONE);
                makingCallGroup.setVisibility(View.VISIBLE);
                callInfoGroup.setVisibility(View.GONE);

                groupRequestLayout();
            }
        });
    }

    /**
     * Handler bound to the looper of the thread that constructs it. Message 0 is a once-per-second
     * tick for the no-answer timeout; message 1 ends a temporary forced mute.
     */
    class CallTimerHandler extends Handler {
        private DateFormat dateFormat;
        private int timePassed;
        private boolean timerStopped;

        /**
         * The formatter uses UTC so a count of milliseconds formats as a plain duration, for
         * example 65000 ms gives 00:01:05, with no local offset.
         */
        public CallTimerHandler() {
            dateFormat = null;
            timePassed = 0;
            timerStopped = false;
            dateFormat = new SimpleDateFormat("HH:mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        /**
         * Resets the count and schedules the first tick a second later, unless stopTimer has
         * already run. Only the constructor sets timerStopped to false, so once stopped, this
         * handler's countdown is never started again.
         */
        public void startTimer() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!timerStopped) {
                        timePassed = 0;
                        sendEmptyMessageDelayed(0, 1000);
                        MyApplication.getInstance().getAppCache().put("startTime", null);
                    }
                }
            });
        }

        /**
         * Stops future ticks and marks the timer stopped; message 1 is not removed, so a pending
         * end of a forced mute still happens.
         */
        public void stopTimer() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    timerStopped = true;
                    removeMessages(0);
                    MyApplication.getInstance().getAppCache().put("stopTime", null);
                }
            });
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0){
                // Each tick adds one second. The timeout check compares elapsed milliseconds with
                // the configured timeout, default 30000, so with 30000 the 30th tick ends the
                // call.
                String timeStr = dateFormat.format(++timePassed * 1000);
                EaseCallKitConfig config = EaseCallKit.getInstance().getCallKitConfig();
                long timeout = config != null ? config.getCallTimeOut() : 30000;
                // time out
                if (timePassed * 1000 == timeout) {
                    callTimer.stopTimer();

                    // The caller sends a cancel marked as a remote timeout, and the send callback
                    // reports the no-response end. The callee has no one to notify, so it ends
                    // locally and reports no response itself.
                    if (!isComingCall) {
                        CallCancelEvent event = new CallCancelEvent();
                        event.cancel = false;
                        event.remoteTimeout = true;
                        leaveCall(true, "11:发送取消指令");
                        sendCallEvent(event, username);
                    } else {
                        leaveCall(true, "12:对方无响应");
                        if (ringtoneManager != null) {
                            ringtoneManager.end();
                        }

                        if (callListener != null) {
                            callListener.onEndCallWithReason(callType, channelName, EaseCallEndReason.EaseCallEndReasonRemoteNoResponse, 0, isComingCall, callMode, username, System.currentTimeMillis() - callBeginTime);
                        }
                    }

                }

                sendEmptyMessageDelayed(0, 1000);
            } else if (msg.what == 1) {
                muteLocked = false;
                violationText.setVisibility(View.GONE);
                rtcEngine.muteLocalAudioStream(micMuted);
            }
            super.handleMessage(msg);
        }
    }

    private void registerHomeKeyReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyReceiver, filter);
    }

    /**
     * Serialises a signalling event to JSON and sends it to userName as a command message. Action,
     * device id, call id, timestamp, message type and video call type are always included; ring
     * confirm, callee confirm and answer add their own fields, and every other action, such as
     * cancel, carries only the common ones.
     */
    private void sendCallEvent(BaseEvent event, final String userName) {
        JSONObject json = new JSONObject();
        try {
            json.put(EaseMsgUtils.CALL_ACTION, event.callAction.state);
            json.put(EaseMsgUtils.CALL_DEVICE_ID, EaseCallKit.deviceId);
            json.put(EaseMsgUtils.CLL_ID, EaseCallKit.getInstance().getCallID());
            json.put(EaseMsgUtils.CLL_TIMESTRAMEP, System.currentTimeMillis());
            json.put(EaseMsgUtils.CALL_MSG_TYPE, EaseMsgUtils.CALL_MSG_INFO);
            json.put(EaseMsgUtils.CALL_TYPE, EaseCallType.SINGLE_VIDEO_CALL.code);

            // The casts rely on each callAction value being carried by its matching event
            // subclass; an event whose action does not match its class would throw here.
            if (event.callAction == EaseCallAction.CALL_CONFIRM_RING) {
                json.put(EaseMsgUtils.CALL_STATUS, ((ConfirmRingEvent) event).valid);
                json.put(EaseMsgUtils.CALLED_DEVICE_ID, ((ConfirmRingEvent) event).calleeDevId);
            } else if (event.callAction == EaseCallAction.CALL_CONFIRM_CALLEE) {
                json.put(EaseMsgUtils.CALL_RESULT, ((ConfirmCallEvent) event).result);
                json.put(EaseMsgUtils.CALLED_DEVICE_ID, ((ConfirmCallEvent) event).calleeDevId);
            } else if (event.callAction == EaseCallAction.CALL_ANSWER) {
                json.put(EaseMsgUtils.CALL_RESULT, ((AnswerEvent) event).result);
                json.put(EaseMsgUtils.CALLED_DEVICE_ID, ((AnswerEvent) event).calleeDevId);
                json.put(EaseMsgUtils.CALL_DEVICE_ID, ((AnswerEvent) event).callerDevId);
                json.put(EaseMsgUtils.CALLED_TRANSE_VOICE, ((AnswerEvent) event).transVoice);
            }
        } catch (JSONException e) {
            // A JSON failure becomes an unchecked exception, so the message is never sent.
            throw new RuntimeException(e);
        }

        AdapterMessage message = ChatMessages.createCmdMessage(json);
        AdapterClient.getInstance().chatManager().sendMessage(message, userName, new AdapterValueCallback<AdapterMessage>() {
            @Override
            public void onSuccess(AdapterMessage value) {
                AdapterLog.d(LOG_TAG, "Invite call success");
                // The delivered command is deleted from local chat storage, so signalling messages
                // do not stay in the conversation.
                AdapterClient.getInstance().chatManager().deleteMsg(value, null);
                // A delivered cancel always ends the call here. If the event's cancel flag is set,
                // the end is reported as a cancel; otherwise, as on the timeout path that clears
                // the flag, it is reported as no response.
                if (event.callAction == EaseCallAction.CALL_CANCEL) {
                    leaveCall(true, "7:自己取消通话");
                    if (((CallCancelEvent) event).cancel) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (ringtoneManager != null) {
                                    ringtoneManager.end();
                                }

                                if (callListener != null) {
                                    callListener.onEndCallWithReason(callType, channelName, EaseCallEndReason.EaseCallEndReasonCancel, 0, isComingCall, callMode, userName, System.currentTimeMillis() - callBeginTime);
                                }
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (ringtoneManager != null) {
                                    ringtoneManager.end();
                                }

                                if (callListener != null) {
                                    callListener.onEndCallWithReason(callType, channelName, EaseCallEndReason.EaseCallEndReasonRemoteNoResponse, 0, isComingCall, callMode, userName, System.currentTimeMillis() - callBeginTime);
                                }
                            }
                        });

                    }
                } else if (event.callAction == EaseCallAction.CALL_CONFIRM_CALLEE) {
                    // A delivered callee confirmation that is anything other than accept ends the
                    // call on this side; only a refusal is also reported, as Refuse.
                    if (!TextUtils.equals(((ConfirmCallEvent) event).result, EaseMsgUtils.CALL_ANSWER_ACCEPT)) {
                        leaveCall(true, "8:拒绝接听");
                        if (TextUtils.equals(((ConfirmCallEvent) event).result, EaseMsgUtils.CALL_ANSWER_REFUSE)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (ringtoneManager != null) {
                                        ringtoneManager.end();
                                    }

                                    if (callListener != null) {
                                        callListener.onEndCallWithReason(callType, channelName, EaseCallEndReason.EaseCallEndReasonRefuse, 0,
                                                isComingCall, callMode, userName, System.currentTimeMillis() - callBeginTime);
                                    }
                                }
                            });
                        }
                    }
                } else if (event.callAction == EaseCallAction.CALL_ANSWER) {
                    // Once the callee's answer is delivered, the countdown starts, so the callee
                    // waits a bounded time for the caller's confirmation; on timeout the incoming
                    // branch of the tick ends the call.
                    callTimer.startTimer();
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                AdapterLog.e(LOG_TAG, "Invite call error " + error + ", " + errorMsg);
                AdapterClient.getInstance().chatManager().deleteMsg(message, null);
                if (callListener != null) {
                    callListener.onCallError(EaseCallKit.EaseCallError.IM_ERROR, error, errorMsg);
                }
                if (event.callAction == EaseCallAction.CALL_CANCEL) {
                    leaveCall(true, "9:自己取消通话");
                } else if (event.callAction == EaseCallAction.CALL_CONFIRM_CALLEE) {
                    if (!TextUtils.equals(((ConfirmCallEvent) event).result, EaseMsgUtils.CALL_ANSWER_ACCEPT)) {
                        leaveCall(true, "10:拒绝接听");
                    }
                }

            }
        });
    }

    /**
     * Replaces the contents of both video layouts with new TextureViews and binds them to the
     * engine. localOnTop decides which view gets the remote uid and which gets uid 0, the local
     * camera. Covers are then re-applied from the saved remote and camera states. This method must
     * run on the UI thread after rtcEngine exists.
     */
    final void setupVideoViews() {
        final TextureView remoteTextureView = new TextureView(getBaseContext());
        remoteVideoLayout.removeAllViews();
        remoteVideoLayout.addView(remoteTextureView);
        remoteVideoLayout.setVisibility(View.VISIBLE);

        final TextureView localSurfaceView = new TextureView(getBaseContext());
        localVideoLayout.removeAllViews();
        localVideoLayout.addView(localSurfaceView);
        localVideoLayout.setVisibility(View.VISIBLE);

        if (localOnTop) {
            remoteCanvas = new VideoCanvas(remoteTextureView, VideoCanvas.RENDER_MODE_HIDDEN, remoteUid);
            localCanvas = new VideoCanvas(localSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0);
        } else {
            remoteCanvas = new VideoCanvas(localSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, remoteUid);
            localCanvas = new VideoCanvas(remoteTextureView, VideoCanvas.RENDER_MODE_HIDDEN, 0);
        }

        rtcEngine.setupRemoteVideo(remoteCanvas);
        rtcEngine.setupLocalVideo(localCanvas);
        setRemoteCoverVisible(remoteVideoEnabled);
        setLocalCoverVisible(cameraEnabled);
    }

    /**
     * Adds a local preview before the call connects and does nothing while the float window is
     * showing. It appends without clearing; setupVideoViews clears the layout later when remote
     * video arrives.
     */
    private void setupLocalVideoView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFloatWindowShowing()) {
                    return;
                }
                TextureView localSurfaceView = new TextureView(getBaseContext());
                localVideoLayout.addView(localSurfaceView);
                localCanvas = new VideoCanvas(localSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0);
                rtcEngine.setupLocalVideo(localCanvas);
            }
        });


    }

    /**
     * Enables video with a 1280x720, 15 fps encoder fixed to portrait, then marks the call kit's
     * call type as video.
     */
    private void configureVideoEncoder() {
        rtcEngine.enableVideo();
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_1280x720,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
        ));
        EaseCallKit.getInstance().setCallType(EaseCallType.SINGLE_VIDEO_CALL);
    }


    /**
     * Starts the foreground service on API 26 and later, sets the chronometer base to now and
     * starts it, then sets up the billing cycle for the current user.
     */
    final void startCallTimer() {
        if (Build.VERSION.SDK_INT >= 26 && foregroundIntent != null) {
            startForegroundService(foregroundIntent);
        }

        if (callChronometer != null) {
            callStartTime = android.os.SystemClock.elapsedRealtime();
            callChronometer.setBase(callStartTime);
            callChronometer.start();
            // When the user's sex value is 1, a pay request goes out at once with no order number,
            // then each tick sends another once more than 60000 ms have passed since the last one;
            // for example, with a request at 0 s, the next goes on the first tick after 60 s.
            if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
                lastPayTime = android.os.SystemClock.elapsedRealtime();
                // The first request has no order number yet; later requests pass orderNum, filled
                // in by the order events.
                CallPayService.startVideoCallPay(VideoCallActivity.this, username.replace("co.user.", ""), null, callMode, channelName, fromSource);
                callChronometer.setOnChronometerTickListener(new MyChronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(MyChronometer chronometer) {
                        long currentTime = android.os.SystemClock.elapsedRealtime();
                        if (currentTime - lastPayTime > 60000) {
                            lastPayTime = android.os.SystemClock.elapsedRealtime();
                            CallPayService.startVideoCallPay(VideoCallActivity.this,
                                    username.replace("co.user.", ""), orderNum, callMode, channelName, fromSource);
                        }
                    }
                });
            } else {
                // For other users, the first order-status query waits 6 seconds; after that, the
                // tick listener repeats it once more than 60 seconds have passed since the
                // previous one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lastPayTime = android.os.SystemClock.elapsedRealtime();
                        CallPayService.queryVideoOrderStatus(VideoCallActivity.this);
                        callChronometer.setOnChronometerTickListener(new MyChronometer.OnChronometerTickListener() {
                            @Override
                            public void onChronometerTick(MyChronometer chronometer) {
                                long currentTime = android.os.SystemClock.elapsedRealtime();
                                if (currentTime - lastPayTime > 60000) {
                                    lastPayTime = android.os.SystemClock.elapsedRealtime();
                                    CallPayService.queryVideoOrderStatus(VideoCallActivity.this);
                                }
                            }
                        });
                    }
                }, 6000L);
            }
        }

    }

    /**
     * Finishes the task and stops the foreground service and chronometer. Hang-up, refuse and
     * onDestroy all call it, so it can run more than once for one call.
     */
    private void releaseCallService() {
        finishAndRemoveTask();
        if (Build.VERSION.SDK_INT >= 26 && foregroundIntent != null) {
            stopService(foregroundIntent);
        }

        if (callChronometer != null) {
            callChronometer.stop();
        }
    }

    private void unregisterHomeKeyReceiver() {
        unregisterReceiver(homeKeyReceiver);
    }

    /**
     * The argument says whether local video is shown: true hides the local cover, and false shows
     * this user's own avatar over whichever layout holds local video under localOnTop.
     */
    private void setLocalCoverVisible(boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    if (localOnTop) {
                        smallCoverImage.setVisibility(View.GONE);
                    } else {
                        bigCoverImage.setVisibility(View.GONE);
                    }
                } else {
                    if (localOnTop) {
                        smallCoverImage.setVisibility(View.VISIBLE);
                        ImageLoader.loadImageDefault(smallCoverImage, MyApplication.getInstance().getUserInfo().getAvatar());
                    } else {
                        bigCoverImage.setVisibility(View.VISIBLE);
                        ImageLoader.loadImageDefault(bigCoverImage, MyApplication.getInstance().getUserInfo().getAvatar());
                    }
                }
            }
        });
    }

    /**
     * Same rule for the remote side with the peer's avatar; it also stores the state and passes it
     * to the float window. It does nothing unless the application's enabled flag is on, which
     * initViews sets and onDestroy clears, so runnables posted after destruction have no effect.
     */
    final void setRemoteCoverVisible(boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!MyApplication.getInstance().enabled) {
                    return;
                }
                try {
                    remoteVideoEnabled = visible;
                    if (isFloatWindowShowing()) {
                        CallFloatWindow.getInstance().setCoverHidden(remoteVideoEnabled);
                    }
                    if (visible) {
                        if (localOnTop) {
                            bigCoverImage.setVisibility(View.GONE);
                        } else {
                            smallCoverImage.setVisibility(View.GONE);
                        }
                    } else {
                        if (localOnTop) {
                            bigCoverImage.setVisibility(View.VISIBLE);
                            ImageLoader.loadImageDefault(bigCoverImage, peerUserData.getUserInfo().getAvatar());
                        } else {
                            smallCoverImage.setVisibility(View.VISIBLE);
                            ImageLoader.loadImageDefault(smallCoverImage, peerUserData.getUserInfo().getAvatar());
                        }
                    }
                } catch (IllegalArgumentException e) {
                }
            }
        });
    }

    /**
     * When coming back from the float window, takes its remote uid if it is nonzero, then hides
     * the window whether or not it was showing.
     */
    private void resumeFloatWindowState(Intent tmpIntent) {
        if (isFloatWindowShowing()) {
            if (CallFloatWindow.getInstance().getUid() != 0) {
                remoteUid = CallFloatWindow.getInstance().getUid();
            }

        }
        CallFloatWindow.getInstance().hide();
    }

    /**
     * Checks one permission but requests the whole required array; it returns false while a
     * request is pending, so initViews checks the camera only once the microphone is already
     * granted.
     */
    private boolean checkAndRequestPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, requiredPermissions, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Shows no end page if the chronometer never started, still reads "00:00", or the peer is
     * unknown. The duration in seconds comes from elapsed time, for example 125000 ms gives 125.
     */
    private void openCallEndPage() {
        if (callStartTime == 0 || callChronometer.getText().toString().equals("00:00") || peerMember == null) {
            return;
        }
        long duration_second = (SystemClock.elapsedRealtime() - callStartTime) / 1000L;
        String duration = callChronometer.getText().toString();
        String avatar = peerMember.getAvatar();
        String nickname = peerMember.getNickname();
        String userId = peerMember.getUserId();
        CallEndActivity.startCallEnd(avatar, nickname, duration_second, duration, userId, hungUpByMe, isComingCall, videoId, callType.code);
    }


    /**
     * Builds the invite handed to the token request. It resets ringAcknowledged for the new
     * invite, creates a 10-character random call id if none exists, and nests the call fields
     * under "message_content"; in mode 1 the invite chat message is also saved locally.
     */
    private String buildInvitePayload(String username, EaseCallType type) {
        ringAcknowledged = false;
        AdapterMessage msg = ChatMessages.createCallInviteMessage(username, 0, "邀请您进行视频通话", easeUser);
        if (callMode == 1) {
            ChatMessages.saveMessage(msg, username, MyApplication.getInstance().getUserInfo().getUserId(), null);
        }


        JSONObject inviteJson = new JSONObject();
        try {
            JSONObject json = new JSONObject();
            json.put(EaseMsgUtils.CALL_ACTION, EaseCallAction.CALL_INVITE.state);
            json.put(EaseMsgUtils.CALL_CHANNELNAME, channelName);
            json.put(EaseMsgUtils.CALL_TYPE, type.code);
            json.put(EaseMsgUtils.CALL_DEVICE_ID, EaseCallKit.deviceId);
            json.put("message_type", "text");
            json.put("text", "邀请您进行视频通话");
            if (callMode == 3) {
                json.put("is_pub_message", 1);
                json.put("real_userId", "co.user." + MyApplication.getInstance().getUserInfo().getUserId());
            }

            if (EaseCallKit.getInstance().getCallID() == null) {
                EaseCallKit.getInstance().setCallID(EaseCallKitUtils.getRandomString(10));
            }
            json.put(EaseMsgUtils.CLL_ID, EaseCallKit.getInstance().getCallID());
            json.put(EaseMsgUtils.CLL_TIMESTRAMEP, System.currentTimeMillis());
            json.put(EaseMsgUtils.CALL_MSG_TYPE, EaseMsgUtils.CALL_MSG_INFO);

            inviteJson.put("message_content", json);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return inviteJson.toString();
    }


    /**
     * Entry point for both hang-up buttons and CloseCallEvent. With an order number, the order is
     * finished first and onVideoOrderFinished hangs up. Without one, the sex value 1 hangs up at
     * once, and others load the order detail, which onVideoOrderDetail then finishes or follows
     * with a cancel.
     */
    private void cancelCallOrder() {
        if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
            if (orderNum != null) {
                showProgress("");
                presenter.finishVideoOrder(orderNum);
            } else {
                hangupByMe();
            }
        } else {
            if (orderNum != null) {
                showProgress("");
                presenter.finishVideoOrder(orderNum);
            } else {
                showProgress("");
                presenter.loadVideoOrderDetail();
            }
        }
    }

    /**
     * Order matters: the engine must exist before the encoder, preview and join use it, and the
     * token request is what sends the invite for outgoing calls and joins the channel.
     */
    private void initCallEngine() {
        createRtcEngine();
        configureVideoEncoder();
        setupLocalVideoView();
        requestVideoToken();
    }

    /**
     * Creates the frame renderer and the beauty data factory and binds the panel to it; the render
     * listener attaches the current renderer on start and stops the beauty engine on stop.
     */
    private void initFaceUnity() {
        videoFrameProcessor = new BeautyRenderer();
        beautyParams = new FaceUnityDataFactory(0);
        beautyView.bindDataFactory(beautyParams);

        videoFrameProcessor.setListener(new BeautyRenderer.RenderListener() {
            @Override
            public void onStart() {
                beautyParams.bindCurrentRenderer();
            }

            @Override
            public void onStop() {
                beautyEngine.stopEngine();
            }
        });
    }

    /**
     * Reads from the launch extras or from saved state. The call type comes from the call kit, not
     * from the bundle. A uId of -1 means a fresh call, so the float window is told the call type;
     * any other value means the call is already connected.
     */
    private void readCallArguments(Bundle args) {
        if (args != null) {
            isComingCall = args.getBoolean("isComingCall", false);
            username = args.getString("username");
            channelName = args.getString("channelName");
            int uid = args.getInt("uId", -1);
            callType = EaseCallKit.getInstance().getCallType();
            if (uid == -1) {
                CallFloatWindow.getInstance().setCallType(callType);
            } else {
                callConnected = true;
            }
            callMode = args.getInt("type", 1);
            fromSource = args.getInt("from", 0);
            callBeginTime = System.currentTimeMillis();
        }
    }

    /**
     * Creates the engine as a broadcaster in a live-broadcasting channel, sets up beauty
     * processing on the UI thread, enables the clear-vision extension and registers a frame
     * observer. The float window shares the same engine. Any failure is logged and rethrown, which
     * stops the activity.
     */
    private void createRtcEngine() {
        try {
            EaseCallKitConfig config = EaseCallKit.getInstance().getCallKitConfig();
            if (config != null) {
                agoraAppId = config.getAgoraAppId();
            }
            rtcEngine = RtcEngine.create(getBaseContext(), agoraAppId, rtcEventHandler);
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initFaceUnity();
                }
            });

            rtcEngine.enableExtension("agora_video_filters_clear_vision", "clear_vision", true);
            rtcEngine.registerVideoFrameObserver(new IVideoFrameObserver() {
                @Override
                public boolean onCaptureVideoFrame(int sourceType, VideoFrame videoFrame) {
                    // Only frames taken right after capture are passed to the beauty renderer, in
                    // read-write mode; the other frame callbacks return false without touching the
                    // frame.
                    return videoFrameProcessor.processFrame(videoFrame);
                }

                @Override
                public boolean onPreEncodeVideoFrame(int sourceType, VideoFrame videoFrame) {
                    return false;
                }

                @Override
                public boolean onMediaPlayerVideoFrame(VideoFrame videoFrame, int mediaPlayerId) {
                    return false;
                }

                @Override
                public boolean onRenderVideoFrame(String channelId, int uid, VideoFrame videoFrame) {
                    return false;
                }

                @Override
                public int getVideoFrameProcessMode() {
                    return IVideoFrameObserver.PROCESS_MODE_READ_WRITE;
                }


                @Override
                public int getVideoFormatPreference() {
                    return IVideoFrameObserver.VIDEO_PIXEL_DEFAULT;
                }

                @Override
                public boolean getRotationApplied() {
                    return false;
                }

                @Override
                public boolean getMirrorApplied() {
                    return false;
                }

                @Override
                public int getObservedFramePosition() {
                    return IVideoFrameObserver.POSITION_POST_CAPTURER;
                }
            });
            CallFloatWindow.getInstance().setRtcEngine(rtcEngine);
        } catch (Exception e) {
            AdapterLog.e(LOG_TAG, Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * Runs only when the config enables RTC tokens and a listener exists; otherwise this path
     * neither joins nor sends an invite. The listener gets the channel, the unprefixed peer id,
     * the invite payload (empty for incoming calls) and the mode. onSetToken joins with the
     * returned token and uid and skips joining when the token is null, while a token error shows
     * the message and ends the call.
     */
    private void requestVideoToken() {
        EaseCallKitConfig config = EaseCallKit.getInstance().getCallKitConfig();
        if (callListener != null && config != null && config.isEnableRTCToken()) {
            callListener.onGenerateVideoToken(channelName, username.replace("co.user.", ""), isComingCall ? "" : buildInvitePayload(username, EaseCallKit.getInstance().getCallType()), new EaseCallKitTokenCallback() {
                @Override
                public void onSetToken(String token, int uid, String channelName) {
                    AdapterLog.d(LOG_TAG, "onSetToken uid: " + uid);
                    if (token != null) {
                        rtcEngine.joinChannel(token, channelName, null, uid);
                    }
                }

                @Override
                public void onGetTokenError(int error, String errorMsg) {
                    AdapterLog.e(LOG_TAG, "onGenerateToken error :" + error + " errorMsg:" + errorMsg);
                    showToast(errorMsg);
                    leaveCall(true, "2:getTokenFailed");
                }
            }, callMode);
        }

    }

    private void showRechargeDialog() {
        RechargeDialogFragment dialog = RechargeDialogFragment.newInstance("0");
        dialog.show(getSupportFragmentManager(), "RechargeDialogFragment");
    }

    /**
     * Sends the release message that makes the call handler thread quit; called from onDestroy.
     */
    protected void stopCallHandler() {
        handler.sendEmptyMessage(EaseMsgUtils.MSG_RELEASE_HANDLER);
    }

    @Override
    public void onVideoOrderDetail(VideoOrderData videoOrderData) {
        if (videoOrderData != null && videoOrderData.getVideoOrder() != null && videoOrderData.getVideoOrder().getOrderNum() != null) {
            presenter.finishVideoOrder(videoOrderData.getVideoOrder().getOrderNum());
        } else {
            CallCancelEvent event = new CallCancelEvent();
            sendCallEvent(event, username);
            leaveCall(true, "13:发送取消指令");
        }
    }

    @Override
    public void onVideoOrderFinished() {
        hangupByMe();
    }

    /**
     * Does nothing if already floated. Otherwise it hands the engine, start time, cover state and
     * remote uid to the float window and moves the task to the back, so the call keeps running
     * outside this screen.
     */
    public void doShowFloatWindow() {
        if (isFloatWindowShowing()) {
            return;
        }
        CallFloatWindow.getInstance().setRtcEngine(rtcEngine);
        CallFloatWindow.getInstance().show();
        if (callChronometer != null) {
            CallFloatWindow.getInstance().updateCallStatus(callStartTime);
        }

        CallFloatWindow.getInstance().setCoverHidden(remoteVideoEnabled);
        CallFloatWindow.getInstance().bindUser(remoteUid);
        moveTaskToBack(true);
    }

    /**
     * A call that never started closes with the neutral animation.
     */
    public void finishActivity() {
        finishAndRemoveTask();
        if (callStartTime == 0) {
            overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }
    }

    /**
     * Returns 0 when there is no chronometer, so end reports then carry a zero duration.
     */
    public long getChronometerSeconds(MyChronometer chronometer) {
        if (chronometer == null) {
            AdapterLog.e(LOG_TAG, "MyChronometer is null, can not get the cost seconds!");
            return 0;
        } else {
            return chronometer.getCostSeconds();
        }

    }

    public void groupRequestLayout() {
        outgoingCallGroup.requestLayout();
        makingCallGroup.requestLayout();
        incomingCallGroup.requestLayout();
    }

    /**
     * Marks the hang-up as local and finishes the task first. With remoteUid 0 the peer never
     * connected, so a cancel is sent and the send callback reports the end; otherwise the call
     * ends locally and is reported as Hangup with the chronometer duration in milliseconds.
     */
    public void hangupByMe() {
        hungUpByMe = true;
        releaseCallService();
        if (remoteUid == 0) {
            CallCancelEvent event = new CallCancelEvent();
            sendCallEvent(event, username);
            leaveCall(true, "13:发送取消指令");
        } else {
            this.leaveCall(false, "19:自己挂断");
            if (ringtoneManager != null) {
                ringtoneManager.end();
            }

            if (callListener != null) {
                long seconds = getChronometerSeconds(callChronometer);
                callListener.onEndCallWithReason(callType, channelName, EaseCallEndReason.EaseCallEndReasonHangup, seconds * 1000, isComingCall, callMode, username, System.currentTimeMillis() - callBeginTime);
            }

        }
    }

    /**
     * Wires up the views, sets the initial layout for the call direction, starts the ringtone
     * helper and holds a partial wake lock. Outgoing calls start the engine here; incoming calls
     * only ring until answered. Must run after readCallArguments, because isComingCall, callType
     * and callConnected are read here.
     */
    @SuppressLint("InvalidWakeLockTag")
    public void initCallView() {
        // Turns on two window flags given as raw values; mask and value are equal, so each flag is
        // simply set.
        this.getWindow().setFlags(128, 128);
        this.getWindow().setFlags(8192, 8192);
        coverImage = findViewById(R.id.iv_cover);
        refuseButton = findViewById(R.id.btn_refuse_call);
        answerButton = findViewById(R.id.btn_answer_call);
        hangupButton = findViewById(R.id.btn_hangup_call);
        hangupOutButton = findViewById(R.id.btn_hangup_call_out);
        outgoingCallGroup = findViewById(R.id.ll_video_calling_out);
        incomingCallGroup = findViewById(R.id.ll_video_calling_in);
        makingCallGroup = findViewById(R.id.ll_video_making_call);
        callInfoGroup = findViewById(R.id.ll_video_calling_info);

        bigCoverImage = findViewById(R.id.img_big_cover);
        smallCoverImage = findViewById(R.id.img_small_cover);
        surfaceLayout = findViewById(R.id.ll_surface_layout);
        surfaceLayout.setOnClickListener(this);
        avatarImage = findViewById(R.id.iv_avatar_voice);
        muteIcon = findViewById(R.id.iv_mute);
        muteLayout = findViewById(R.id.ll_mute);
        cameraIcon = findViewById(R.id.iv_camera);
        cameraLayout = findViewById(R.id.ll_camera);
        cameraLayout.setOnClickListener(this);
        revertCameraLayout = findViewById(R.id.ll_revert_camera);
        revertCameraLayout.setOnClickListener(this);
        reportLayout = findViewById(R.id.ll_report);
        reportLayout.setOnClickListener(this);
        beautyButton = findViewById(R.id.btn_beauty);
        beautyButton.setOnClickListener(this);
        rechargeButton = findViewById(R.id.btn_recharge);
        rechargeButton.setOnClickListener(this);

        beautyView = findViewById(R.id.fu_view);
        beautyView.setSaveCallback(new FaceUnityView.SaveCallback() {
            @Override
            public void onSave() {
                FaceBeautyCache.fillAndSave(beautyConfig, FaceBeautyDataFactory.faceBeauty, BeautyItems.getItems());
                showToast("保存成功");
                beautyView.setVisibility(View.GONE);
            }
        });

        rechargeLayout = findViewById(R.id.ll_recharge);
        noDiamondTip = findViewById(R.id.tv_no_diamond_tip);
        beautyConfig = new SettingsStore();
        // The recharge controls are shown only when the user's sex value is 1, the same group that
        // pays per minute in startCallTimer.
        if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
            rechargeLayout.setVisibility(View.VISIBLE);
        } else {
            rechargeLayout.setVisibility(View.GONE);
        }

        nicknameText = findViewById(R.id.tv_nick_voice);
        callStateText = findViewById(R.id.tv_call_state_voice);
        violationText = findViewById(R.id.tv_violation_content);

        if (isComingCall) {
            outgoingCallGroup.setVisibility(View.GONE);
            incomingCallGroup.setVisibility(View.VISIBLE);
            callInfoGroup.setVisibility(View.VISIBLE);
        } else {
            incomingCallGroup.setVisibility(View.GONE);
            outgoingCallGroup.setVisibility(View.VISIBLE);
            callInfoGroup.setVisibility(View.VISIBLE);
        }

        hangupButton.setVisibility(View.GONE);
        refuseButton.setOnClickListener(this);
        answerButton.setOnClickListener(this);
        hangupButton.setOnClickListener(this);
        hangupOutButton.setOnClickListener(this);

        bigViewLayout = findViewById(R.id.layout_big_view);
        bigViewLayout.setOnClickListener(this);
        localVideoLayout = findViewById(R.id.local_surface_layout);
        remoteVideoLayout = findViewById(R.id.opposite_surface_layout);
        localVideoLayout.setVisibility(View.VISIBLE);
        remoteVideoLayout.setVisibility(View.VISIBLE);

        muteLayout.setOnClickListener(this);
        findViewById(R.id.iv_voice_gift).setOnClickListener(this);
        callChronometer = findViewById(R.id.chronometer);
        contentView = ((ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);

        floatButtonLayout = findViewById(R.id.btn_call_float);
        floatButtonLayout.setOnClickListener(this);

        ringtoneManager = new AudioOutputHelper(this);
        ringtoneManager.start(isComingCall, callType);
        ringtoneManager.setListener(new AudioOutputHelper.SpeakerStateListener() {
            @Override
            public void onSpeakerStateChanged(boolean speakerOn) {

            }
        });
        if (isComingCall) {
            callStateText.setText("邀请你进行视频通话");
        } else {
            callStateText.setText("正在等待对方接受邀请");
        }

        Drawable drawable = this.getResources().getDrawable(R.drawable.call_bg_voice);
        contentView.setBackground(drawable);
        if (!isComingCall) {
            makeCallStatus();
            initCallEngine();
        } else {
            showIncomingCallLayout();
            ringtoneManager.playRingtone();
        }

        // A call restored with a uId already counts as connected, so the waiting layout set above
        // is replaced at once.
        if (callConnected) {
            showConnectedLayout();
        }

        PowerManager powerManager = (PowerManager) getApplication().getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // Acquired without a timeout; only onDestroy releases it.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "callPayService");
            wakeLock.acquire();
        }
        groupRequestLayout();
    }

    public boolean isFloatWindowShowing() {
        return CallFloatWindow.getInstance().isShowing();
    }


    /**
     * Shows the waiting-for-answer controls for an outgoing call; posted to the UI thread.
     */
    public void makeCallStatus() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                incomingCallGroup.setVisibility(View.GONE);
                makingCallGroup.setVisibility(View.GONE);
                outgoingCallGroup.setVisibility(View.VISIBLE);
                callInfoGroup.setVisibility(View.VISIBLE);

                groupRequestLayout();
            }
        });
    }

    /**
     * Clears overlayRequested so a later attempt can reopen settings, and shows a toast if the
     * permission is still denied; the float window is not shown from here, so the user has to
     * trigger it again.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AdapterLog.i(LOG_TAG, "onActivityResult: " + requestCode + ", result code: " + resultCode);
        if (requestCode == overlayRequestCode && Build.VERSION.SDK_INT >= 23) {
            overlayRequested = false;
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, getString(R.string.alert_window_permission_denied), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Back never closes the call; it moves it into the float window, as onKeyDown also does.
     */
    public void onBackPressed() {
        this.showFloatWindow();
    }


    /**
     * Fast repeat clicks are dropped before any branch runs.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (ClickThrottle.isFastClick()) {
            return;
        }

        if (id == R.id.btn_refuse_call) {
            ringtoneManager.stopRingtone();
            // Refuse only applies to incoming calls: the task finishes, a refuse answer goes to
            // the caller and the end is reported as MyRefuse.
            if (isComingCall) {
                releaseCallService();
                AnswerEvent event = new AnswerEvent();
                event.result = EaseMsgUtils.CALL_ANSWER_REFUSE;
                event.callId = EaseCallKit.getInstance().getCallID();
                event.callerDevId = EaseCallKit.getInstance().getClallee_devId();
                event.calleeDevId = EaseCallKit.deviceId;
                sendCallEvent(event, username);
                if (ringtoneManager != null) {
                    ringtoneManager.end();
                }

                if (callListener != null) {
                    MyApplication.getInstance().getAppCache().put("endCall", "20:自己挂断");
                    callListener.onEndCallWithReason(callType, channelName, EaseCallEndReason.EaseCallEndReasonMyRefuse, 0, isComingCall, callMode, username, System.currentTimeMillis() - callBeginTime);
                }
            }
        } else if (id == R.id.btn_answer_call) {
            // Answering only sends an accept. The engine is not started here; that happens when
            // the caller's CALL_CONFIRM_CALLEE naming this device arrives.
            if (isComingCall) {
                showProgress("");
                ringtoneManager.stopRingtone();
                AnswerEvent event = new AnswerEvent();
                event.result = EaseMsgUtils.CALL_ANSWER_ACCEPT;
                event.callId = EaseCallKit.getInstance().getCallID();
                event.callerDevId = EaseCallKit.getInstance().getClallee_devId();
                event.calleeDevId = EaseCallKit.deviceId;
                sendCallEvent(event, username);
            }
        } else if ((id == R.id.btn_hangup_call) || (id == R.id.btn_hangup_call_out)) {
            cancelCallOrder();
        } else if (id == R.id.btn_call_float) {
            showFloatWindow();
        } else if (id == R.id.ll_mute) {
            // While a forced mute is active the button is ignored; otherwise the icon, the engine
            // and micMuted are toggled together so the unmute timer can restore the right state.
            if (muteLocked) {
                return;
            }
            if (micMuted) {
                muteIcon.setImageResource(R.mipmap.icon_video_call_unmute);
                rtcEngine.muteLocalAudioStream(false);
                micMuted = false;
            } else {
                muteIcon.setImageResource(R.mipmap.icon_video_call_mute);
                rtcEngine.muteLocalAudioStream(true);
                micMuted = true;
            }
        } else if (id == R.id.iv_voice_gift) {
            // A user with sex value 1 and VIP 0 gets a recharge prompt instead of gifts.
            // Otherwise, if the peer has sex value 1 and VIP 0, a toast blocks the gift. In all
            // other cases the gift dialog opens for the unprefixed peer id, and closing it offers
            // a recharge.
            String tagetId = username.replace("co.user.", "");
            if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
                if (MyApplication.getInstance().getUserInfo().getVip() == 0) {
                    new RechargeNoticeDialog(VideoCallActivity.this, () -> VideoCallActivity.this.showRechargeDialog()).show();
                    return;
                }
            } else if ((peerMember != null && peerMember.getSex() == 1 &&
                    peerMember.getVip() == 0)) {
                showToast("非VIP男用户无法接收礼物");
                return;
            }

            GiftDialogFragment dialog = GiftDialogFragment.newInstance(tagetId, tagetId,
                    1, true);
            dialog.setCallback(new GiftDialogFragment.GiftSendListener() {
                @Override
                public void onClose() {
                    RechargeDialogFragment dialog = RechargeDialogFragment.newInstance("0");
                    dialog.show(getSupportFragmentManager(), "RechargeDialogFragment");
                }

                @Override
                public void onGiftSend(GiftTemplateData giftTemplateData, int giftCount, GiftSendData giftSendData) {
                }
            });
            dialog.show(getSupportFragmentManager(), "GiftDialogFragment");
        } else if (id == R.id.ll_camera) {
            // Turns local capture off or on and switches the local cover to match: the avatar
            // while the camera is off, the live view while it is on.
            if (cameraEnabled) {
                cameraEnabled = false;
                cameraIcon.setImageResource(R.mipmap.icon_video_call_no_camera);
                rtcEngine.enableLocalVideo(cameraEnabled);
                setLocalCoverVisible(false);
            } else {
                cameraEnabled = true;
                cameraIcon.setImageResource(R.mipmap.icon_video_call_camera);
                rtcEngine.enableLocalVideo(cameraEnabled);
                setLocalCoverVisible(true);
            }
        } else if (id == R.id.ll_revert_camera) {
            //翻转摄像头
            rtcEngine.switchCamera();
        } else if (id == R.id.ll_report) {
            // Reporting needs the peer's detail, so it does nothing until onUserDetail has run.
            if (peerUserData == null) {
                return;
            }
            ReportActivity.start(this, videoId, peerUserData.getUserInfo().getSex(), peerUserData.getUserInfo().getAvatar(),
                    peerUserData.getUserInfo().getNickname(), peerUserData.getUserInfo().getUserId(), 6);
        } else if (id == R.id.btn_beauty) {
            beautyView.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_recharge) {
            RechargeDialogFragment dialog = RechargeDialogFragment.newInstance("0");
            dialog.show(getSupportFragmentManager(), "RechargeDialogFragment");
        } else if (id == R.id.ll_surface_layout) {
            // Tapping the surface swaps local and remote between the two layouts; it needs the
            // engine, so it does nothing before the call engine exists.
            if (rtcEngine == null) {
                return;
            }
            localOnTop = !localOnTop;
            setupVideoViews();
        } else if (id == R.id.layout_big_view) {
            beautyView.setVisibility(View.GONE);
        }
    }

    /**
     * Teardown order: wake lock, service and chronometer, ringtone, handler thread, timeout timer,
     * call-kit state, channel, frame renderer, then the static engine destroy. The application's
     * enabled flag is cleared so any cover runnables still queued do nothing, and EventBus and the
     * float window are released last.
     */
    protected void onDestroy() {
        AdapterLog.d(LOG_TAG, "onDestroy");
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        wakeLock = null;
        releaseCallService();
        if (ringtoneManager != null) {
            ringtoneManager.stop();
        }
        stopCallHandler();
        if (callTimer != null) {
            callTimer.stopTimer();
        }

        EaseCallKit.getInstance().releaseCall();
        leaveRtcChannel();
        if (videoFrameProcessor != null) {
            videoFrameProcessor.setEnabled(false);
            videoFrameProcessor.release();
        }
        RtcEngine.destroy();
        if (username != null) {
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
     * Delivered on the posting thread. Only the first order number is kept, while the video id is
     * updated on each event; an event without an order number hangs up.
     */
    @Subscribe
    public void onEvent(VideoOrderData data) {
        if (data != null && data.getVideoOrder() != null && data.getVideoOrder().getOrderNum() != null) {
            if (orderNum == null) {
                orderNum = data.getVideoOrder().getOrderNum();
            }
            videoId = data.getVideoOrder().getVideoId();
        } else {
            hangupByMe();
        }
    }

    /**
     * Back is routed to onBackPressed so it always floats the call instead of finishing.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Reached when the activity is brought back, for example from the float window: the remote uid
     * is recovered and the window hidden, and views are rebuilt only if remote video has already
     * arrived.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        resumeFloatWindowState(intent);
        if (videoReady) {
            setupVideoViews();
        }

    }

    /**
     * Paired with onResume so the receiver is registered only while the activity is in front.
     */
    protected void onPause() {
        super.onPause();
        unregisterHomeKeyReceiver();
    }

    protected void onResume() {
        AdapterLog.i(LOG_TAG, "onResume: ");
        super.onResume();
        registerHomeKeyReceiver();
    }

    @Override
    public void onUserDetail(UserData userData, boolean isAnchor) {
        peerUserData = userData;
        easeUser = new EaseUser(userData.getUserInfo().getUserId(), userData.getUserInfo().getNickname(),
                String.valueOf(userData.getUserInfo().getSex()), userData.getUserInfo().getAvatar(),
                String.valueOf(userData.getUserInfo().getVip()), String.valueOf(userData.getUserInfo().getCharmLevel()), "0");
        CallFloatWindow.getInstance().setCoverUrl(userData.getUserInfo().getAvatar());
        if (isAnchor) {
            peerMember = new MemberData(userData.getUserInfo().getUserId(), userData.getUserInfo().getNickname(),
                    userData.getUserInfo().getAvatar(), userData.getUserInfo().getSex(), userData.getUserInfo().getCharmValue(),
                    userData.getUserInfo().getVip(), ClubUtils.floorToInt(userData.getUserInfo().getIntimacy()));
            ChatHelper.getInstance().updateMember(peerMember);
            ImageLoader.loadThumbnail(avatarImage, peerMember.getAvatar());
            nicknameText.setText(peerMember.getNickname());
        }

        if (MyApplication.getInstance().getUserInfo().getSex() == 2) {
            callStateText.setText("接通视频可获得收益" + userData.getUserInfo().getVideoIncomePerMinute() + "钻石/分钟");
        } else {
            callStateText.setText("接通视频将支出" + userData.getUserInfo().getVideoPrice() + "钻石/分钟");
        }
    }

    /**
     * Records the end reason in the app cache at once, then on the UI thread clears the call id,
     * stops the ringtone for incoming calls, clears callConnected, hides the float window, opens
     * the end page if allowed and finishes. Several end paths can call it for the same call.
     */
    void leaveCall(boolean fromSelf, String endMsg) {
        MyApplication.getInstance().getAppCache().put("endCall", endMsg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdapterLog.i(LOG_TAG, "exit channel channelName: " + channelName);
                EaseCallKit.getInstance().setCallID(null);

                if (isComingCall) {
                    ringtoneManager.stopRingtone();
                }

                callConnected = false;
                // hide float windows
                if (isFloatWindowShowing()) {
                    CallFloatWindow.getInstance().hide();
                }

                openCallEndPage();
                if (callMode == 1) {
                    finishAndRemoveTask();
                } else {
                    finishActivity();
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video_call;
    }

    @Override
    protected void initViews() {
        // get profile from bundle
        if (savedInstanceState == null) {
            readCallArguments(getIntent().getExtras());
        } else {
            readCallArguments(savedInstanceState);
        }

        if (username == null) {
            finishAndRemoveTask();
            return;
        }

        EventBus.getDefault().register(this);
        initCallView();
        resumeFloatWindowState(getIntent());
        if (checkAndRequestPermission(requiredPermissions[0], 22)) {
            checkAndRequestPermission(requiredPermissions[1], 22);
        }

        callTimer = new CallTimerHandler();
        // Looks up the peer in the cached members by unprefixed id; a hit fills the screen
        // immediately and still refreshes detail, while a miss shows a placeholder name and asks
        // for detail as anchor.
        peerMember = (MemberData) ChatHelper.getInstance().getMembers().get(username.replace("co.user.", ""));

        if (peerMember != null) {
            ImageLoader.loadThumbnail(avatarImage, peerMember.getAvatar());
            nicknameText.setText(peerMember.getNickname());
            ImageLoader.loadThumbnail(coverImage, peerMember.getAvatar());
            presenter.loadUserDetail(username.replace("co.user.", ""), false);
        } else {
            presenter.loadUserDetail(username.replace("co.user.", ""), true);
            nicknameText.setText("未知");
        }

        // The foreground service is prepared here but started only when the chronometer starts,
        // and it receives the name shown at this moment.
        foregroundIntent = new Intent(this, ForegroundService.class);
        foregroundIntent.putExtra("name", nicknameText.getText());
        foregroundIntent.putExtra("callType", callType.code);
        MyApplication.getInstance().setEnabled(true);
    }

    @Override
    protected VideoOrderPresenter createPresenter() {
        return new VideoOrderPresenter();
    }

    /**
     * From API 23 on, floating needs the overlay permission; without it, the settings screen is
     * opened once until onActivityResult, and the float window is not shown in that case.
     */
    public void showFloatWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                doShowFloatWindow();
            } else {
                if (!overlayRequested) {
                    try {
                        Intent intent = new Intent(
                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivityForResult(intent, overlayRequestCode);
                        overlayRequested = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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
     * An external close request follows the same order-aware path as the hang-up buttons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseCallEvent event) {
        cancelCallOrder();
    }

    /**
     * Forces the microphone off for 15 seconds and shows the violation text; message 1 on
     * callTimer lifts it. The mute button is locked meanwhile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallMuteEvent event) {
        muteLocked = true;
        violationText.setVisibility(View.VISIBLE);
        rtcEngine.muteLocalAudioStream(true);
        callTimer.sendEmptyMessageDelayed(1, 15000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowCallAlertEvent event) {
        new NoChoiceWarningDialog(this, null, event.getMessage()).show();
    }


    /**
     * Shows the low-balance tip when the balance is below the peer's per-minute price, for example
     * balance 50 against price 60, and hides it otherwise; it does nothing until the peer detail
     * has loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BalanceEvent event) {
        if (peerUserData == null) {
            return;
        }
        double videoPrice = Double.valueOf(peerUserData.getUserInfo().getVideoPrice());
        double balance = Double.valueOf(event.getBalance());
        if (balance >= videoPrice) {
            noDiamondTip.setVisibility(View.GONE);
        } else {
            noDiamondTip.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DiamondEnoughEvent event) {
        noDiamondTip.setVisibility(View.GONE);
    }

    /**
     * Delivered on the posting thread. A result with an order number keeps the first number seen
     * and updates the video id. A result without one shows its error text and hangs up 2 seconds
     * later; when the text contains the balance-shortage phrase, that phrase is also sent to the
     * peer as a chat message.
     */
    @Subscribe
    public void onEvent(VideoOrderBean bean) {
        if (bean.getOrderNum() != null) {
            if (orderNum == null) {
                orderNum = bean.getOrderNum();
            }
            videoId = bean.getVideoId();
        } else {
            if (bean.getErrorMsg().contains("余额不足")) {
                callStateText.setText("余额不足，语音已挂断");
                callStateText.setVisibility(View.VISIBLE);
                // The delay runs on the call handler thread and then switches to the UI thread for
                // the view change and hang-up; once onDestroy has quit that thread, the delayed
                // hang-up no longer runs.
                handler.postDelayed(new Runnable() {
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
                ChatMessages.sendTextDefault(username, "余额不足", null, easeUser);
            } else {
                callStateText.setText(bean.getErrorMsg());
                callStateText.setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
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

    /**
     * An external end request hangs up directly, without finishing any order first.
     */
    @Subscribe
    public void onEvent(CallEndEvent event) {
        hangupByMe();
    }

    /**
     * Signalling dispatcher, delivered on the posting thread. The caller side handles alerts and
     * answers, the callee side handles confirmations, and both handle cancel and invite; actions
     * not listed are ignored.
     */
    @Subscribe
    public void onEvent(BaseEvent event) {
        if (event == null) {
            return;
        }
        switch (event.callAction) {
            case CALL_ALERT:
                // The callee reports that it is ringing. The alert is confirmed as valid only when
                // its call id matches the current call and the call is not already answered, so a
                // device that rings after another device has answered is told its ring is invalid.
                ConfirmRingEvent confirmRingEvent = new ConfirmRingEvent();
                AlertEvent tmp = (AlertEvent) event;
                if (TextUtils.equals(tmp.callId, EaseCallKit.getInstance().getCallID()) && EaseCallKit.getInstance().getCallState() != EaseCallState.CALL_ANSWERED) {
                    confirmRingEvent.calleeDevId = tmp.calleeDevId;
                    confirmRingEvent.valid = true;
                    sendCallEvent(confirmRingEvent, username);
                } else {
                    confirmRingEvent.calleeDevId = tmp.calleeDevId;
                    confirmRingEvent.valid = false;
                    sendCallEvent(confirmRingEvent, username);
                }
                ringAcknowledged = true;
                break;
            // The callee's answer is echoed back as a confirmation naming the answering device.
            // Busy after the ring alert only sends the confirmation; busy before it ends the call
            // here with Busy. Accept marks the call answered and confirms, and a refusal confirms,
            // after which the send callback ends the call as Refuse.
            case CALL_ANSWER:
                AnswerEvent answerEvent = (AnswerEvent) event;
                ConfirmCallEvent confirmEvent = new ConfirmCallEvent();
                confirmEvent.calleeDevId = answerEvent.calleeDevId;
                confirmEvent.callerDevId = answerEvent.callerDevId;
                confirmEvent.result = answerEvent.result;
                if (TextUtils.equals(confirmEvent.result, EaseMsgUtils.CALL_ANSWER_BUSY)) {
                    if (ringAcknowledged) {
                        callTimer.stopTimer();
                        sendCallEvent(confirmEvent, username);
                    } else {
                        callTimer.stopTimer();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String msg = getString(R.string.The_other_is_busy);
                                if (callMode == 1) {
                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                }

                                leaveCall(true, "16:对方忙碌");
                                if (ringtoneManager != null) {
                                    ringtoneManager.end();
                                }

                                if (callListener != null) {
                                    callListener.onEndCallWithReason(callType, channelName, EaseCallEndReason.EaseCallEndReasonBusy, 0, isComingCall, callMode, username, System.currentTimeMillis() - callBeginTime);
                                }
                            }
                        });
                    }
                } else if (TextUtils.equals(answerEvent.result, EaseMsgUtils.CALL_ANSWER_ACCEPT)) {
                    EaseCallKit.getInstance().setCallState(EaseCallState.CALL_ANSWERED);
                    callTimer.stopTimer();
                    sendCallEvent(confirmEvent, username);
                } else if (TextUtils.equals(answerEvent.result, EaseMsgUtils.CALL_ANSWER_REFUSE)) {
                    callTimer.stopTimer();
                    sendCallEvent(confirmEvent, username);

                }
                break;
            // The callee gets the caller's confirmation and the countdown stops. If this device is
            // named, accept starts the engine and the connected layout, while a refusal ends the
            // call. If another device is named, the call was handled elsewhere, so this side shows
            // a toast and ends with HandleOnOtherDevice.
            case CALL_CONFIRM_CALLEE:
                ConfirmCallEvent confirmEvent1 = (ConfirmCallEvent) event;
                String deviceId = confirmEvent1.calleeDevId;
                String result = confirmEvent1.result;
                callTimer.stopTimer();
                if (TextUtils.equals(deviceId, EaseCallKit.deviceId)) {
                    if (TextUtils.equals(result, EaseMsgUtils.CALL_ANSWER_ACCEPT)) {
                        EaseCallKit.getInstance().setCallState(EaseCallState.CALL_ANSWERED);
                        initCallEngine();
                        showConnectedLayout();
                    } else if (TextUtils.equals(result, EaseMsgUtils.CALL_ANSWER_REFUSE)) {
                        leaveCall(true, "17:自己拒绝");
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String msg = null;
                            if (TextUtils.equals(result, EaseMsgUtils.CALL_ANSWER_ACCEPT)) {
                                msg = getString(R.string.The_other_is_recived);
                            } else if (TextUtils.equals(result, EaseMsgUtils.CALL_ANSWER_REFUSE)) {
                                msg = getString(R.string.The_other_is_refused);
                            }
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

                            leaveCall(false, "18:其他设备接听");
                            if (ringtoneManager != null) {
                                ringtoneManager.end();
                            }

                            if (callListener != null) {
                                callListener.onEndCallWithReason(callType, channelName, EaseCallEndReason.EaseCallEndReasonHandleOnOtherDevice, 0, isComingCall, callMode, username, System.currentTimeMillis() - callBeginTime);
                            }
                        }
                    });
                }
                break;
            // The peer cancelled: only the caller side has a countdown to stop; both sides end
            // locally and report RemoteCancel.
            case CALL_CANCEL:
                if (!isComingCall) {
                    callTimer.stopTimer();
                }

                leaveCall(false, "15:对方取消");
                if (ringtoneManager != null) {
                    ringtoneManager.end();
                }

                if (callListener != null) {
                    callListener.onEndCallWithReason(callType, channelName, EaseCallEndReason.EaseCallEndReasonRemoteCancel, 0, isComingCall, callMode, username, System.currentTimeMillis() - callBeginTime);
                }
                break;
            case CALL_INVITE:
                // Only a video invite changes anything: the call type is updated in this screen,
                // the call kit and the float window, and video is enabled if the engine already
                // exists.
                EaseCallType inviteType = ((InviteEvent) event).type;
                EaseCallType theType = EaseCallType.SINGLE_VIDEO_CALL;
                if (inviteType == theType) {
                    callType = theType;
                    EaseCallKit.getInstance().setCallType(theType);
                    CallFloatWindow.getInstance().setCallType(callType);
                    if (rtcEngine != null) {
                        rtcEngine.enableVideo();
                    }
                }
        }
    }
}
