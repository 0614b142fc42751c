/*
 * Lets the user browse owned avatar frames in a two-column grid, select one to preview it on their
 * own avatar, and then use, renew or go and obtain it. The presenter delivers the owned list to
 * showOwnedFrames, which puts a default entry first and hands the same list object to the adapter,
 * so avatarFrames and the adapter's data are one list and selection flags set here show in the
 * grid. selectItem keeps selectedPosition and each bean's selected flag in step, then calls
 * updatePreview to fill the bottom panel. Buy and use requests go to the presenter and return
 * through the onBuy and onUse callbacks.
 */
package com.norviza.clubprogram.view.my.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import app.util.ClubUtils;
import app.util.TextLengthUtils;
import app.util.TitleBarHelper;
import app.util.UriRouter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.AvatarFrameBean;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.view.community.activity.IncomeRankActivity;
import com.norviza.clubprogram.view.main.activity.WebviewActivity;
import com.norviza.clubprogram.view.my.adapter.MyDressUpAvatarAdapter;
import com.norviza.clubprogram.widget.AvatarFrameView;
import com.norviza.clubprogram.widget.GridSpaceItemDecoration;
import com.norviza.clubprogram.widget.RechargeDialogFragment;

import goodnight.not.club.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import event.AvatarChangedEvent;
import event.PurchaseSuccessEvent;

import app.presenter2.AvatarFrameShopView;
import app.presenter2.AvatarFramePresenter;
import app.dialog2.CommonWarningDialog;

/**
 * 我的装扮
 */
public class MyDressUpActivity extends BaseMvpActivity<AvatarFramePresenter> implements AvatarFrameShopView, View.OnClickListener {

    //无任何选中状态
    private static final int noSelection = -1;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Panel under the grid; updatePreview shows it only for a selection past index 0.
     */
    @BindView(R.id.layout_bottom)
    LinearLayout bottomLayout;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_avatar_detail)
    TextView avatarDetailTv;
    /**
     * One button with two labels, renew for type 1 frames and go-and-get otherwise; its click
     * handler branches on the same type.
     */
    @BindView(R.id.tv_go_and_get)
    TextView tvGoAndGet;
    @BindView(R.id.view_avatar)
    AvatarFrameView previewAvatarView;

    //选中位置
    private int selectedPosition = noSelection;
    private MyDressUpAvatarAdapter adapter;
    /**
     * Null until the first showOwnedFrames. After that, index 0 is the default entry and the rest
     * are the presenter's frames in the presenter's order.
     */
    private List<AvatarFrameBean> avatarFrames;

    public static void start(Context context){
        Intent intent = new Intent(context, MyDressUpActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected AvatarFramePresenter createPresenter() {
        return new AvatarFramePresenter();
    }

    @Override
    public void onUseFailed(String message) {
        showToast(message);
    }

    @Override
    public void onUseSuccess(int avatarFrameId) {
        showToast("使用成功");
        // Walks the whole list, default entry included. Each frame whose id matches is marked in
        // use and a change event carrying its image is posted; every other frame is marked not in
        // use. One full refresh then redraws the grid.
        for (AvatarFrameBean avatarFrame : avatarFrames) {
            if (avatarFrame.getAvatarFrameId() == avatarFrameId) {
                avatarFrame.setUsing(1);
                //通知头像框已更换
                AvatarChangedEvent changedEvent = new AvatarChangedEvent(avatarFrame.getImage(), 100);
                EventBus.getDefault().post(changedEvent);
            }else {
                avatarFrame.setUsing(0);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBuySuccess() {
        showToast("续费成功");
        // 购买头像框成功，发送通知
        EventBus.getDefault().post(new PurchaseSuccessEvent());
        // Reloads the owned list so the renewed frame's data is shown; the posted purchase event
        // lets other listeners react.
        presenter.loadOwnedFrames();
    }

    @Override
    public void onBuyFailed(String message) {
        // 余额不足，弹出充值界面
        if (MyApplication.getInstance().getUserInfo().getSex() == 1 &&
                message.contains("余额不足")) {
            RechargeDialogFragment.newInstance("0")
                    .show(getSupportFragmentManager(), "RechargeDialogFragment");
        } else {
            showToast(message);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_dress_up;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        presenter.loadOwnedFrames();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        TitleBarHelper helper = new TitleBarHelper(this);
        helper.setTitle("我的装扮");

        adapter = new MyDressUpAvatarAdapter();
        // Two columns, matching the span count given to the spacing decoration.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(2, 0, 0));
        recyclerView.setAdapter(adapter);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadOwnedFrames();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectItem(position);
            }
        });
        tvGoAndGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the frame at selectedPosition, so it relies on a selection being set. A
                // type 1 frame asks for confirmation and then buys; a type 2 frame opens its
                // activity link if it has one; any other type opens the income ranking screen.
                if (avatarFrames.get(selectedPosition).getType() == 1) {
                    CommonWarningDialog warningDialog = new CommonWarningDialog(MyDressUpActivity.this,
                            new CommonWarningDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            presenter.buyFrame(avatarFrames.get(selectedPosition).getAvatarFrameId());

                        }

                        @Override
                        public void cancel() {

                        }
                    }, "购买【"+avatarFrames.get(selectedPosition).getName()
                            + "】头像框，有效期"+avatarFrames.get(selectedPosition).getExpireDays()+
                            "天，需支付"+avatarFrames.get(selectedPosition).getDiamond()+"钻石，是否确认购买？"
                    );
                    warningDialog.setCancelLabel("考虑下");
                    warningDialog.setConfirmLabel("确定");
                    warningDialog.show();
                } else if (avatarFrames.get(selectedPosition).getType() == 2) {
                    if (!TextLengthUtils.isEmptyOrNull(avatarFrames.get(selectedPosition).getActivityUrl())){
                        if (TextLengthUtils.isEmptyOrNull(avatarFrames.get(selectedPosition).getActivityUrl())) return;
                        // The link is first tried as an in-app route. Only when UriRouter does not
                        // handle it is it opened in the web view, with user info appended.
                        if (!UriRouter.handleUri(MyDressUpActivity.this, getSupportFragmentManager(),avatarFrames.get(selectedPosition).getActivityUrl())){
                            WebviewActivity.start(MyDressUpActivity.this, ClubUtils.appendUserInfoSafe(avatarFrames.get(selectedPosition).getActivityUrl()));
                        }
                    }
                } else {
                    Intent intent = new Intent(MyDressUpActivity.this, IncomeRankActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Per-item buttons in the grid call back here. buy confirms with the same dialog text as
        // the bottom button; use goes straight to the presenter.
        adapter.setUseListener(new MyDressUpAvatarAdapter.ClickListener() {
            @Override
            public void buy(AvatarFrameBean frame) {
                CommonWarningDialog warningDialog = new CommonWarningDialog(MyDressUpActivity.this,
                        new CommonWarningDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        presenter.buyFrame(frame.getAvatarFrameId());
                    }

                    @Override
                    public void cancel() {

                    }
                }, "购买【" + frame.getName()
                        + "】头像框，有效期"+frame.getExpireDays()+
                        "天，需支付"+frame.getDiamond()+"钻石，是否确认购买？"
                );
                warningDialog.setCancelLabel("考虑下");
                warningDialog.setConfirmLabel("确定");
                warningDialog.show();
            }

            @Override
            public void use(int avatarFrameId) {
                presenter.useFrame(avatarFrameId);
            }
        });
    }

    @Override
    public void onClick(View view) {
    }

    //更新选中item
    private void selectItem(int position) {
        // Does nothing before the list has loaded or when it is empty.
        if (avatarFrames == null || avatarFrames.size() == 0) return;
        // 没有选中任何东西, 直接let-go
        if (selectedPosition == noSelection) {
            //设置上次点击的position
            selectedPosition = position;
            //如果position 不为初始值，修改当前的数据
            if (position != MyDressUpActivity.noSelection) {
                //当前属性为选中状态
                avatarFrames.get(position).setSelected(true);
                adapter.notifyItemChanged(position);
            }
        } else {
            // 点击item 和 上次点击的item相同时 toggle it
            if (selectedPosition == position) {
                // Tapping the selected item again toggles it off; for example, with 3 selected,
                // tapping 3 leaves nothing selected and the panel hides.
                avatarFrames.get(selectedPosition).setSelected(false);
                adapter.notifyItemChanged(this.selectedPosition);
                selectedPosition = MyDressUpActivity.noSelection;
            } else { // 选了别的, 解除之前的状态，打开新状态
                // 将previous item 设为不选中
                avatarFrames.get(selectedPosition).setSelected(false);
                // Tapping another item moves the selection: with 3 selected, tapping 5 clears and
                // redraws row 3 first, then selects and redraws row 5.
                adapter.notifyItemChanged(this.selectedPosition);
                // 选中 current item 并设置selectedPosition 为 当前下标
                selectedPosition = position;
                avatarFrames.get(position).setSelected(true);
                adapter.notifyItemChanged(position);
            }
        }
        //更新预览
        updatePreview();
    }

    //更新预览界面
    private void updatePreview() {
        // Index 0 is the default entry added in showOwnedFrames, so selecting it hides the
        // purchase panel just as having no selection does.
        if (selectedPosition == noSelection || selectedPosition == 0) {
            // With nothing to preview, the panel is hidden and its views keep their last content.
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            AvatarFrameBean frame = avatarFrames.get(selectedPosition);
            UserInfo userInfo = MyApplication.getInstance().getUserInfo();
            previewAvatarView.bindAvatarWithFrame(userInfo.getAvatar(),
                    frame.getImage(), userInfo.getSex(), userInfo.getVip());
            if (frame.getType() == 1) {
                tvDesc.setVisibility(View.GONE);
                tvPrice.setVisibility(View.VISIBLE);
                tvGoAndGet.setVisibility(View.VISIBLE);
                // Example: a frame costing 30 diamonds for 7 days shows "30钻石/7天".
                tvPrice.setText(frame.getDiamond() + "钻石/" + frame.getExpireDays() + "天");
                tvGoAndGet.setText("续费");
            } else {
                // Only a type 2 frame without an activity link loses the button, because the click
                // handler would have nowhere to send it. Any other type besides 1 keeps the
                // button, and its click opens the income ranking.
                if (frame.getType() == 2 && TextLengthUtils.isEmptyOrNull(frame.getActivityUrl())){
                    tvGoAndGet.setVisibility(View.GONE);
                }else {
                    tvGoAndGet.setVisibility(View.VISIBLE);
                }
                tvPrice.setVisibility(View.GONE);
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(frame.getActivityDesc());
                tvGoAndGet.setText("前往获取");
            }

            // The detail line is hidden when the frame has no note.
            if (TextLengthUtils.isEmptyOrNull(frame.getDescNote())){
                avatarDetailTv.setVisibility(View.GONE);
            }else{
                avatarDetailTv.setVisibility(View.VISIBLE);
                avatarDetailTv.setText(frame.getDescNote());
            }
        }
    }

    @Override
    public void showAvailableFrames(List<AvatarFrameBean> frames) {

    }

    @Override
    public void showOwnedFrames(List<AvatarFrameBean> frames) {
        // A null list counts as a failed load, so the previous list and selection stay unchanged.
        if (frames == null) {
            showToast("加载失败");
            return;
        }
        // Keeps the presenter's list itself, so the insert below changes the caller's list and the
        // adapter receives the same object.
        avatarFrames = frames;
        //特殊ImageBean用来表示默认的头像框的使用
        AvatarFrameBean imageBean = new AvatarFrameBean();
        imageBean.setUsing(1);
        for (AvatarFrameBean avatarFrame : frames) {
            if (avatarFrame.getUsing() == 1){
                imageBean.setUsing(0);
                break;
            }
        }

        // Inserting at 0 shifts every owned frame down by one, which is why updatePreview treats
        // index 0 as the default.
        avatarFrames.add(0,imageBean);

        adapter.setNewData(frames);
        // The whole owned list arrives at once, so load-more is closed right away.
        adapter.loadMoreEnd();
        // Reapplies the old selection through selectItem. With no selection, nothing changes and
        // the panel stays hidden. With an earlier index that still exists in the new list,
        // selectItem takes the toggle branch: it clears that slot and hides the panel, leaving
        // nothing selected.
        selectItem(selectedPosition);

        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }
}
