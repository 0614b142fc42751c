/*
 * Shows a user's posts in a paged list whose length and footers depend on who is viewing.
 * initViews reads the "isVideo" and "userData" arguments, registers for EventBus, builds the
 * adapter with its click and load-more handlers, and starts the first load with lastTimestamp "0".
 * The presenter answers through showDynamics, which chooses how many posts to show and then saves
 * the last post's timestamp as the cursor for the next page. Profile-change and post-refresh
 * events reset the cursor to "0" and reload. selectedPosition links a like or gift tap to the
 * callback that later redraws that row.
 */
package com.norviza.clubprogram.view.my.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.util.ClubUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseMvpFragment;
import com.norviza.clubprogram.entiy.club.GiftSendData;
import com.norviza.clubprogram.entiy.club.GiftTemplateData;
import com.norviza.clubprogram.entiy.club.MemberData;
import com.norviza.clubprogram.entiy.dynamic.DynamicData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.view.club.activity.ChatActivity;
import com.norviza.clubprogram.view.community.activity.CommunityDetailActivity;
import com.norviza.clubprogram.view.main.activity.VideoActivity;
import com.norviza.clubprogram.view.microphone.GiftDialogFragment;
import com.norviza.clubprogram.view.my.activity.UserHomepageActivity;
import com.norviza.clubprogram.view.my.adapter.MyDynamicAdapter;
import com.norviza.clubprogram.widget.RechargeDialogFragment;

import goodnight.not.club.R;

import app.chat.helper.ChatHelper;
import app.dialog2.RechargeNoticeDialog;
import app.presenter2.DynamicListPresenter;
import app.presenter2.DynamicListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.DynamicRefreshEvent;
import event.GiftSentEvent;
import event.ProfileChangeEvent;

public class UserDynamicFragment extends BaseMvpFragment<DynamicListPresenter> implements DynamicListView {


    @BindView(R.id.recycler_view)
    RecyclerView rvDynamic;
    private List<DynamicData> dynamicList = new ArrayList<>();


    private MyDynamicAdapter dynamicAdapter;//动态adpter
    /**
     * "0" marks a first-page load; showDynamics uses it to decide between replacing the list and
     * appending to it.
     */
    private String lastTimestamp = "0";//获取动态列表参数
    private int isVideo = 0;//获取动态列表参数
    private UserData userData;
    private TextView unlockTextView;

    /**
     * The argument keys here must match the ones initViews reads back.
     */
    public static UserDynamicFragment newInstance(int isVideo, UserData userData) {
        Bundle args = new Bundle();
        UserDynamicFragment fragment = new UserDynamicFragment();
        args.putInt("isVideo", isVideo);
        args.putSerializable("userData", userData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected DynamicListPresenter createPresenter() {
        return new DynamicListPresenter();
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void stopRefreshing() {

    }

    @Override
    public void onDynamicLiked(DynamicData data) {
        // Redraws the row saved in selectedPosition by the last like tap.
        dynamicAdapter.setData(selectedPosition, data);
    }

    @Override
    public void showDynamics(List<DynamicData> dynamics) {

        // An empty page ends paging and returns before the cursor update, which would otherwise
        // index position -1 of an empty list.
        if (dynamics.size() == 0) {//都没数据了
            dynamicAdapter.loadMoreEnd();
            return;
        }

        //自己的动态直接显示
        if (userData.getUserInfo().getUserId().equals(MyApplication.getInstance().getUserInfo().getUserId())) {
            //判断下刷新还是加载更多
            if ("0".equals(lastTimestamp)) {
                dynamicAdapter.setNewData(dynamics);
            } else {
                dynamicAdapter.addData(dynamics);
            }
            // 加载完毕（显示"加载中..."）
            dynamicAdapter.loadMoreComplete();
        } else {// 不是自己的, 判断下性别是不是一样
            // When the viewer and the owner have the same sex, at most the first three posts are
            // shown, and loading more is ended in both branches.
            if (userData.getUserInfo().getSex() == MyApplication.getInstance().getUserInfo().getSex()) {//同性

                //判断下有没有超过3条数据
                if (dynamics.size() > 3) {
                    List<DynamicData> dynamicDatas = new ArrayList<>();//临时List

                    // Copies indices 0, 1 and 2, then breaks. For example, a page of 5 posts
                    // becomes a list of 3.
                    for (int i = 0; i < dynamics.size(); i++) {
                        if (i < 3) {// 0 1 ,2
                            dynamicDatas.add(dynamics.get(i));
                        }
                        if (i == 2) {
                            break;
                        }
                    }

                    dynamicAdapter.setNewData(dynamicDatas);
                    View footerView = LayoutInflater.from(activity).inflate(R.layout.foot_view_user_only_for_friend, rvDynamic, false);
                    dynamicAdapter.setFooterView(footerView);


                    //已经到底了，没有数据，禁止加载更多
                    dynamicAdapter.setEnableLoadMore(false);
                } else {//动态数量小于等于3就直接显示
                    dynamicAdapter.setNewData(dynamics);
                }
                dynamicAdapter.loadMoreEnd();
            } else {//异性
                //判断是否是聊天对象
                if (userData.getUserInfo().getIsTalkRelation() != 1) {//不是聊天关系
                    //判断下有没有超过3条数据
                    if (dynamics.size() > 3) {
                        // For an opposite-sex viewer who is not a chat partner, more than three
                        // posts are cut to three and two footers are stacked. With three or fewer
                        // posts, every post is shown and only the unlock footer is added. Both
                        // paths stop paging.
                        List<DynamicData> dynamicDatas = new ArrayList<>();//临时List

                        for (int i = 0; i < dynamics.size(); i++) {
                            if (i < 3) {// 0 1 ,2
                                dynamicDatas.add(dynamics.get(i));
                            }
                            if (i == 2) {
                                break;
                            }
                        }


                        dynamicAdapter.setNewData(dynamicDatas);
                        View footerView = LayoutInflater.from(activity).inflate(R.layout.foot_view_user_only_for_friend, rvDynamic, false);
                        // addFooterView stacks footers, so the friends-only footer comes first and
                        // the unlock footer comes second.
                        dynamicAdapter.addFooterView(footerView);
                        footerView = LayoutInflater.from(activity).inflate(R.layout.foot_view_user_unlock, rvDynamic, false);
                        dynamicAdapter.addFooterView(footerView);
                        // footerView now refers to the unlock footer, so the tap target is taken
                        // from it.
                        unlockTextView = footerView.findViewById(R.id.tv_unlock);
                        unlockTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toChat();
                            }
                        });
                    } else {//动态数量小于等于3就直接显示
                        dynamicAdapter.setNewData(dynamics);
                        View footerView = LayoutInflater.from(activity).inflate(R.layout.foot_view_user_unlock, rvDynamic, false);
                        dynamicAdapter.setFooterView(footerView);
                        unlockTextView = footerView.findViewById(R.id.tv_unlock);
                        unlockTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toChat();

                            }
                        });
                    }

                    //已经到底了，没有数据，禁止加载更多
                    dynamicAdapter.setEnableLoadMore(false);
                    dynamicAdapter.loadMoreEnd();

                } else {//聊天对象
                    // A chat partner pages normally. Footers left by an earlier restricted
                    // response are removed first.
                    if (dynamicAdapter.getFooterLayoutCount() >= 1) {
                        dynamicAdapter.removeAllFooterView();
                    }

                    //判断下刷新还是加载更多
                    if ("0".equals(lastTimestamp)) {
                        dynamicAdapter.setNewData(dynamics);
                    } else {
                        dynamicAdapter.addData(dynamics);
                    }
                    // 加载完毕（显示"加载中..."）
                    dynamicAdapter.loadMoreComplete();
                }
            }
        }

        // 更新最后一条记录的时间戳
        lastTimestamp = dynamics.get(dynamics.size() - 1).getTopTimestamp();
    }

    private void toChat() {
        // The chat target is built as "co.user." followed by the profile's user id.
        ChatActivity.startChatFrom(activity, "co.user." + userData.getUserInfo().getUserId(), 5);
    }

    /**
     * Set on a like or gift tap and read when the result returns, so the matching row is redrawn.
     */
    private int selectedPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_dynamic;
    }

    @Override
    public void onDestroy() {
        // Guarded because registration happens in initViews and may not have run.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(ProfileChangeEvent event) {
        // Events can arrive before initViews has set userData.
        if (userData == null || presenter == null) {
            return;
        }
        // Resetting the cursor makes showDynamics replace the list instead of appending to it.
        lastTimestamp = "0";
        presenter.loadDynamics(userData.getUserInfo().getUserId(), lastTimestamp, isVideo);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Registration comes before the userData check, so a fragment without userData stays
        // registered until onDestroy, and its handlers return at their null checks.
        EventBus.getDefault().register(this);

        userData = (UserData) getArguments().getSerializable("userData");
        // Defaults to 0 when newInstance was not used.
        isVideo = getArguments().getInt("isVideo", 0);
        if (userData == null) {
            return;
        }
        rvDynamic.setLayoutManager(new LinearLayoutManager(getContext()));

        dynamicAdapter = new MyDynamicAdapter(dynamicList, true, false);
        dynamicAdapter.setHeaderAndEmpty(true);
        rvDynamic.setAdapter(dynamicAdapter);
        dynamicAdapter.setEmptyView(R.layout.item_my_dynamic_list_empty_view, rvDynamic);
        dynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen for the tapped post's id.
                DynamicData item = (DynamicData) adapter.getItem(position);
                CommunityDetailActivity.start(activity, item.getDynamicId());
            }
        });
        dynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicData dynamicData = dynamicAdapter.getData().get(position);
                if (dynamicData == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.layout_video:// 视频点击
                        VideoActivity.startWithVideoUrl(getActivity(), dynamicData.getPhoto());
                        break;

                    case R.id.layout_voice:// 语音播放
                        // A photo value equal to the text "null" is treated as having no voice
                        // clip, so nothing plays.
                        if ("null".equals(dynamicData.getPhoto())) {
                            return;
                        }
                        LottieAnimationView ivVoice = view.findViewById(R.id.iv_voice);
                        ImageView ivVoiceControl = view.findViewById(R.id.iv_voice_control);

                        // The host activity must be UserHomepageActivity; any other host makes
                        // this cast throw.
                        UserHomepageActivity parentActivity = (UserHomepageActivity) getActivity();
                        if (parentActivity == null) return;

                        parentActivity.toggleVoice(dynamicData, ivVoice, ivVoiceControl);
                        break;
                    case R.id.tv_like:// 点赞点击
                        // Liking your own post shows a toast, and an already-liked post is
                        // ignored. Otherwise the row is saved for onDynamicLiked.
                        if (MyApplication.getInstance().getUserInfo().getUserId().equals(dynamicData.getUserId())) {
                            showToast("不能对自己点赞");
                            return;
                        }
                        if (dynamicData.getIsLike() == 1) {
                            return;
                        }
                        selectedPosition = position;
                        presenter.refreshFilter(dynamicData.getDynamicId(), dynamicData.getUserId());
                        break;
                    case R.id.tv_gift:// 礼物点击
                        if (MyApplication.getInstance().getUserInfo().getUserId().equals(dynamicData.getUserId())) {
                            showToast("不能对自己送礼");
                            return;
                        }
                        selectedPosition = position;
                        String touserId = dynamicData.getUserId();
                        String contentId = dynamicData.getDynamicId();
                        int userSex = dynamicData.getUserBox().getSex();
                        int mySex = MyApplication.getInstance().getUserInfo().getSex();
                        // A viewer with sex 1 must be VIP to send gifts; otherwise a recharge
                        // notice opens. Any other viewer cannot send gifts to a post by a non-VIP
                        // user with sex 1.
                        if (MyApplication.getInstance().getUserInfo().getSex() == 1) {//男用户
                            if (MyApplication.getInstance().getUserInfo().getVip() == 0) {//非vip 男
                                RechargeNoticeDialog rechargeNoticeDialog = new RechargeNoticeDialog(getActivity(), () -> showRechargeDialog());
                                rechargeNoticeDialog.show();
                                return;
                            }
                        } else {//女用户
                            if (dynamicData.getSex() == 1 && dynamicData.getVip() == 0) {
                                showToast("非VIP男用户无法接收礼物");
                                return;
                            }

                        }

                        // The GiftDialogFragment builder takes the recipient's id and the post's
                        // id.
                        GiftDialogFragment fragment = GiftDialogFragment.newInstanceWithSource(touserId, contentId, 2, false, 5);
                        fragment.setCallback(new GiftDialogFragment.GiftSendListener() {
                            @Override
                            public void onClose() {
                                // Closing the gift dialog opens the recharge dialog.
                                RechargeDialogFragment.newInstance("0").show(getChildFragmentManager(), "RechargeDialogFragment");
                            }

                            @Override
                            public void onGiftSend(GiftTemplateData data, int sendNum, GiftSendData sendData) {
                                showToast("送礼成功");

                                //刷新首页
                                EventBus.getDefault().post(new GiftSentEvent());

                                if (dynamicData.getIsSendGift() == 0) {
                                    dynamicData.setIsSendGift(1);
                                }


                                // The amount is computed with ClubUtils from the gift's diamond
                                // price and the count sent, then combined with the post's stored
                                // total. The result is written back and the saved row is redrawn.
                                String curr = ClubUtils.multiplyDecimal(String.valueOf(data.getDiamond()), String.valueOf(sendNum));
                                String sum = ClubUtils.addDecimal(dynamicData.getReceiveDiamond(), curr);
                                dynamicData.setReceiveDiamond(sum);
                                dynamicAdapter.setData(selectedPosition, dynamicData);

                                // Only for opposite-sex recipients, the recipient is cached in
                                // ChatHelper when it is missing there or has an empty nickname.
                                if ((dynamicData.getUserBox().getSex() == MyApplication.getInstance().getUserInfo().getSex())) {//同性用户
                                } else {//异性
                                    MemberData cacheUser = ChatHelper.getInstance().getMembers().get(dynamicData.getUserId());
                                    if (cacheUser == null || TextUtils.isEmpty(cacheUser.getNickname())) {
                                        MemberData member = new MemberData(dynamicData.getUserId(), dynamicData.getUserBox().getNickname(), dynamicData.getUserBox().getAvatar(), dynamicData.getUserBox().getSex(), dynamicData.getUserBox().getCharmValue(), dynamicData.getUserBox().getVip());
                                        ChatHelper.getInstance().updateMember(member);
                                    }
                                }
                            }
                        });
                        fragment.show(getChildFragmentManager(), "GiftDialogFragment");
                        break;
                }
            }

            private void showRechargeDialog() {
                RechargeDialogFragment.newInstance("0").show(getChildFragmentManager(), "RechargeDialogFragment");
            }

        });


        dynamicAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // Paging is skipped if the presenter is not available.
                if (presenter == null) {
                    return;
                }
                // 调用p层方法，加载更多分页

                presenter.loadDynamics(userData.getUserInfo().getUserId(), lastTimestamp, isVideo);
            }
        }, rvDynamic);


        // The first load uses cursor "0", so the response replaces the adapter's list.
        presenter.loadDynamics(userData.getUserInfo().getUserId(), lastTimestamp, isVideo);


    }


    @Subscribe
    public void onEvent(DynamicRefreshEvent event) {
        if (userData == null || presenter == null) {
            return;
        }
        //自己动态刷新
        if (MyApplication.getInstance().getUserInfo().getUserId().equals(userData.getUserInfo().getUserId())) {
            lastTimestamp = "0";
            presenter.loadDynamics(userData.getUserInfo().getUserId(), lastTimestamp, isVideo);
        }
    }
}
