/*
 * Wraps the V2TIM SDK in one process-wide client. init stores the context and options, starts the
 * SDK with the app key parsed as the integer app ID, and registers a listener that keeps the
 * connected flag up to date. login needs init to have run first: on success it uses the stored
 * options and context to create per-user directories. It also records the user id that
 * AdapterMessage uses to fill in sender and receiver on the user's own messages. chatManager and
 * pushManager hand out the other adapter singletons.
 */
package com.daltelix.chat;

import android.content.Context;

import com.daltelix.AdapterCallBack;
import com.daltelix.util.AdapterPathUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;

public class AdapterClient {

    private Context context;
    private String userId;
    private AdapterOptions adapterOptions;

    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * reference to an object that is only partly built.
     */
    private static volatile AdapterClient instance=null;

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from each creating a client.
     */
    public static AdapterClient getInstance() {
        if (instance == null) {
            synchronized(AdapterClient.class) {
                if (instance == null) {
                    instance = new AdapterClient();
                }
            }
        }
        return instance;
    }

    public AdapterChatManager chatManager() {
        return AdapterChatManager.getInstance();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Null until a login succeeds; logout leaves it unchanged.
     */
    public String getCurrentUser() {
        return userId;
    }

    public AdapterOptions getOptions() {
        return adapterOptions;
    }

    /**
     * Starts false, and only the listener registered in init changes it, so isConnected returns
     * false before init.
     */
    private boolean connected=false;

    /**
     * The app key must be a decimal integer string that fits in an int, e.g. "1400123456" becomes
     * 1400123456. A null or non-numeric key makes Integer.parseInt throw NumberFormatException
     * before any listener is added.
     */
    public void init(Context context, AdapterOptions adapterOptions) {
        this.context = context;
        this.adapterOptions = adapterOptions;

        V2TIMSDKConfig config = new V2TIMSDKConfig();
        // 设置log级别
        config.setLogLevel(V2TIMSDKConfig.V2TIM_LOG_ERROR);

        // 初始化 SDK 并设置 V2TIMSDKListener 的监听对象
        V2TIMManager.getInstance().initSDK(context, Integer.parseInt(adapterOptions.getAppKey()), config);

        // 设置 SDK 监听器
        V2TIMSDKListener v2TIMSDKListener = new V2TIMSDKListener() {
            @Override
            public void onConnecting() {
                // 正在连接到腾讯云服务器
            }

            // onConnecting changes nothing, so the flag keeps its previous value while a reconnect
            // is in progress.
            @Override
            public void onConnectSuccess() {
                // 已经成功连接到腾讯云服务器
                connected=true;
            }

            @Override
            public void onConnectFailed(int code, String error) {
                // 连接腾讯云服务器失败
                connected=false;
            }

            // Only the flag is cleared here; isLoggedIn asks the SDK separately and does not read
            // this flag.
            @Override
            public void onKickedOffline() {
                // 当前用户被踢下线
                connected=false;
            }
        };

        V2TIMManager.getInstance().addIMSDKListener(v2TIMSDKListener);
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Reads the SDK's login status on every call, so it follows logouts and kicks without this
     * class storing any state for them.
     */
    public boolean isLoggedIn() {
        return V2TIMManager.getInstance().getLoginStatus()==V2TIMManager.V2TIM_STATUS_LOGINED;
    }

    /**
     * SDK error codes and descriptions are passed to the caller unchanged. On success the user id
     * is stored before the callback runs, so the callback can already rely on getCurrentUser.
     */
    public void login(String userId, String password, AdapterCallBack adapterCallBack) {
        V2TIMManager.getInstance().login(userId, password, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                AdapterClient.getInstance().userId=userId;
                // Uses the options and context saved by init; without init, adapterOptions is null
                // and this throws inside the SDK callback.
                AdapterPathUtil.getInstance().initDirs(adapterOptions.getAppKey(),userId,context);
                adapterCallBack.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                adapterCallBack.onError(code, desc);
            }
        });
    }

    /**
     * Only forwards the SDK result; the stored user id and connected flag are left as they were.
     */
    public void logout(AdapterCallBack adapterCallBack) {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                adapterCallBack.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                adapterCallBack.onError(code, desc);
            }
        });
    }

    public AdapterPushManager pushManager() {
        return AdapterPushManager.getInstance();
    }

    /**
     * Has no effect; the SDK log level stays at the error level set in init.
     */
    public void setDebugMode(boolean b) {
    }
}
