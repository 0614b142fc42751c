/*
 * Shows a user's gift wall: a five-column grid of gift icons that a radio group switches between
 * sent, received and full-catalog lists, and a detail dialog for a tapped gift. initViews reads
 * the "userData" argument and builds the grid and its adapter. onLazyLoad requests the gift list
 * only when the profile is the signed-in user's own and its sex value is 2; otherwise it hides the
 * wall. The presenter returns the data through showGiftList, which stores the bean, fills the tab
 * titles and then wires the tabs. The tab listener, the dialog and the item clicks all share the
 * one adapter.
 */
package com.norviza.clubprogram.view.my.fragment;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseMvpFragment;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.my.GiftListBean;
import com.norviza.clubprogram.view.my.adapter.GiftUserAdapter;
import com.norviza.clubprogram.widget.GridSpaceItemDecoration;

import goodnight.not.club.R;

import java.util.ArrayList;

import app.presenter2.GiftListPresenter;
import app.presenter2.GiftListView;

public class UserDataFragment extends BaseMvpFragment<GiftListPresenter> implements GiftListView {

    @BindView(R.id.rb_send)
    RadioButton rbSend;
    @BindView(R.id.rb_receive)
    RadioButton rbReceive;
    @BindView(R.id.rb_gift_list)
    RadioButton rbGiftList;
    @BindView(R.id.rv_gift)
    RecyclerView rvGift;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.layout_gift_wall)
    LinearLayout layout_gift_wall;


    private UserData userData;

    private UserInfo userInfo;
    private GiftListBean giftListBean;
    private GiftUserAdapter giftAdapter;

    @Override
    protected GiftListPresenter createPresenter() {
        return new GiftListPresenter();
    }

    @Override
    protected void onLazyLoad() {
        // userInfo stays null when initViews returned early, so the null check keeps the wall
        // hidden and no request is made. The id comparison is against the signed-in user.
        if (userInfo != null && userInfo.getUserId().equals(MyApplication.getInstance().getUserInfo().getUserId()) && userInfo.getSex() == 2) {//自己
            presenter.loadGiftList(userInfo.getUserId());
            layout_gift_wall.setVisibility(View.VISIBLE);
        } else {
            layout_gift_wall.setVisibility(View.GONE);
        }
    }


    @Override
    public void showGiftList(GiftListBean giftListBean) {
        // The bean is stored before the two calls because both read it, and the tab listener keeps
        // reading it later.
        this.giftListBean = giftListBean;
        updateTabTitles();
        setupTabs();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_data;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void initViews() {
        super.initViews();
        // Arguments must have been set on the fragment; without them getArguments() returns null
        // and this line throws.
        userData = (UserData) getArguments().getSerializable("userData");
        // Returning early leaves userInfo and giftAdapter null. onLazyLoad then takes its hide
        // branch, so showGiftList is never reached through that path.
        if (userData == null) {
            return;
        }
        userInfo = userData.getUserInfo();
        initRecyclerView();

    }

    /**
     * 更新Tab标题显示
     */
    private void updateTabTitles() {
        rbSend.setText(String.format("已送出(%s)", giftListBean.getTotalSendCount()));
        rbReceive.setText(String.format("已收到(%s)", giftListBean.getTotalReceiveCount()));
        // The catalog title shows the lock count over the catalog size, for example "(3/20)" for a
        // lock count of 3 and 20 catalog entries.
        rbGiftList.setText(String.format("礼物图鉴(%s/%s)", giftListBean.getLockCount(), giftListBean.getGiftTempList().size()));
    }

    /**
     * 设置Tab切换逻辑
     */
    private void setupTabs() {
        // 默认显示已送出
        giftAdapter.setNewData(giftListBean.getSendGifttempList());

        // The listener only swaps the adapter's list; the bean it reads is the one stored by the
        // latest showGiftList.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_gift_list:
                    giftAdapter.setNewData(giftListBean.getGiftTempList());
                    break;
                case R.id.rb_send:
                    giftAdapter.setNewData(giftListBean.getSendGifttempList());
                    break;
                case R.id.rb_receive:
                    giftAdapter.setNewData(giftListBean.getReceiveGifttempList());
                    break;
            }
        });
        // The listener is registered before this check, so checking the received button makes it
        // replace the default sent list with the received list.
        if (userInfo.getSex() == 2) {
            radioGroup.check(R.id.rb_receive);
        }

    }

    /**
     * 礼物图标点击后显示礼物详情弹窗
     */
    private void showGiftDialog(GiftListBean.GiftTempListBean bean) {
        // The dialog is shown before setContentView so that the custom layout replaces the content
        // AlertDialog installs when it is first shown.
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        // A ColorDrawable with no colour is transparent, so only the custom layout is drawn.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        Window window = alertDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setContentView(R.layout.dialog_user_gift);
        // The dialog spans the full screen width and takes the height of its content.
        window.setLayout(window.getContext().getResources().getDisplayMetrics().widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);


        ImageView iv_gift = window.findViewById(R.id.iv_gift);
        TextView tv_name = window.findViewById(R.id.tv_name);
        TextView tv_price = window.findViewById(R.id.tv_price);
        ImageView iv_close = window.findViewById(R.id.iv_close);


        iv_close.setOnClickListener(view -> alertDialog.dismiss());

        // 加载礼物图片
        if (bean.getIsLock() == 1) {
            ImageLoader.loadThumbnail(iv_gift, bean.getLogo());
        } else {
            ImageLoader.loadThumbnail(iv_gift, bean.getShadowLogo());
        }

        tv_name.setText(bean.getName());
        tv_price.setText(String.valueOf(bean.getDiamond()));
    }

    private void initRecyclerView() {
        // 初始化适配器
        giftAdapter = new GiftUserAdapter(new ArrayList<>());
        // Five columns per row; the decoration is built for the same span count.
        rvGift.setLayoutManager(new GridLayoutManager(activity, 5));
        rvGift.addItemDecoration(
                new GridSpaceItemDecoration(5, 0, (int) activity.getResources().getDimension(R.dimen.dimen_10))
        );
        rvGift.setAdapter(giftAdapter);
        giftAdapter.setOnItemClickListener(this::onGiftItemClick);

    }

    private void onGiftItemClick(BaseQuickAdapter adapter, View view, int i) {
        // The item at position i is cast to GiftTempListBean, so every list given to the adapter
        // must hold that type.
        showGiftDialog((GiftListBean.GiftTempListBean) adapter.getItem(i));
    }
}
