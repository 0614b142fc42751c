/*
 * Lists gift collection rewards for the user passed in the targetUserId extra. initPresenter
 * lowers the toolbar below the status bar, reads the id and attaches the adapter. initViews then
 * requests data, which arrives in showCollectionRewards. Tapping get on a row opens
 * SubmitGiftCustomActivity for a result, and an OK result reloads the list.
 */
package com.norviza.clubprogram.view.my.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.util.ClubUtils;

import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.CollectionRewardsData;
import com.norviza.clubprogram.view.club.adapter.GiftCollectionRewardsAdapter;

import goodnight.not.club.R;

import java.util.List;

import app.presenter2.CollectionRewardsPresenter;
import app.presenter2.CollectionRewardsView;

/**
 * 礼物集齐奖励
 */
public class UserGiftCollectionRewardsActivity extends BaseMvpActivity<CollectionRewardsPresenter> implements CollectionRewardsView {

    private GiftCollectionRewardsAdapter adapter;
    private String targetUserId;

    @BindView(R.id.tv_left)
    TextView backTv;
    @BindView(R.id.recycle_content)
    RecyclerView contentRecyclerView;

    /**
     * Replaces all rows with the response and ends load-more right away, so no further page is
     * requested.
     */
    @Override
    public void showCollectionRewards(List<CollectionRewardsData> data) {
        adapter.setNewData(data);
        adapter.loadMoreEnd();
    }

    @Override
    public void showCollectionRewardsError(String error) {
        showToast(error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Must match the code passed in onGetClick; any other result is ignored.
            if (requestCode == 100064) {
                presenter.loadCollectionRewards(targetUserId);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_gift_collection_rewards;
    }

    @Override
    protected void initViews() {
        // targetUserId and adapter are assigned only in initPresenter, so this request and its
        // response depend on that method having run first.
        presenter.loadCollectionRewards(targetUserId);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        ClubUtils.setStatusBarStyle(this, true);

        FrameLayout includeToolbar = (FrameLayout) findViewById(R.id.include_title);
        int statusBarHeight = ClubUtils.getStatusBarHeight(this);
        // The toolbar keeps its dimen_44 height and gets a top margin equal to the status bar
        // height, for example 72 px, so its content sits below the status bar instead of under it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.dimen_44));
        params.setMargins(0, statusBarHeight, 0, 0);
        includeToolbar.setLayoutParams(params);

        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("礼物集齐奖励");

        targetUserId = getIntent().getStringExtra("targetUserId");

        // The get callback launches the form with code 100064, which onActivityResult relies on.
        adapter = new GiftCollectionRewardsAdapter();
        adapter.setOnGetClickListener(new GiftCollectionRewardsAdapter.OnGetClickListener() {
            @Override
            public void onGetClick() {
                startActivityForResult(new Intent(UserGiftCollectionRewardsActivity.this, SubmitGiftCustomActivity.class), 100064);
            }
        });
        contentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        contentRecyclerView.setAdapter(adapter);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected CollectionRewardsPresenter createPresenter() {
        return new CollectionRewardsPresenter();
    }
}
