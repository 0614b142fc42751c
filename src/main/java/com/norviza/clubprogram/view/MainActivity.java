package com.norviza.clubprogram.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils;
import com.daltelix.AdapterCallBack;
import com.google.gson.Gson;
import com.daltelix.chat.AdapterClient;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.RedPointBean;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.view.club.activity.ChatActivity;
import com.norviza.clubprogram.view.club.activity.SystemNotificationActivity;
import com.norviza.clubprogram.view.club.fragment.ClubFragment;
import com.norviza.clubprogram.view.community.activity.InteractActivity;
import com.norviza.clubprogram.view.community.activity.VoiceMeetFragment;
import com.norviza.clubprogram.view.community.fragment.CommunityFragment;
import com.norviza.clubprogram.view.microphone.fragment.AuthenticationFragment;
import com.norviza.clubprogram.view.microphone.fragment.ChatSummonFragment;
import com.norviza.clubprogram.view.microphone.fragment.OrderFragment;
import com.norviza.clubprogram.view.microphone.fragment.StartChatFragment;
import com.norviza.clubprogram.view.my.fragment.MyFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import app.chat.helper.ChatHelper;
import app.event.ConversationsChangedEvent;
import app.presenter.MainPresenter;
import app.presenter.MainView;
import app.util.ClubUtils;
import app.util.SharedPrefsUtils;
import event.AuditResultEvent;
import event.FaceStatusEvent;
import event.InteractUnreadEvent;
import event.PurchaseSuccessEvent;
import event.RealNameEvent;
import event.RedPointRefreshEvent;
import event.RedPointUpdateEvent;
import event.ShowAccostEvent;
import event.ShowDynamicEvent;
import event.ShowKtvTabEvent;
import event.ShowVideoSquareEvent;
import event.SingUnlockEvent;
import event.SysConfigUpdateEvent;
import event.TabSelectedEvent;
import event.VersionUpdateEvent;
import event.VideoUnlockEvent;
import goodnight.not.club.R;

/**
 * 主页面：底部五个标签（语音聚会、召唤/接单、动态、消息、我的）切换同一个 frame 里的页面。
 * Extras: "isFromLogin"; "remote_action" 1 = chat with "userId", 2 = interactions, 3 = system
 * notices (set by the message notification).
 */
public class MainActivity extends BaseMvpActivity<MainPresenter> implements MainView {
    FrameLayout frame;
    RadioButton tabCall;
    RadioButton tabList;
    RadioButton tabDynamic;
    RadioButton tabMessage;
    RadioButton tabMy;
    RadioGroup mainRadioGroup;
    TextView unreadMsgNumber;
    TextView unreadOrder;
    TextView myFragmentUnreadNumTv;

    private final Fragment[] fragments = new Fragment[5];
    private int currentTab = -1;
    private boolean showVideoSquare;
    private boolean showKtv;

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        mainRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(tabIndex(checkedId));
            }
        });
        tabCall.setChecked(true);
    }

    @Override
    protected void initData() {
        presenter.checkVersion();
        presenter.loadUser(false);
        presenter.loadUserExt();
        presenter.loadCards();
        if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
            presenter.loadVipTime();
        }
        refreshUnread();
        loginImIfNeeded();
        handleRemoteAction(getIntent());
    }

    /**
     * The login screen logs into IM; a user who is still signed in when the app starts again comes
     * here from the loading screen, so the IM login happens here.
     */
    private void loginImIfNeeded() {
        if (AdapterClient.getInstance().isLoggedIn()) {
            return;
        }
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        AdapterClient.getInstance().login("co.user." + userInfo.getUserId(), userInfo.getUserSig(), new AdapterCallBack() {
            @Override
            public void onSuccess() {
                ChatHelper.getInstance().registerConversationListener();
                ChatHelper.getInstance().getConversations();
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleRemoteAction(intent);
    }

    private void handleRemoteAction(Intent intent) {
        switch (intent.getIntExtra("remote_action", 0)) {
            case 1:
                String userId = intent.getStringExtra("userId");
                ChatActivity.startChat(this, userId);
                break;
            case 2:
                startActivity(new Intent(this, InteractActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, SystemNotificationActivity.class));
                break;
            default:
                break;
        }
    }

    private int tabIndex(int checkedId) {
        if (checkedId == R.id.tab_list) return 1;
        if (checkedId == R.id.tab_dynamic) return 2;
        if (checkedId == R.id.tab_message) return 3;
        if (checkedId == R.id.tab_my) return 4;
        return 0;
    }

    private Fragment createFragment(int index) {
        Bundle args = new Bundle();
        Fragment fragment;
        switch (index) {
            case 1:
                // 男用户召唤，女用户接单（认证通过前是认证页；从登录来的第一次显示新手引导）
                if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
                    fragment = new ChatSummonFragment();
                } else if (MyApplication.getInstance().needsCertification()) {
                    fragment = new AuthenticationFragment();
                } else {
                    fragment = new OrderFragment(getIntent().getBooleanExtra("isFromLogin", false));
                }
                break;
            case 2:
                fragment = new CommunityFragment();
                args.putBoolean("showKTV", showKtv);
                break;
            case 3:
                fragment = new ClubFragment();
                break;
            case 4:
                fragment = new MyFragment();
                break;
            default:
                fragment = new VoiceMeetFragment();
                args.putBoolean("showVideoSquare", showVideoSquare);
                break;
        }
        fragment.setArguments(args);
        return fragment;
    }

    private void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0 && fragments[currentTab] != null) {
            transaction.hide(fragments[currentTab]);
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            transaction.add(R.id.frame, fragments[index], "tab" + index);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitAllowingStateLoss();
        currentTab = index;
        EventBus.getDefault().post(new TabSelectedEvent(index));
    }

    /** 女用户认证通过后，认证页换成接单页 */
    private void showOrdersOnceCertified() {
        if (!(fragments[1] instanceof AuthenticationFragment) || MyApplication.getInstance().needsCertification()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().remove(fragments[1]);
        fragments[1] = createFragment(1);
        transaction.add(R.id.frame, fragments[1], "tab1");
        if (currentTab != 1) {
            transaction.hide(fragments[1]);
        }
        transaction.commitAllowingStateLoss();
    }

    private void selectTab(RadioButton tab) {
        if (tab.isChecked()) {
            return;
        }
        tab.setChecked(true);
    }

    private void refreshUnread() {
        int unread = ChatHelper.getInstance().getUnreadCount() + SharedPrefsUtils.getInt("InteractUnreadCount");
        showBadge(unreadMsgNumber, unread);
        showBadge(unreadOrder, SharedPrefsUtils.getInt("OrderUnreadCount"));
        int redPoints = 0;
        List<RedPointBean> list = MyApplication.getInstance().getRedPointList();
        if (list != null) {
            for (RedPointBean bean : list) {
                redPoints += bean.getCount();
            }
        }
        showBadge(myFragmentUnreadNumTv, redPoints);
    }

    private void showBadge(TextView badge, int count) {
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConversationsChangedEvent event) {
        refreshUnread();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InteractUnreadEvent event) {
        refreshUnread();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RedPointUpdateEvent event) {
        presenter.loadRedPoints();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RedPointRefreshEvent event) {
        refreshUnread();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VersionUpdateEvent event) {
        // 有新版本时弹出更新对话框
        if (ClubUtils.hasNewVersion(this)) {
            AppUpdateUtils.getInstance().checkUpdate(new Gson().toJson(MyApplication.getInstance().getVersionData()));
        }
    }

    /** 服务端通知用户信息有变（购买、审核结果）：重新加载用户信息和扩展信息 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PurchaseSuccessEvent event) {
        presenter.loadUser(false);
        presenter.loadUserExt();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AuditResultEvent event) {
        presenter.loadUser(false);
        presenter.loadUserExt();
    }

    /** 服务端配置有变：重新加载版本和配置 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SysConfigUpdateEvent event) {
        presenter.checkVersion();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FaceStatusEvent event) {
        showOrdersOnceCertified();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RealNameEvent event) {
        showOrdersOnceCertified();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SingUnlockEvent event) {
        showKtv = true;
        selectTab(tabDynamic);
        EventBus.getDefault().post(new ShowKtvTabEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoUnlockEvent event) {
        showVideoSquare = true;
        selectTab(tabCall);
        EventBus.getDefault().post(new ShowVideoSquareEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowDynamicEvent event) {
        selectTab(tabDynamic);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowAccostEvent event) {
        // 女用户的“搭讪”入口：接单标签换成搭讪页面
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragments[1] != null) {
            transaction.remove(fragments[1]);
        }
        fragments[1] = new StartChatFragment();
        fragments[1].setArguments(new Bundle());
        transaction.add(R.id.frame, fragments[1], "tab1");
        if (currentTab != 1) {
            if (currentTab >= 0 && fragments[currentTab] != null) {
                transaction.hide(fragments[currentTab]);
            }
            currentTab = 1;
        }
        transaction.commitAllowingStateLoss();
        selectTab(tabList);
    }

    @Override
    public void showUserInfo(boolean isShow, UserData data) {
        MyApplication.getInstance().setUserData(data);
        if (fragments[4] != null && fragments[4].getView() != null) {
            ((MyFragment) fragments[4]).refreshProfile();
        }
        showOrdersOnceCertified();
    }

    @Override
    public void showLoginError(String message) {
        showToast(message);
    }

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onUserRefreshed() {
    }

    @Override
    public void onUserFailed() {
    }

    @Override
    public void onVersionLoaded() {
    }

    @Override
    public void onVersionFailed() {
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
