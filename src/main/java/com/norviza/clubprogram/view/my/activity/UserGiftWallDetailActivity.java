/*
 * Shows one user's gift wall: a summary, a horizontal tab strip of gift collections, and a
 * five-column grid of the gifts in the selected collection. initPresenter reads the target user's
 * id, name and avatar from the launching intent, then builds both lists and all click handlers.
 * initViews then asks the presenter for the summary and the collections, which come back through
 * showGiftInfo and showGiftCollections. Because initViews uses the id and the adapters created in
 * initPresenter, it relies on initPresenter having run first. Tab clicks, the unlocked/locked
 * toggle and the grid all share selectedTabPosition and the per-collection selected and showUnlock
 * flags.
 */
package com.norviza.clubprogram.view.my.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.util.TextLengthUtils;
import app.util.ClubUtils;
import util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.BaseGiftInfoData;
import com.norviza.clubprogram.entiy.GiftCollectionData;
import com.norviza.clubprogram.view.club.adapter.GiftCollectionAdapter;
import com.norviza.clubprogram.view.club.adapter.GiftDetailAdapter;
import com.norviza.clubprogram.widget.GridSpaceItemDecoration;

import goodnight.not.club.R;

import java.util.List;

import app.presenter2.GiftView;
import app.presenter2.GiftPresenter;

public class UserGiftWallDetailActivity extends BaseMvpActivity<GiftPresenter> implements GiftView {

    @BindView(R.id.tv_left)
    TextView backTv;

    @BindView(R.id.img_avatar)
    ImageView avatarImg;

    @BindView(R.id.tv_name)
    TextView nameTv;

    @BindView(R.id.tv_gift_wall_all)
    TextView giftWallAllTv;

    @BindView(R.id.tv_gift_wall_send)
    TextView giftWallSendTv;

    @BindView(R.id.tv_gift_wall_received)
    TextView giftWallReceivedTv;

    @BindView(R.id.tv_gift_wall_rank)
    TextView giftWallRankTv;

    @BindView(R.id.recycle_tab)
    RecyclerView recycleViewTab;

    @BindView(R.id.recycle_content)
    RecyclerView recycleViewContent;

    @BindView(R.id.img_scroll_tip)
    ImageView scrollTipImg;

    @BindView(R.id.tv_show_unlock)
    TextView showUnlockTv;

    @BindView(R.id.tv_show_lock)
    TextView showLockTv;

    @BindView(R.id.img_gift_bonus)
    ImageView giftBonusImg;

    @BindView(R.id.view_gift_collection_rank)
    LinearLayout giftCollectionRankView;

    private GiftDetailAdapter giftDetailAdapter;
    private GiftCollectionAdapter collectionAdapter;
    /**
     * Index of the highlighted collection tab, or -1 while no collections have loaded; the
     * unlocked and locked buttons do nothing while it is -1.
     */
    private int selectedTabPosition = -1;
    /**
     * Kept so updateScrollTipVisibility can ask which tab is last on screen.
     */
    private LinearLayoutManager tabLayoutManager;
    /**
     * Comes from the "targetUserId" intent extra and is null when that extra is absent; it is used
     * for both presenter loads, the bonus-icon check and the rewards screen.
     */
    private String targetUserId;

    @Override
    protected GiftPresenter createPresenter() {
        return new GiftPresenter();
    }

    /**
     * Fills the four summary texts; for example, 3 unlocked of 10 templates shows as "3/10".
     */
    @Override
    public void showGiftInfo(BaseGiftInfoData baseGiftInfo) {
        // 更新 礼物总览
        giftWallAllTv.setText(baseGiftInfo.getUnlockedGiftTemplateCount() + "/" + baseGiftInfo.getTotalGiftTemplateCount());
        // 更新 礼物送出数
        giftWallSendTv.setText(String.valueOf(baseGiftInfo.getSentGiftCount()));
        // 更新 礼物接收数
        giftWallReceivedTv.setText(String.valueOf(baseGiftInfo.getReceivedGiftCount()));
        // 更新排名
        if (baseGiftInfo.getGiftCollectionRank() == 0) {
            giftWallRankTv.setText("未上榜");
        } else {
            giftWallRankTv.setText(baseGiftInfo.getGiftCollectionRank() + "名");
        }

    }

    @Override
    public void showGiftCollections(List<GiftCollectionData> collections) {
        // On a null or empty result nothing changes: the selection stays -1 and the grid keeps its
        // empty view.
        if (collections == null || collections.size() == 0) {
            return;
        }
        // 更新 收集团 tab，默认选中第一个
        selectedTabPosition = 0;
        // The selected flag is stored on the data item, so the tab adapter draws the first tab
        // highlighted; the tab click handler later clears it.
        collections.get(selectedTabPosition).setSelected(true);
        collectionAdapter.setNewData(collections);
        // Marks the tab list as fully loaded so the adapter asks for no further pages.
        collectionAdapter.loadMoreEnd();

        // 更新 礼物 item
        giftDetailAdapter.setShowLogo(collections.get(selectedTabPosition).isShowUnlock());
        // Each collection keeps its own showUnlock flag, so the grid shows whichever half,
        // unlocked or locked, that flag chooses.
        giftDetailAdapter.setNewData(collections.get(selectedTabPosition).isShowUnlock() ? collections.get(selectedTabPosition).getUnlockedList() : collections.get(selectedTabPosition).getLockedList());

        // Recomputed after new data because the number of tabs that fit on screen has changed.
        updateScrollTipVisibility();
        updateUnlockTabStyle(collections.get(selectedTabPosition).isShowUnlock());


    }

    @Override
    public void showGiftError(String message) {
        showToast(message);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_gift_wall_detail;
    }

    @Override
    protected void initViews() {
        // Both requests use targetUserId as read in initPresenter; results arrive later on the
        // view callbacks.
        presenter.loadGiftInfo(this.targetUserId);
        presenter.loadGiftCollections(this.targetUserId);
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        ClubUtils.setStatusBarStyle(this, true);
        // 标题栏下移状态栏高度
        FrameLayout include_title = findViewById(R.id.include_title);
        int statusBarHeight = ClubUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.dimen_44)
        );
        params.setMargins(0, statusBarHeight, 0, 0);
        include_title.setLayoutParams(params);

        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 初始化 个人信息
        targetUserId = getIntent().getStringExtra("targetUserId");
        String name = getIntent().getStringExtra("name");
        String avatarUrl = getIntent().getStringExtra("avatar");
        nameTv.setText(name);
        ImageLoader.loadImageDefault(avatarImg, avatarUrl);

        // 初始化 收集团 recyclerview
        collectionAdapter = new GiftCollectionAdapter();
        tabLayoutManager = new LinearLayoutManager(this);
        tabLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleViewTab.setLayoutManager(tabLayoutManager);
        recycleViewTab.setAdapter(collectionAdapter);
        collectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                // 点击当前收集团 无响应
                if (selectedTabPosition == position) {
                    return;
                }
                // 取消当前收集团选中
                GiftCollectionData currentCollection = ((GiftCollectionData)adapter.getItem(selectedTabPosition));
                currentCollection.setSelected(false);
                collectionAdapter.notifyItemChanged(selectedTabPosition);
                // 选中点击的收集团
                GiftCollectionData clickCollection = ((GiftCollectionData)adapter.getItem(position));
                clickCollection.setSelected(true);
                collectionAdapter.notifyItemChanged(position);
                selectedTabPosition = position;
                // 礼物详情列表 更新
                giftDetailAdapter.setShowLogo(clickCollection.isShowUnlock());
                giftDetailAdapter.setNewData(clickCollection.isShowUnlock() ? clickCollection.getUnlockedList() : clickCollection.getLockedList());

                updateUnlockTabStyle(clickCollection.isShowUnlock());
            }
        });
        // Only onScrolled does work here, refreshing the tip on each scroll step;
        // onScrollStateChanged just calls super.
        recycleViewTab.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateScrollTipVisibility();
            }
        });
        // 初始化 礼物item recyclerview
        giftDetailAdapter = new GiftDetailAdapter();
        // Five columns; the decoration is given the same span count of 5.
        recycleViewContent.setLayoutManager(new GridLayoutManager(this, 5));
        recycleViewContent.addItemDecoration(new GridSpaceItemDecoration(5, 0, 0));
        recycleViewContent.setAdapter(giftDetailAdapter);
        // The empty layout appears whenever the list given to setNewData is empty, including
        // before any data arrives.
        giftDetailAdapter.setEmptyView(R.layout.layout_data, recycleViewContent);

        // 已解锁按钮 点击事件
        showUnlockTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTabPosition == -1) {
                    return;
                }

                GiftCollectionData currentCollection = ((GiftCollectionData) collectionAdapter.getItem(selectedTabPosition));
                // Writing the choice onto the collection lets it be restored when the user leaves
                // this tab and comes back.
                currentCollection.setShowUnlock(true);

                giftDetailAdapter.setShowLogo(currentCollection.isShowUnlock());
                giftDetailAdapter.setNewData(currentCollection.getUnlockedList());
                updateUnlockTabStyle(true);
            }
        });

        // 未点亮按钮 点击事件
        showLockTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTabPosition == -1) {
                    return;
                }

                GiftCollectionData currentCollection = ((GiftCollectionData) collectionAdapter.getItem(selectedTabPosition));
                // Same as the unlocked button, but stores false and shows the locked list.
                currentCollection.setShowUnlock(false);

                giftDetailAdapter.setShowLogo(currentCollection.isShowUnlock());
                giftDetailAdapter.setNewData(currentCollection.getLockedList());
                updateUnlockTabStyle(false);
            }
        });

        // 奖励入口 仅本人可见
        if (!TextLengthUtils.isEmptyOrNull(targetUserId) && targetUserId.equals(MyApplication.getInstance().getUserInfo().getUserId())) {
            giftBonusImg.setVisibility(View.VISIBLE);
        } else {
            giftBonusImg.setVisibility(View.GONE);
        }
        giftBonusImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserGiftWallDetailActivity.this, UserGiftCollectionRewardsActivity.class);
                // Passes the same user id to the rewards screen.
                intent.putExtra("targetUserId", targetUserId);
                startActivity(intent);
            }
        });

        // 排行榜
        giftCollectionRankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rank screen is opened with no extras, so it does not depend on which user is
                // shown.
                Intent intent = new Intent(UserGiftWallDetailActivity.this, GiftCollectionRankActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Swaps styling between the two buttons: the chosen one gets the highlight colour and the
     * selected background, the other gets the translucent white colour and the unselected
     * background.
     */
    private void updateUnlockTabStyle(boolean isShowUnlock) {
        if (isShowUnlock) {
            showLockTv.setTextColor(this.getResources().getColor(R.color.white_transparency_sixty_color));
            showLockTv.setBackgroundResource(R.drawable.bg_unlock_unselected);
            showUnlockTv.setTextColor(Color.parseColor("#FF6699"));
            showUnlockTv.setBackgroundResource(R.drawable.bg_unlock_selected);
        } else {
            showUnlockTv.setTextColor(this.getResources().getColor(R.color.white_transparency_sixty_color));
            showUnlockTv.setBackgroundResource(R.drawable.bg_unlock_unselected);
            showLockTv.setTextColor(Color.parseColor("#FF6699"));
            showLockTv.setBackgroundResource(R.drawable.bg_unlock_selected);
        }
    }

    private void updateScrollTipVisibility() {
        // Adding 1 turns the last visible index into a count. With 6 tabs and index 3 last
        // visible, 4 < 6, so the tip shows. With index 5 last visible, 6 >= 6, so it hides. With
        // no items, RecyclerView reports -1, and 0 >= 0 also hides it.
        int lastVisiblePosition = tabLayoutManager.findLastVisibleItemPosition() + 1;
        if (lastVisiblePosition >= collectionAdapter.getItemCount()) {
            scrollTipImg.setVisibility(View.GONE);
        } else {
            scrollTipImg.setVisibility(View.VISIBLE);
        }
    }
}
