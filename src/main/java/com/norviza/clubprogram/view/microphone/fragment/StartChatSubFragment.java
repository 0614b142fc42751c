/*
 * Shows one accost list, chosen by listType, whose data comes from AccostsListPresenter and
 * arrives in showAccostsList or showAccostsListError. Each result replaces accostsList.
 * refreshList then copies the not-yet-accosted users into users and hands that list to
 * StartChatAdapter, requesting another batch when every entry is already accosted. Taps on an
 * entry or its chat icon act only while the list's expiry time has not passed; otherwise they
 * reload the list. The refreshing flag links a user-started reload to the success toast shown when
 * its result arrives.
 */
package com.norviza.clubprogram.view.microphone.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import app.util.ClubUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseMvpFragment;
import com.norviza.clubprogram.entiy.AccostsListData;
import com.norviza.clubprogram.entiy.AccostsUserData;
import com.norviza.clubprogram.view.microphone.adapter.StartChatAdapter;
import com.norviza.clubprogram.view.microphone.dialog.AccostsReplyDialogFragment;
import com.norviza.clubprogram.view.my.activity.UserHomepageActivity;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.ChatRewardTipDialog;

import app.chat2.AccostsListPresenter;
import app.chat2.AccostsListView;

/**
 * 开始聊天子Fragment
 */
public class StartChatSubFragment extends BaseMvpFragment<AccostsListPresenter> implements AccostsListView {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    /**
     * Type codes passed to the presenter. The parent uses NEWER for its optional leading tab, and
     * only NEWER shows tvTip.
     */
    public static int TYPE_NEW = 1;
    public static int TYPE_OLD = 2;
    public static int TYPE_NEWER = 3;
    private int listType = TYPE_NEW;
    private StartChatAdapter adapter;
    /**
     * Latest server result. It is null until the first load succeeds and must be set before
     * markAccosted or filterUnaccosted run.
     */
    private AccostsListData accostsList;
    /**
     * Filtered subset of accostsList, reused across loads and given to the adapter.
     */
    private List<AccostsUserData> users = new ArrayList<>();
    /**
     * True between a pull-to-refresh or refreshFromServer call and its result, so only those loads
     * show the success toast.
     */
    private boolean refreshing = false;

    /**
     * Used when the framework recreates the fragment; listType then comes back from saved state in
     * onCreate.
     */
    public StartChatSubFragment() {
    }

    public StartChatSubFragment(int listType) {
        this.listType = listType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the type saved in onSaveInstanceState, so a recreated page keeps loading the
        // same list instead of the TYPE_NEW default.
        if (savedInstanceState != null) {
            listType = savedInstanceState.getInt("listType", listType);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("listType", listType);
    }

    private void markAccosted(String userId) {
        // Sets hasAccost to 1 on every entry with this id, duplicates included, so
        // filterUnaccosted drops them.
        for (AccostsUserData user : accostsList.getList()) {
            if (user.getUserId().equals(userId)) {
                user.setHasAccost(1);//标记为已拼拼
            }
        }
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        filterUnaccosted();
        // users must be filtered before the adapter receives it. Scrolling to position 0 shows the
        // top of the new list.
        adapter.setNewData(users);//设置数据
        adapter.notifyDataSetChanged();		// 刷新列表
        recyclerView.scrollToPosition(0);	// 滚动到第0项
        adapter.loadMoreComplete();
    }

    /**
     * 筛选未拼拼过得人
     */
    private void filterUnaccosted() {
        users.clear();
        for (AccostsUserData user : accostsList.getList()) {
            if (user.getHasAccost() == 0) {
                users.add(user);
            }
        }
        // Example: a batch of three users, all with hasAccost 1, leaves users empty and triggers
        // one more request. An empty batch does not, so an empty server list is not re-requested.
        if (accostsList.getList().size() != 0 && users.size() == 0) {
            // 当前列表全拼过,请求下一批
            requestAccostList();
        }
    }

    /**
     * 刷新
     */
    public void refreshFromServer() {
        // Marks the load as user-started so showAccostsList shows the success toast.
        refreshing = true;
        presenter.loadAccostsList(listType);
    }

    @Override
    protected void onLazyLoad() {
    }

    @Override
    public void showAccostsListError(String errorMsg) {
        // A failed refresh ends here too, so its spinner stops and no later load reports it.
        swipeLayout.setRefreshing(false);
        dismissProgress();
        refreshing = false;
        showToast(errorMsg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_start_chat_sub;
    }

    @Override
    protected AccostsListPresenter createPresenter() {
        return new AccostsListPresenter();
    }

    @Override
    protected void initViews() {
        super.initViews();
        adapter = new StartChatAdapter();
        // 初始化列表
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // Only the newer list shows the tip text.
        if (listType == TYPE_NEWER) {
            tvTip.setVisibility(View.VISIBLE);
        } else {
            tvTip.setVisibility(View.GONE);
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AccostsUserData user = (AccostsUserData) adapter.getItem(position);
                if (user == null) {
                    return;
                }
                // The list is usable while its client-side expiry timestamp is at or after now.
                // For example, an expiry of 1000 ms checked at 1001 ms reloads the list instead of
                // opening the profile.
                if (accostsList != null && accostsList.getResultExpireClientTimestamp() >= System.currentTimeMillis())  {
                    // 点击查看用户主页
                    UserHomepageActivity.startWithAccost(activity, user.getUserId(), true);
                } else {
                    requestAccostList();
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AccostsUserData user = (AccostsUserData) adapter.getItem(position);
                if (user == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.img_redbag:
                        // 点击礼物
                        new ChatRewardTipDialog(activity,user.getNickname()).show();
                        break;
                    case R.id.iv_chat_icon:
                        // 点击聊天
                        if (MyApplication.getInstance().getUserInfo().getSex() == 2 &&
                                MyApplication.getInstance().getUserInfo().getIsCommunityCertification() == 0) {
                            showToast("请先完成认证");
                            return;
                        }
                        // Same expiry rule as item taps.
                        if (accostsList != null && accostsList.getResultExpireClientTimestamp() >= System.currentTimeMillis())  {
                            AccostsReplyDialogFragment fragment1 = AccostsReplyDialogFragment.newInstance(user.getUserId(), user.getAvatar(), user.getNickname(),
                                    ClubUtils.formatIpLocation( user.getIpLocationName()), user.getVip());
                            fragment1.show(getChildFragmentManager(), "SummonReplyDialogFragment");
                            fragment1.setCancelable(false);
                            fragment1.setListener(new AccostsReplyDialogFragment.AccostReplyListener() {
                                @Override
                                public void onConfirm() {
                                    // Marking and then refiltering removes the accosted user from
                                    // the visible list right away, without a server call.
                                    markAccosted(user.getUserId());	// 标记该用户已拼拼
                                    refreshList();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        } else {
                            requestAccostList();
                        }
                        break;
                }
            }
        });
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // showAccostsList and showAccostsListError stop the swipe spinner and clear the
                // refreshing flag.
                showLoading();
                refreshing = true;
                requestAccostList();
            }
        });
        // First load for this page once the views are ready.
        requestAccostList();
    }

    /**
     * 请求拼拼列表
     */
    public void requestAccostList() {
        presenter.loadAccostsList(listType);
    }

    @Override
    public void showAccostsList(AccostsListData accostsList) {
        // The empty view is attached on the first result, so the placeholder does not show before
        // any data has loaded.
        if (adapter.getEmptyView() == null) {
            adapter.setEmptyView(R.layout.layout_no_accosts, recyclerView);
        }
        // Stops both spinners on every success, matching showAccostsListError.
        swipeLayout.setRefreshing(false);
        dismissProgress();
        if (refreshing) {
            refreshing = false;
            showToast("刷新成功");
        }
        // refreshList reads this field, so it must be stored first.
        this.accostsList = accostsList;
        refreshList();
    }
}
