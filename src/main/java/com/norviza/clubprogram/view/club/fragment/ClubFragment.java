package com.norviza.clubprogram.view.club.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import app.util.ClubUtils;
import app.util.SharedPrefsUtils;

import app.chat.helper.ChatHelper;
import app.club.mvp.UpdatePresenter;
import app.club.mvp.UpdateView;

import app.dialog2.CommonWarningDialog;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseMvpFragment;
import com.norviza.clubprogram.contact.view.ContactFragment;
import com.norviza.clubprogram.entiy.LocalConversationBean;
import com.norviza.clubprogram.view.home.adapter.HomeViewPagerAdapter;
import com.norviza.clubprogram.view.my.activity.ContactSearchActivity;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import app.event.ConversationsChangedEvent;
import event.ClubMessageEvent;
import event.DismissProgressEvent;
import event.InteractUnreadEvent;
import event.PreventAccostEvent;

/**
 * Hosts the tab pages. Page order follows the fragments list: club messages at 0, then pub at 1
 * and contacts at 2 when the pub tab exists, otherwise contacts at 1.
 */
public class ClubFragment extends BaseMvpFragment<UpdatePresenter> implements UpdateView {
    @BindView(R.id.title_bar)
    LinearLayout titleBar;
    @BindView(R.id.tv_club_message)
    TextView tvClubMessage;
    @BindView(R.id.line_club_message)
    TextView lineClubMessage;
    @BindView(R.id.layout_club_message)
    LinearLayout layoutClubMessage;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.line_contact)
    TextView lineContact;
    @BindView(R.id.layout_contact)
    LinearLayout layoutContact;
    @BindView(R.id.viewpager)
    ViewPager2 viewpager;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.img_clean)
    ImageView imgClean;
    @BindView(R.id.layout_pub)
    LinearLayout layoutPub;
    @BindView(R.id.line_pub)
    TextView linePub;
    @BindView(R.id.tv_pub)
    TextView tvPub;
    @BindView(R.id.pub_unread_msg_number)
    TextView pubUnreadNumber;
    @BindView(R.id.chat_unread_msg_number)
    TextView chatUnreadNumber;
    @BindView(R.id.tv_prevent_accost)
    TextView preventAccostTv;
    @BindView(R.id.img_prevent_accost)
    ImageView preventAccostImg;
    private HomeViewPagerAdapter homeAdapter;
    private boolean pubTabAdded = false;
    List<Fragment> fragments = new ArrayList<>();
    private ClubMessageFragment clubMessageFragment;
    private PubMessageFragment pubMessageFragment;

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected UpdatePresenter createPresenter() {
        return new UpdatePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_club;
    }

    @Override
    protected void initViews() {
        super.initViews();
        EventBus.getDefault().register(this);
        showUnreadNumbers();
        int statusBarHeight2 = ClubUtils.getStatusBarHeight(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dimen_44));
        layoutParams.setMargins(0, statusBarHeight2, 0, 0);
        titleBar.setLayoutParams(layoutParams);
        clubMessageFragment = ClubMessageFragment.newInstance();
        fragments.add(clubMessageFragment);
        // The flag key is per user: the user id followed by "showpubtab", e.g. id 42 gives
        // "42showpubtab". This must run before the adapter is built at 116, because the pub page
        // has to sit between the club and contact pages.
        if (SharedPrefsUtils.getBoolean(MyApplication.getInstance().getUserInfo().getUserId() + "showpubtab")) {
            addPubFragment();
        }
        fragments.add(new ContactFragment());
        homeAdapter = new HomeViewPagerAdapter(this, fragments);
        viewpager.setAdapter(homeAdapter);
        // Swiping is off, so pages change only through the tab clicks below.
        viewpager.setUserInputEnabled(false);
        viewpager.setOffscreenPageLimit(1);
        viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (clubMessageFragment != null) {
                    // Runs before the styling, so the club page's context menu is enabled only
                    // while that page is selected.
                    clubMessageFragment.setContextMenuEnabled(position == 0);
                }
                super.onPageSelected(position);
                if (position == 0) { // 俱乐部消息Tab
                    tvContact.setTextSize(16);
                    tvContact.setTextColor(activity.getResources().getColor(R.color.white_transparency_fifty_color));
                    lineContact.setVisibility(View.GONE);
                    tvClubMessage.setTextSize(22);
                    tvClubMessage.setTextColor(activity.getResources().getColor(R.color.white));
                    lineClubMessage.setVisibility(View.VISIBLE);
                    imgSearch.setVisibility(View.GONE);
                    imgClean.setVisibility(View.VISIBLE);

                    if(pubTabAdded) {
                        tvPub.setTextSize(16);
                        tvPub.setTextColor(activity.getResources().getColor(R.color.white_transparency_fifty_color));
                        linePub.setVisibility(View.GONE);
                    }

                    // Users with sex 2 never see the prevent-accost switch. The same rule is
                    // applied at 269 and in the PreventAccostEvent handler.
                    if (MyApplication.getInstance().getUserInfo().getSex() == 2) {
                        preventAccostTv.setVisibility(View.GONE);
                        preventAccostImg.setVisibility(View.GONE);
                    } else {
                        preventAccostImg.setVisibility(View.VISIBLE);
                        preventAccostTv.setVisibility(View.VISIBLE);
                    }

                } else if (position == 1) { // 第二个Tab

                    imgClean.setVisibility(View.GONE);

                    if(pubTabAdded) { // 现在第二个Tab是发布

                        tvContact.setTextSize(16);
                        tvContact.setTextColor(activity.getResources().getColor(R.color.white_transparency_fifty_color));
                        lineContact.setVisibility(View.GONE);
                        tvClubMessage.setTextSize(16);
                        tvClubMessage.setTextColor(activity.getResources().getColor(R.color.white_transparency_fifty_color));
                        lineClubMessage.setVisibility(View.GONE);
                        imgSearch.setVisibility(View.GONE);
                        tvPub.setTextSize(22);
                        tvPub.setTextColor(activity.getResources().getColor(R.color.white));
                        linePub.setVisibility(View.VISIBLE);

                        if (MyApplication.getInstance().getUserInfo().getSex() == 2) {
                            preventAccostTv.setVisibility(View.GONE);
                            preventAccostImg.setVisibility(View.GONE);
                        } else {
                            preventAccostImg.setVisibility(View.VISIBLE);
                            preventAccostTv.setVisibility(View.VISIBLE);
                        }

                    } else { //现在第二个Tab是通讯录
                        tvContact.setTextSize(22);
                        tvContact.setTextColor(activity.getResources().getColor(R.color.white));
                        lineContact.setVisibility(View.VISIBLE);
                        tvClubMessage.setTextSize(16);
                        tvClubMessage.setTextColor(activity.getResources().getColor(R.color.white_transparency_fifty_color));
                        lineClubMessage.setVisibility(View.GONE);
                        imgSearch.setVisibility(View.VISIBLE);
                        preventAccostTv.setVisibility(View.GONE);
                        preventAccostImg.setVisibility(View.GONE);
                    }


                } else { // 第三个是通讯录
                    tvContact.setTextSize(22);
                    tvContact.setTextColor(activity.getResources().getColor(R.color.white));
                    lineContact.setVisibility(View.VISIBLE);
                    tvClubMessage.setTextSize(16);
                    tvClubMessage.setTextColor(activity.getResources().getColor(R.color.white_transparency_fifty_color));
                    lineClubMessage.setVisibility(View.GONE);
                    imgSearch.setVisibility(View.VISIBLE);
                    imgClean.setVisibility(View.GONE);

                    tvPub.setTextSize(16);
                    tvPub.setTextColor(activity.getResources().getColor(R.color.white_transparency_fifty_color));
                    linePub.setVisibility(View.GONE);
                    preventAccostImg.setVisibility(View.GONE);
                    preventAccostTv.setVisibility(View.GONE);

                }
            }
        });
        // Starts in the club tab look. Unlike the page-0 handler, the clean icon starts hidden
        // here.
        tvContact.setTextSize(16);
        tvContact.setTextColor(activity.getResources().getColor(R.color.white_transparency_fifty_color));
        lineContact.setVisibility(View.GONE);
        tvClubMessage.setTextSize(22);
        imgSearch.setVisibility(View.GONE);
        imgClean.setVisibility(View.GONE);
        tvClubMessage.setTextColor(activity.getResources().getColor(R.color.white));
        lineClubMessage.setVisibility(View.VISIBLE);
        layoutClubMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpager.setCurrentItem(0);
            }
        });
        layoutContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contacts index moves from 1 to 2 once the pub tab is inserted.
                if(pubTabAdded) {
                    viewpager.setCurrentItem(2);
                } else {
                    viewpager.setCurrentItem(1);
                }
            }
        });
        layoutPub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pub is always at index 1. layoutPub is made visible only by addPubFragment and
                // the ClubMessageEvent handler.
                viewpager.setCurrentItem(1);
            }
        });

        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ContactSearchActivity.class);
                startActivity(intent);
            }
        });

        imgClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonWarningDialog warningDialog = new CommonWarningDialog(getActivity(), new CommonWarningDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        if (clubMessageFragment != null) {
                            // The progress shown here is closed by the DismissProgressEvent
                            // handler.
                            showProgress("删除中");
                            clubMessageFragment.loadData();
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                }, "非好友关系的消息记录，将会被清空，请谨慎使用。该功能可以减少手机存储的占用，并满足强迫症用户的喜好");
                warningDialog.setConfirmLabel("确定");
                warningDialog.show();
            }
        });

        if (MyApplication.getInstance().getUserInfo().getSex() == 2) {
            preventAccostTv.setVisibility(View.GONE);
            preventAccostImg.setVisibility(View.GONE);
        } else {
            preventAccostTv.setVisibility(View.VISIBLE);
            preventAccostImg.setVisibility(View.VISIBLE);
            if (MyApplication.getInstance().getUserInfo().getIsPreventAccost() == 1) {
                preventAccostImg.setImageResource(R.mipmap.icon_switch_on);
            } else {
                preventAccostImg.setImageResource(R.mipmap.icon_switch_off);
            }


            preventAccostImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    new CommonWarningDialog(getActivity(), new CommonWarningDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // Sends the opposite of the stored flag. The local flag and icon
                            // change only in onUpdateSuccess, so a failed update leaves them as
                            // they were.
                            if (MyApplication.getInstance().getUserInfo().getIsPreventAccost() == 1) {
                                presenter.updateStatus(0);
                            } else {
                                presenter.updateStatus(1);
                            }

                        }

                        @Override
                        public void cancel() {

                        }
                    }, "开启后，今日将不会再收到搭讪消息。").show();


                }
            });
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClubMessageEvent event) {
        // Guard so only the first event rebuilds the pager; later events return at once.
        if(pubTabAdded) { //如果现在已经有了发布Tab 再来showpubfragment直接返回
            return;
        } else {
            pubTabAdded = true;
        }
        // Rebuilds the whole list in club, pub, contact order with new club and contact fragments.
        // clubMessageFragment now points at the new instance, so the context-menu toggle and the
        // clean action reach the page that is shown.
        fragments.clear();
        clubMessageFragment = ClubMessageFragment.newInstance();
        fragments.add(clubMessageFragment);
        pubMessageFragment = PubMessageFragment.newInstance();
        fragments.add(pubMessageFragment);
        fragments.add(new ContactFragment());
        homeAdapter = new HomeViewPagerAdapter(this, fragments);
        viewpager.setAdapter(homeAdapter);
        homeAdapter = new HomeViewPagerAdapter(this, fragments);
        layoutPub.setVisibility(View.VISIBLE);
    }

    /**
     * Only called from initViews before the adapter exists, so it only appends to the list. It
     * reuses an existing pub fragment and sets pubTabAdded, which the tab handlers read to map
     * positions.
     */
    private void addPubFragment() {
        if (pubTabAdded) {
            return;
        } else {
            pubTabAdded = true;
        }
        if (pubMessageFragment == null) {
            pubMessageFragment = PubMessageFragment.newInstance();
        }
        fragments.add(pubMessageFragment);
        layoutPub.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DismissProgressEvent event) {
        dismissProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConversationsChangedEvent event) {
        showUnreadNumbers();
    }

    /**
     * The unread counts of the club and pub pages on their tabs (system notices and the service
     * account are not counted, as in the total of ChatHelper).
     */
    private void showUnreadNumbers() {
        int pubUnread = 0;
        for (LocalConversationBean conversation : ChatHelper.getInstance().getConversations()) {
            if (ClubMessageFragment.isPubId(conversation.getConversationId())) {
                pubUnread += conversation.getUnreadCount();
            }
        }
        showUnreadNumber(chatUnreadNumber, ChatHelper.getInstance().getUnreadCount() - pubUnread);
        showUnreadNumber(pubUnreadNumber, pubUnread);
    }

    private static void showUnreadNumber(TextView view, int count) {
        view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        view.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    /**
     * Only redraws the switch from the stored flag; it never changes the flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PreventAccostEvent event) {
        if (MyApplication.getInstance().getUserInfo().getSex() == 2) {
            return;
        }
        if (MyApplication.getInstance().getUserInfo().getIsPreventAccost() == 1) {
            preventAccostImg.setImageResource(R.mipmap.icon_switch_on);
        } else {
            preventAccostImg.setImageResource(R.mipmap.icon_switch_off);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InteractUnreadEvent event) {
        SharedPrefsUtils.getInt("InteractUnreadCount");
    }

    /**
     * Does nothing while the pub tab has never been created.
     */
    public void refreshPubFragment() {
        if (pubMessageFragment != null) {
            pubMessageFragment.scheduleRefresh();
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onUpdateSuccess(int status) {
        // The flag is stored before the icon is set, so the next toggle sends the opposite of this
        // status. Only 1 shows the on icon.
        MyApplication.getInstance().getUserInfo().setIsPreventAccost(status);
        if (status == 1) {
            preventAccostImg.setImageResource(R.mipmap.icon_switch_on);
        } else {
            preventAccostImg.setImageResource(R.mipmap.icon_switch_off);
        }
    }

    @Override
    public void onUpdateError(String msg) {
        showToast(msg);
    }
}
