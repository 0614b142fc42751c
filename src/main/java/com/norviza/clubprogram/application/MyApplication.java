/*
 * Holds process-wide session state for the app (a static singleton, the logged-in user, version
 * data, card and label lists, red-point lists) and stores several of these as JSON in shared
 * preferences under fixed keys. Getters return the in-memory field first and otherwise parse the
 * stored JSON, so data comes back after a process restart. Setters write both the preference and
 * the field. onCreate sets the static instance and contexts first, then configures the HTTP client
 * and update checker and installs a response cache. Chat, push and background setup run only when
 * ClubUtils.isNotFirstIn() is true. logout resets the login flag and counters and drops the cached
 * user fields.
 */
package com.norviza.clubprogram.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.http.HttpResponseCache;

import androidx.multidex.MultiDex;

import app.glide.StorageConfig;

import app.util.ClubUtils;
import app.util.SharedPrefsUtils;
import app.util.StorageUtils;
import app.util.TextLengthUtils;
import com.cretin.www.cretinautoupdatelibrary.net.OkHttp3Connection;

import com.cretin.www.cretinautoupdatelibrary.model.UpdateConfig;
import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils;
import com.cretin.www.cretinautoupdatelibrary.utils.SSLUtils;
import com.google.gson.Gson;
import com.norviza.clubprogram.easemob.domain.EaseBackData;
import com.norviza.clubprogram.entiy.RedPointBean;
import com.norviza.clubprogram.entiy.VersionData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserExtInfo;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.my.CertificationData;
import com.norviza.clubprogram.entiy.my.LabelData;
import com.norviza.clubprogram.entiy.summon.CardBean;
import com.norviza.clubprogram.view.CustomActivity;
import com.norviza.clubprogram.view.login.activity.LoadingActivity;

import app.chat.helper.ChatHelper;
import app.crypto.ConfigManager;
import app.presenter.ChatPresenter;

import push.PushManager;

import com.liulishuo.filedownloader.FileDownloader;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import goodnight.not.club.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.greenrobot.eventbus.EventBus;

import okhttp3.OkHttpClient;

import event.CardExpiredEvent;

import com.bumptech.glide.request.target.ViewTarget;

import com.google.gson.reflect.TypeToken;

public class MyApplication extends Application {
    /**
     * Stays 0 until BaseActivity sees a LoadingActivity and sets it to 1, and any other activity
     * created while it is not 1 is sent back to the loading screen.
     */
    public static int startupState = 0;
    /**
     * Base context captured in onCreate; restartToLoading starts activities from it, so it must
     * not be called before onCreate has run.
     */
    private static Context launchContext;
    public static Context appContext;
    private static MyApplication instance;
    public boolean needsRefresh = false;

    /**
     * Checks the userData field directly, so it returns false until user data has been loaded into
     * memory. Example: sex 2, certification flag 1, card number "" gives true because hasCardNo()
     * is false.
     */
    public boolean needsCertification() {

        if (null == userData) {
            return false;
        }
        return getInstance().getUserInfo().getSex() == 2
                && (getInstance().getUserInfo().getIsCommunityCertification() != 1 || !getInstance().hasCardNo());
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Re-reads "isLogin" from preferences on every call, so the result survives process restarts;
     * the field only mirrors the last read.
     */
    public boolean isLoggedIn() {
        loggedIn = SharedPrefsUtils.getBoolean("isLogin");
        return loggedIn;
    }

    private boolean loggedIn;
    private UserData userData;
    private UserInfo userInfo;

    /**
     * Like needsCertification, this uses the field rather than getUserData(), so it is false until
     * setUserData or getUserData has filled it.
     */
    public boolean hasCardNo() {
        if (null == userData) {
            return false;
        }
        CertificationData certification = userData.getCertification();
        return null != certification && null != certification.getCardNo() && certification.getCardNo().length() > 0;
    }

    public List<RedPointBean> getRedPointList() {
        return redPointList;
    }

    public void setRedPointList(List<RedPointBean> redPointList) {
        this.redPointList = redPointList;
    }

    private List<RedPointBean> redPointList = new ArrayList<>();
    private List<EaseBackData> redPacketAccostList;

    /**
     * Parses the stored JSON only while the field is null; if parsing yields null, the next call
     * tries again.
     */
    public VersionData getVersionData() {
        if (versionData == null) {
            versionData = gson.fromJson(SharedPrefsUtils.getString("versionData"), VersionData.class);
        }
        return versionData;
    }

    public void setVersionData(VersionData versionData) {
        // A null argument is ignored, so this method never clears the stored copy.
        if (versionData == null)
            return;
        SharedPrefsUtils.putString("versionData", gson.toJson(versionData));
        this.versionData = versionData;
    }

    private VersionData versionData;

    public void updateUserData(UserData userData) {
        setUserData(userData);
    }



    /**
     * Never returns null. When nothing can be parsed, an empty list is cached in memory but not
     * written back to preferences.
     */
    public List<CardBean> getCardList() {
        if (cardList == null) {
            cardList = gson.fromJson(SharedPrefsUtils.getString("cardList"),new TypeToken<List<CardBean>>(){}.getType());
        }
        if (null == cardList) {
            cardList = new ArrayList<>();
        }
        return cardList;
    }

    /**
     * The preference key is built from the user ID, e.g. user "42" reads "42_RedPacketAccostList".
     * With no userInfo, a fresh empty list is returned and nothing is cached.
     */
    public List<EaseBackData> getRedPacketAccostList() {
        if (userInfo == null) {
            return new ArrayList<>();
        }
        if (redPacketAccostList == null) {
            redPacketAccostList = gson.fromJson(SharedPrefsUtils.getString(userInfo.getUserId() + "_RedPacketAccostList"),
                    new TypeToken<List<EaseBackData>>() {
                    }.getType());
        }
        if (null == redPacketAccostList) {
            redPacketAccostList = new ArrayList<>();
        }
        return redPacketAccostList;
    }


    public void setCardList(List<CardBean> cardList) {
        // Written to preferences first so that getCardList can rebuild it after the field is
        // cleared by logout.
        SharedPrefsUtils.putString("cardList",new Gson().toJson(cardList));
        this.cardList = cardList;
    }

    private List<CardBean> cardList;
    private List<LabelData> labelList;
    private List<LabelData> secondaryLabelList;
    private UserExtInfo userExtInfo;

    /**
     * Returns the instance set in onCreate, or null before that.
     */
    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public boolean enabled = false;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<LabelData> getSecondaryLabelList() {
        return secondaryLabelList;
    }

    public void setSecondaryLabelList(List<LabelData> secondaryLabelList) {
        this.secondaryLabelList = secondaryLabelList;
    }

    public void setLoggedIn(boolean loggedIn) {
        // The preference is written so that isLoggedIn, which reads it back, agrees with this
        // value.
        SharedPrefsUtils.putBoolean("isLogin", loggedIn);
        this.loggedIn = loggedIn;
    }

    public void setLabelList(List<LabelData> labelList) {
        this.labelList = labelList;
    }

    /**
     * @param userData 用户信息
     */
    public void setUserData(UserData userData) {
        // Null input is ignored. Otherwise userData.getUserInfo() must be non-null, because it is
        // dereferenced below.
        if (null == userData) {
            return;
        }
        //处理用户信息 usersign 为空时，读取store中之前的值
        if (TextLengthUtils.isEmptyOrNull(userData.getUserInfo().getUserSig())
                && userData.getUserInfo().getUserId().equals(getUserInfo().getUserId())) {
            // getUserInfo() may parse the stored JSON here, so this compares against the
            // previously saved user, not only the in-memory one.
            userData.getUserInfo().setUserSig(getUserInfo().getUserSig());
        }

        // Both fields are replaced together so that getUserData() and getUserInfo() stay in step
        // with what was persisted.
        SharedPrefsUtils.putString("userData", gson.toJson(userData));
        this.userData = userData;
        userInfo = userData.getUserInfo();
    }

    private Gson gson = new Gson();

    /**
     * On a parse exception userData stays null and userInfo is replaced with a placeholder that
     * has an empty user ID and token.
     */
    public UserData getUserData() {
        try {
            if (userData == null) {
                userData = gson.fromJson(SharedPrefsUtils.getString("userData"), UserData.class);
            }
        } catch (Exception e) {
            userInfo = new UserInfo();
            userInfo.setUserId("");
            userInfo.setToken("");
        }
        return userData;
    }


    public List<LabelData> getLabelList() {
        return labelList;
    }

    /**
     * Takes userInfo out of the stored UserData JSON. If nothing usable is stored (the parse fails
     * or yields null, which throws on getUserInfo()), the placeholder with empty user ID and token
     * is returned instead.
     */
    public UserInfo getUserInfo() {
        try {
            if (null == userInfo) {
                userInfo = gson.fromJson(SharedPrefsUtils.getString("userData"), UserData.class).getUserInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
            userInfo = new UserInfo();
            userInfo.setUserId("");
            userInfo.setToken("");
        }
        return userInfo;
    }

    public UserExtInfo getUserExtInfo() {
        // A fresh empty object is returned each time while unset; it is not cached.
        if (null == userExtInfo) {
            return new UserExtInfo();
        }
        return userExtInfo;
    }

    public void setUserExtInfo(UserExtInfo userExtInfo) {
        this.userExtInfo = userExtInfo;
        // CardExpiredEvent is posted on every call, even when the same value is set again.
        EventBus.getDefault().post(new CardExpiredEvent());

    }

    private String cityCodes = "110000,310000,440000,440100,440300,330000,330100,330200,330281,330282,330300,330382,330600,330681,330400,330483,330481,330421,330700,330782,331000,331082,330500,330800,331100,330900,320000,320100,320500,510000,510100,460000,460200,120000,130000,140000,150000,210000,220000,230000,340000,350000,360000,370000,410000,420000,430000,450000,500000,520000,530000,540000,610000,620000,630000,640000,650000,810000,820000,710000";
    private String cachedKey = "";

    private ChatPresenter appCache;

    public ChatPresenter getAppCache() {
        return appCache;
    }

    private void initAppCache() {
        // Created on every startup, whether or not the first-launch check passed.
        appCache = new ChatPresenter();
    }

    public void logout() {
        // The order matters: sex is read through getUserInfo() before userInfo is cleared. Sex 1
        // resets the girl counters, card list and voice order number, and any other value resets
        // only the order unread count.
        setLoggedIn(false);
        SharedPrefsUtils.putLong("pushNoticeHideTime", 0);
        if (getUserInfo().getSex() == 1) {
            SharedPrefsUtils.putInt("summonGirlCount",0);
            SharedPrefsUtils.putInt("pubGirlCount",0);
            SharedPrefsUtils.putString("cardList",new Gson().toJson(new ArrayList<CardBean>()));
            SharedPrefsUtils.putString("voiceOrderNum",null);
        } else {
            SharedPrefsUtils.putInt("OrderUnreadCount",0);
        }
        SharedPrefsUtils.putLong("manCardVipTime",0);
        SharedPrefsUtils.putInt("InteractUnreadCount", 0);
        SharedPrefsUtils.putBoolean("isPraiseNoticeShow",false);
        SharedPrefsUtils.putBoolean("registerCheckAvatar", false);
        // The stored JSON and the in-memory fields are both dropped, so the getters fall back to
        // preferences on their next call.
        SharedPrefsUtils.remove("userData");
        userData = null;
        userInfo = null;
        cardList = null;
    }

    public static void restartToLoading() {
        Intent intent = new Intent(launchContext, LoadingActivity.class);
        // NEW_TASK is needed when starting from a non-activity context, and CLEAR_TASK removes
        // every existing activity so the loading screen is the only one left.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        launchContext.startActivity(intent);
    }

    private void initDataCache() {
        // Runs on the background thread started by initBackgroundTask, not on the main thread.
        ConfigManager.getInstance().init(getApplicationContext());
    }

    public void initServices() {
        initChatSdk();
    }

    public void initChatSdk() {
        ChatHelper.getInstance().init(appContext);
    }

    @Override
    protected void attachBaseContext(Context base) {

        super.attachBaseContext(base);
        // Must run in attachBaseContext, before any class from a secondary dex file is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Glide stores its request under this id instead of the view's plain tag. It has to be set
        // before any Glide view target is created.
        ViewTarget.setTagId(R.id.glide_tag);

        // These statics are set before the rest of setup because later steps read them: the cache
        // directory uses instance and initChatSdk uses appContext.
        launchContext = getBaseContext();
        appContext = this;
        instance = this;
        initHttpAndUpdater();

        try {
            // 1024 * 1024 * 128 = 134,217,728 bytes (128 MiB) in an "svga" folder. If install
            // fails, the error is only logged and HttpURLConnection runs without this cache.
            HttpResponseCache.install(new File(StorageUtils.getStorageDir(instance, StorageConfig.svgaDir),
                    "svga"), 1024 * 1024 * 128);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Chat, push and the background data task start only when this check passes.
        if (ClubUtils.isNotFirstIn()) {
            initServices();
            PushManager.init(this);
            initBackgroundTask();
        }
        initAppCache();
        // 语音消息的下载（VoiceChatRowProvider）用到 FileDownloader
        FileDownloader.setup(this);

        GSYVideoType.setRenderType(0);
    }

    public void initHttpAndUpdater() {
        // 30000 ms is 30 s for connect, read and write. The builder is handed to the update
        // library's download connection creator, so update downloads use these timeouts.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .writeTimeout(30000L, TimeUnit.MILLISECONDS)
                .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                .retryOnConnectionFailure(true);

        AppUpdateUtils.init(this, new UpdateConfig()
                .setDebug(true).setDataSourceType(12).setShowNotification(true).setNotificationIconRes(R.mipmap.icon_launcher)
                .setUiThemeType(399).setAutoDownloadBackground(false)
                .setCustomActivityClass(CustomActivity.class)
                .setNeedFileMD5Check(false)
                .setCustomDownloadConnectionCreator(new OkHttp3Connection.Creator(builder))
                .setModelClass(new VersionData()));
    }

    public void initBackgroundTask() {
        // A new unnamed thread is started and not joined, so onCreate does not wait for
        // initDataCache.
        new Thread(this::initDataCache).start();
    }
}
