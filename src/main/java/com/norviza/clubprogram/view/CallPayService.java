/*
 * Submits paid voice and video call orders and looks up the current order of either kind, handing
 * every result out through EventBus posts rather than returning it. The static start methods pack
 * their arguments into an Intent whose action is "callPay" or "orderStatus" and whose "isVideo"
 * flag picks the kind. onHandleIntent reads these back on the service's worker thread and calls
 * the matching request method. Each request builds an ApiService from ApiClient's Retrofit, runs
 * on the io scheduler and delivers on the main thread, where it posts order data, an object
 * carrying an error message, AvatarChangedEvent or BalanceEvent. On Android O and later the
 * service is started as a foreground service, which is why onCreate posts a notification.
 */
package com.norviza.clubprogram.view;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.community.VoiceData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.summon.VideoOrderBean;
import com.norviza.clubprogram.entiy.summon.VideoOrderData;
import com.norviza.clubprogram.entiy.summon.VoiceOrderData;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import event.AvatarChangedEvent;
import event.BalanceEvent;

import app.api.ApiClient;
import app.api2.ApiService;

import io.reactivex.schedulers.Schedulers;

/**
 * 语音、视频通话付费订单的提交与订单状态查询服务
 */

public class CallPayService extends IntentService {

    /**
     * IntentService uses this name for its worker thread, on which onHandleIntent handles each
     * queued intent one at a time.
     */
    public CallPayService() {
        super("callpayservice");
    }

    /**
     * Starts a video-call payment. targetUserId goes under the "userId" key. onHandleIntent reads
     * the same keys back, so both sides must change together.
     */
    public static void startVideoCallPay(Context context, String targetUserId, String orderId,
                                         int type, String channelName, int from) {
        // Video intents carry no "chatOrderId" or "gameId", and the video branch of onHandleIntent
        // does not read them.
        Intent intent = new Intent(context, CallPayService.class);
        intent.setAction("callPay");
        intent.putExtra("userId", targetUserId);
        intent.putExtra("orderNum", orderId);
        intent.putExtra("type", type);
        intent.putExtra("channelName", channelName);
        intent.putExtra("isVideo", true);
        intent.putExtra("from", from);
        // On O and later the service must be started as a foreground service and must then call
        // startForeground, which onCreate does under the same version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * 8.0需要startForegroundService，否则就会报错。此时需要我们在服务创建时调用startForeground去弹出通知
     */
    public static void queryVideoOrderStatus(Context context) {
        // Status queries carry only the action and the kind; fetchVideoOrder sends no user data,
        // while fetchVoiceOrder takes the user id and token from MyApplication.
        Intent intent = new Intent(context, CallPayService.class);
        intent.setAction("orderStatus");
        intent.putExtra("isVideo", true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Builds the same "callPay" intent as startVideoCallPay, with "isVideo" false and with the
     * chatOrderId and gameId that only the voice request uses.
     */
    public static void startVoiceCallPay(Context context, String targetUserId, String orderId,
                                         int type, String channelName, int from,
                                         long chatOrderId, long gameId) {
        Intent intent = new Intent(context, CallPayService.class);
        intent.setAction("callPay");
        intent.putExtra("userId", targetUserId);
        intent.putExtra("orderNum", orderId);
        intent.putExtra("type", type);
        intent.putExtra("channelName", channelName);
        // This is read back as the chatOrderId parameter of requestVoiceOrder, which is separate
        // from the String "orderNum" extra that holds orderId.
        intent.putExtra("chatOrderId", chatOrderId);
        intent.putExtra("isVideo", false);
        intent.putExtra("gameId", gameId);
        intent.putExtra("from", from);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * 8.0需要startForegroundService，否则就会报错。此时需要我们在服务创建时调用startForeground去弹出通知
     */
    public static void queryVoiceOrderStatus(Context context) {
        Intent intent = new Intent(context, CallPayService.class);
        intent.setAction("orderStatus");
        intent.putExtra("isVideo", false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * This method only subscribes: each request method returns as soon as its Retrofit call is
     * subscribed, and the response arrives later on the main thread.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // The flag defaults to false, so an intent without it is handled as a voice request.
            boolean isVideo = intent.getBooleanExtra("isVideo", false);
            // Actions other than "callPay" and "orderStatus" are ignored.
            if (action.equals("callPay")) {
                if (!isVideo) {
                    // In both branches, absent extras fall back to type 1, from 0, chatOrderId and
                    // gameId 0L, and null for the String extras.
                    requestVoiceOrder(intent.getStringExtra("userId"),
                            intent.getStringExtra("orderNum"), intent.getIntExtra("type", 1),
                            intent.getStringExtra("channelName"), intent.getIntExtra("from", 0),
                            intent.getLongExtra("chatOrderId", 0L), intent.getLongExtra("gameId", 0L));
                } else {
                    requestVideoOrder(intent.getStringExtra("userId"),
                            intent.getStringExtra("orderNum"), intent.getIntExtra("type", 1),
                            intent.getStringExtra("channelName"), intent.getIntExtra("from", 0));
                }
            } else if (action.equals("orderStatus")) {
                if (!isVideo) {
                    fetchVoiceOrder();
                } else {
                    fetchVideoOrder();
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String CHANNEL_ID = "ateen_pay_notification";
        // Below O no channel is created and the service is not put in the foreground, which
        // matches the plain startService path used on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Calling createNotificationChannel again with the same id on a later start does not
            // create a second channel.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "连麦通道",
                    NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID).build();
            // startForeground requires a non-zero id, and the same id is used on every start.
            startForeground(1688, notification);
        }
    }

    /**
     * Sends the video order update and reports the outcome as a posted VideoOrderBean; unlike the
     * voice request, it passes no user id or token.
     */
    private void requestVideoOrder(String targetUserId, String orderId, int type, String channelName, int from) {
        ApiClient.getRetrofit().create(ApiService.class).updateVideoOrder(targetUserId, orderId, type, channelName, from)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseData<VideoOrderBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseData<VideoOrderBean> data) {
                        // A code of 1 marks success. Any other code posts a new VideoOrderBean
                        // that carries only the server message in errorMsg, so subscribers receive
                        // the same type for success and failure.
                        if (data.getCode() == 1) {
                            VideoOrderBean videoData = data.getData();
                            EventBus.getDefault().post(videoData);
                            // AvatarChangedEvent is posted only on success, after the order bean.
                            EventBus.getDefault().post(new AvatarChangedEvent());
                        } else {
                            VideoOrderBean videoData = new VideoOrderBean();
                            videoData.setErrorMsg(data.getMsg());
                            EventBus.getDefault().post(videoData);
                        }
                        // The balance is refreshed after every server reply, successful or not. It
                        // is not refreshed after onError, which also never posts
                        // AvatarChangedEvent.
                        refreshDiamondBalance();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures post a VideoOrderBean with a fixed error
                        // text in place of a server message.
                        VideoOrderBean videoData = new VideoOrderBean();
                        videoData.setErrorMsg("系统错误，请重试");
                        EventBus.getDefault().post(videoData);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Creates a voice order with the logged-in user's id and token from MyApplication, so user
     * info is expected to be present there. Results are posted as VoiceData, following the same
     * success and error pattern as the video request.
     */
    private void requestVoiceOrder(String targetUserId, String orderId, int type, String channelName, int from,
                                   long chatOrderId, long gameId) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        ApiClient.getRetrofit().create(ApiService.class).createVoiceOrder(userInfo.getUserId(), userInfo.getToken(), targetUserId,
                orderId, type, channelName, from, chatOrderId, gameId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseData<VoiceData>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseData<VoiceData> data) {
                        // Unlike the video request, neither branch here calls
                        // refreshDiamondBalance.
                        if (data.getCode() == 1) {
                            VoiceData voiceData = data.getData();
                            EventBus.getDefault().post(voiceData);
                            EventBus.getDefault().post(new AvatarChangedEvent());
                        } else {
                            VoiceData voiceData = new VoiceData();
                            voiceData.setErrorMsg(data.getMsg());
                            EventBus.getDefault().post(voiceData);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        VoiceData voiceData = new VoiceData();
                        voiceData.setErrorMsg("系统错误，请重试");
                        EventBus.getDefault().post(voiceData);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the user's assets and, on code 1, copies the diamond value into the cached user data
     * and posts it as a BalanceEvent. Errors and other codes are ignored, so the previous balance
     * stays.
     */
    private void refreshDiamondBalance() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        ApiClient.getRetrofit().create(ApiService.class).getUserAsset(userInfo.getUserId(), userInfo.getToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseData<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseData<UserInfo> data) {
                        if (data.getCode() == 1) {
                            String diamond = data.getData().getAssetDiamond();
                            UserData userData = MyApplication.getInstance().getUserData();
                            // The cached UserData is changed and passed to updateUserData before
                            // the event is posted, so a subscriber that reads MyApplication on
                            // receiving it already sees the new value.
                            userData.getUserInfo().setAssetDiamond(diamond);
                            MyApplication.getInstance().updateUserData(userData);
                            BalanceEvent liveDiamond = new BalanceEvent();
                            liveDiamond.setDiamond(diamond);
                            EventBus.getDefault().post(liveDiamond);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Asks for the ongoing video order without user parameters and posts the contained
     * VideoOrderBean, the same type that requestVideoOrder posts, so listeners for that type
     * receive both.
     */
    public void fetchVideoOrder() {
        ApiClient.getRetrofit().create(ApiService.class).getOngoingVideoOrder()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseData<VideoOrderData>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseData<VideoOrderData> data) {
                        if (data.getCode() == 1) {
                            VideoOrderData orderData = data.getData();
                            VideoOrderBean videoOrderBean = orderData.getVideoOrder();
                            // When the response holds no video order, nothing is posted; failures
                            // are dropped as well.
                            if (videoOrderBean != null) {
                                EventBus.getDefault().post(videoOrderBean);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Unlike fetchVideoOrder, this sends the user id and token and posts the whole VoiceOrderData
     * wrapper, so listeners must subscribe to that type rather than to VoiceData.
     */
    public void fetchVoiceOrder() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        ApiClient.getRetrofit().create(ApiService.class).getOngoingVoiceOrder(userInfo.getUserId(), userInfo.getToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseData<VoiceOrderData>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseData<VoiceOrderData> data) {
                        if (data.getCode() == 1) {
                            VoiceOrderData orderData = data.getData();
                            // The data is posted without a null check, and any code other than 1
                            // posts nothing.
                            EventBus.getDefault().post(orderData);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
