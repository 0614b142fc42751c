/*
 * Shows the avatar-frame store as a two-column grid, lets the user pick one frame, and shows a
 * bottom bar previewing that frame on the user's own avatar with the action its type allows.
 * loadAllFrames is called at view setup, on pull-to-refresh and after a purchase, and
 * showAvailableFrames swaps each delivered list in. Selection lives in selectedPosition plus each
 * bean's selected flag; selectAvatar keeps the two in step and refreshBottomBar redraws the bar
 * from them. Type 1 frames are bought with diamonds via buyFrame, type 2 frames follow their
 * activity link, and other types open the income ranking screen.
 */
package com.norviza.clubprogram.view.my.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import app.util.UriRouter;
import app.util.TextLengthUtils;
import app.util.ClubUtils;
import app.util.TitleBarHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.AvatarFrameBean;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.view.community.activity.IncomeRankActivity;
import com.norviza.clubprogram.view.main.activity.WebviewActivity;
import com.norviza.clubprogram.view.my.adapter.DressUpAvatarAdapter;
import com.norviza.clubprogram.widget.AvatarFrameView;
import com.norviza.clubprogram.widget.GridSpaceItemDecoration;
import com.norviza.clubprogram.widget.RechargeDialogFragment;

import goodnight.not.club.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import event.PurchaseSuccessEvent;

import app.dialog2.CommonWarningDialog;
import app.presenter2.AvatarFrameShopView;
import app.presenter2.AvatarFramePresenter;

public class DressUpMallActivity extends BaseMvpActivity<AvatarFramePresenter> implements AvatarFrameShopView, View.OnClickListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_go_and_get)
    TextView tvGoAndGet;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.layout_bottom)
    LinearLayout bottomLayout;
    @BindView(R.id.view_avatar)
    AvatarFrameView previewAvatarView;
    @BindView(R.id.tv_avatar_detail)
    TextView avatarDetailTv;

    private DressUpAvatarAdapter avatarAdapter;
    /**
     * The same list object given to the adapter, set only by showAvailableFrames; it is null until
     * the first list arrives, which selectAvatar checks.
     */
    private List<AvatarFrameBean> avatars;
    /**
     * Index into avatars of the chosen frame, or -1 (NO_SELECTION) when none. A reload of the list
     * clears it.
     */
    private int selectedPosition = -1;
    /**
     * Stands for the same value as the literal -1 that selectAvatar also compares against, so the
     * two must stay equal.
     */
    private static int NO_SELECTION = -1; // 使用常量表示未选中状态

    /**
     * Uses the fragment's host activity as the intent's context.
     */
    public static void start(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), DressUpMallActivity.class);
        fragment.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dress_up_mall;
    }

    @Override
    protected void initViews() {
        presenter.loadAllFrames();
    }

    @Override
    protected AvatarFramePresenter createPresenter() {
        return new AvatarFramePresenter();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        TitleBarHelper helper = new TitleBarHelper(this);
        helper.setTitle("头像框");
        helper.showRightText().setText("我的装扮");

        avatarAdapter = new DressUpAvatarAdapter();

        // Two-column grid; the decoration's first argument matches this span count.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(2, 0, 0));
        recyclerView.setAdapter(avatarAdapter);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadAllFrames();
            }
        });

        avatarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                selectAvatar(i);
            }
        });

        tvGoAndGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches on the selected frame's type the same way refreshBottomBar labels this
                // button: 1 buys, 2 follows the activity link, anything else opens the income
                // ranking screen.
                if (avatars.get(selectedPosition).getType() == 1) {
                    // The purchase runs only on confirm; cancel does nothing. The message is built
                    // from the frame's name, expiry days and diamond price, e.g. 30 days for 100
                    // diamonds.
                    CommonWarningDialog commonWarningDialog = new CommonWarningDialog(DressUpMallActivity.this, new CommonWarningDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // Reads selectedPosition at confirm time, not when the dialog was
                            // built.
                            presenter.buyFrame(avatars.get(selectedPosition).getAvatarFrameId());
                        }

                        @Override
                        public void cancel() {

                        }
                    }, "购买【" + avatars.get(selectedPosition).getName() + "】头像框，有效期" + avatars.get(selectedPosition).getExpireDays() + "天，需支付" + avatars.get(selectedPosition).getDiamond() + "钻石，是否确认购买？");
                    commonWarningDialog.setCancelLabel("考虑下");
                    commonWarningDialog.setConfirmLabel("确定");
                    commonWarningDialog.show();

                } else if (avatars.get(selectedPosition).getType() == 2) {
                    if (TextLengthUtils.isEmptyOrNull(avatars.get(selectedPosition).getActivityUrl())) {
                        return;
                    }
                    if (TextLengthUtils.isEmptyOrNull(avatars.get(selectedPosition).getActivityUrl())) {
                        return;
                    }
                    // The link is offered to the in-app router first; only when handleUri returns
                    // false is it opened in a web view after passing through appendUserInfoSafe.
                    if (!UriRouter.handleUri(DressUpMallActivity.this, getSupportFragmentManager(), avatars.get(selectedPosition).getActivityUrl())) {
                        WebviewActivity.start(DressUpMallActivity.this, ClubUtils.appendUserInfoSafe(avatars.get(selectedPosition).getActivityUrl()));
                    }
                } else {
                    Intent intent = new Intent(DressUpMallActivity.this, IncomeRankActivity.class);
                    startActivity(intent);
                }


            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the selected frame bean to the contact search screen; refreshBottomBar
                // shows this button for type 1 frames only.
                SendAvatarContactSearchActivity.launch(DressUpMallActivity.this, avatars.get(selectedPosition));
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDressUpActivity.start(DressUpMallActivity.this);
            }
        });
    }

    /**
     * Derives the whole bar from selectedPosition and the current list, so it must run after
     * either changes; with NO_SELECTION it only hides the bar.
     */
    private void refreshBottomBar() {
        if (selectedPosition == NO_SELECTION) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            AvatarFrameBean bean = avatars.get(selectedPosition);
            UserInfo userInfo = MyApplication.getInstance().getUserInfo();
            // The preview combines the logged-in user's avatar, sex and vip values with the
            // selected frame image.
            previewAvatarView.bindAvatarWithFrame(userInfo.getAvatar(), bean.getImage(), userInfo.getSex(), userInfo.getVip());
            if (bean.getType() == 1) {
                tvDesc.setVisibility(View.GONE);
                tvPrice.setVisibility(View.VISIBLE);
                // E.g. a frame priced 100 with 30 expire days shows "100钻石/30天".
                tvPrice.setText(bean.getDiamond() + "钻石/" + bean.getExpireDays() + "天");

                tvSend.setVisibility(View.VISIBLE);
                tvGoAndGet.setVisibility(View.VISIBLE);
                tvGoAndGet.setText("购买");
            } else {
                // A type 2 frame without a link hides the button, since its click would return
                // without acting; other non-1 types keep it visible.
                if (bean.getType() == 2 && TextLengthUtils.isEmptyOrNull(bean.getActivityUrl())) {
                    tvGoAndGet.setVisibility(View.GONE);
                } else {
                    tvGoAndGet.setVisibility(View.VISIBLE);
                }
                tvPrice.setVisibility(View.GONE);
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(bean.getActivityDesc());

                tvSend.setVisibility(View.GONE);
                tvGoAndGet.setText("前往获取");
            }
            if (TextLengthUtils.isEmptyOrNull(bean.getDescNote())) {
                avatarDetailTv.setVisibility(View.GONE);
            } else {
                avatarDetailTv.setVisibility(View.VISIBLE);
                avatarDetailTv.setText(bean.getDescNote());
            }

        }
    }

    /**
     * Keeps the bean flags and selectedPosition in step, notifying only the rows that changed,
     * then redraws the bar. Example: with 2 selected, tapping 5 clears 2's flag and sets 5's;
     * tapping 5 again leaves NO_SELECTION. A null or empty list returns before the bar is
     * refreshed.
     */
    private void selectAvatar(int position) {
        if (avatars == null || avatars.size() == 0) return;
        if (selectedPosition == -1) { // 如果没有选中框，则选中点击的框
            selectedPosition = position;
            // Covers the reload call in showAvailableFrames, which passes -1 when nothing was
            // selected.
            if (selectedPosition != NO_SELECTION) {
                avatars.get(selectedPosition).setSelected(true); // 更新数据源中的选中状态
                avatarAdapter.notifyItemChanged(selectedPosition);
            }
        } else if (selectedPosition == position) { // 如果点击的是已选中的框，则取消选中
            avatars.get(selectedPosition).setSelected(false);
            avatarAdapter.notifyItemChanged(selectedPosition);
            selectedPosition = NO_SELECTION;
        } else { // 如果点击的是其他框，取消选中当前框并选中新点击的框
            avatars.get(selectedPosition).setSelected(false);
            avatarAdapter.notifyItemChanged(selectedPosition);
            selectedPosition = position;
            avatars.get(selectedPosition).setSelected(true);
            avatarAdapter.notifyItemChanged(selectedPosition);
        }
        refreshBottomBar();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showAvailableFrames(List<AvatarFrameBean> avatarFrameBeans) {
        // A null list leaves the old list and selection as they were.
        if (avatarFrameBeans == null) {
            showToast("加载失败");
            return;
        }
        avatars = avatarFrameBeans;
        avatarAdapter.setNewData(avatarFrameBeans);
        // The store comes in one page, so load-more is ended at once.
        avatarAdapter.loadMoreEnd();
        // A selection past the end of the new list is dropped and the bar hidden first.
        if (selectedPosition >= avatarFrameBeans.size()) {
            selectedPosition = NO_SELECTION;
            refreshBottomBar();
        }
        // Replays the old index on the new list; because a repeated index toggles, a still-valid
        // selection such as 3 is cleared on the new bean and the bar hidden, while -1 just hides
        // the bar.
        selectAvatar(selectedPosition);
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void showOwnedFrames(List<AvatarFrameBean> avatarFrameBeans) {

    }

    @Override
    public void onUseSuccess(int associationId) {

    }

    @Override
    public void onUseFailed(String message) {

    }

    @Override
    public void onBuySuccess() {
        showToast("购买成功");
        // Posted on the default EventBus for any subscribers; the reload that follows also clears
        // the current selection through showAvailableFrames.
        EventBus.getDefault().post(new PurchaseSuccessEvent());
        presenter.loadAllFrames();
    }

    @Override
    public void onBuyFailed(String message) {
        // A recharge dialog replaces the toast only when the user's sex value is 1 and the message
        // contains the checked phrase; every other failure just shows the message.
        if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
            if (message.contains("余额不足")) {
                // 弹出充值窗口
                RechargeDialogFragment rechargeDialog = RechargeDialogFragment.newInstance("0");
                rechargeDialog.show(getSupportFragmentManager(), "RechargeDialogFragment");

            } else {
                showToast(message);
            }
        } else {
            showToast(message);
        }
    }
}
