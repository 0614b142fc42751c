/*
 * Shows a game's description, price and reward list and lets the user start a game call with
 * another user. initPresenter reads the "type", "username" and "gameId" extras and places the
 * title bar below the status bar. It then asks GameDetailPresenter for the details, which answers
 * through onGetGameDetailSuccess or onGetGameDetailFailed. The confirm button does nothing until a
 * successful answer has stored gameDetail.
 */
package com.norviza.clubprogram.view.main.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.util.ClubUtils;
import app.util.TitleBarHelper;

import com.daltelix.easecallkit.EaseCallKit;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.GameDetailData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.view.club.activity.GameCallActivity;
import com.norviza.clubprogram.view.club.adapter.GameDetailRewardAdapter;

import goodnight.not.club.R;

import app.contract.GameDetailPresenter;
import app.contract.GameDetailView;

public class GameDetailActivity extends BaseMvpActivity<GameDetailPresenter> implements GameDetailView {

    @BindView(R.id.tv_left)
    TextView backTv;
    @BindView(R.id.tv_game_des)
    TextView gameDesTv;
    @BindView(R.id.tv_confirm)
    TextView confirmTv;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private GameDetailRewardAdapter rewardAdapter;

    private int gameType = -1;

    private String username;

    private GameDetailData gameDetail;

    @BindView(R.id.view_bonus)
    FrameLayout bonusView;

    @Override
    public void onGetGameDetailFailed(String msg) {
        showToast(msg);
    }

    @Override
    public void onGetGameDetailSuccess(GameDetailData data) {
        // A null answer is ignored, so gameDetail stays unset and confirm keeps doing nothing.
        if (data == null) return;
        gameDetail = data;
        gameDesTv.setText(data.getDesc());
        // Only users with sex value 1 get the per-minute price on the confirm button.
        if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
            confirmTv.setText("发起游戏 (" + data.getVoicePrice() + "钻石/分钟)");
        }
        if (data.getRewards() == null || data.getRewards().size() == 0) {
            // INVISIBLE keeps the reward area's space in the layout, which GONE would not.
            bonusView.setVisibility(View.INVISIBLE);
        } else {
            bonusView.setVisibility(View.VISIBLE);
            rewardAdapter.setNewData(data.getRewards());
            // The whole reward list comes in one answer, so paging is marked as finished.
            rewardAdapter.loadMoreEnd();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_game_detail;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        new TitleBarHelper(this).setTitle("游戏详情");
        ClubUtils.setStatusBarStyle(this, true);
        FrameLayout titleRelativeLayout = findViewById(R.id.include_title);
        int statusHeight = ClubUtils.getStatusBarHeight(GameDetailActivity.this);
        LinearLayout.LayoutParams titleRelativeParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dimen_44));
        // A fixed 44dp height plus a top margin of the status bar height puts the title bar just
        // below the status bar.
        titleRelativeParams.setMargins(0, statusHeight, 0, 0);
        titleRelativeLayout.setLayoutParams(titleRelativeParams);

        gameType = getIntent().getIntExtra("type", -1);
        username = getIntent().getStringExtra("username");

        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // -1 is the default when the extra is missing; then no request is made and confirm never
        // becomes active.
        long gameId = getIntent().getLongExtra("gameId", -1);

        if (gameId != -1) {
            presenter.loadGameDetail(gameId);
        }
        rewardAdapter = new GameDetailRewardAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(rewardAdapter);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameDetail == null) return;
                UserInfo info = MyApplication.getInstance().getUserInfo();
                // Missing user info does not block the call; only an explicit 0 for accepting game
                // chat stops it with a toast.
                if (info != null && info.getIsAcceptGameChat() == 0) {
                    showToast("请在设置页开启私聊游戏连麦开关");
                    return;
                }
                // The peer id is "co.user." plus the username extra, for example "co.user.abc" for
                // "abc"; a missing extra gives "co.user.null" through string concatenation.
                // gameType is -1 when the "type" extra is absent.
                EaseCallKit.getInstance().startGameCall(GameCallActivity.class,
                        gameType, gameId, "co.user." + username);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected GameDetailPresenter createPresenter() {
        return new GameDetailPresenter();
    }
}
