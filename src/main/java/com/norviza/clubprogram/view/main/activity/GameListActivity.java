/*
 * Shows a three-column grid of games and opens GameDetailActivity for the one the user taps. The
 * presenter is built in createPresenter and asked for the list in initViews. It answers through
 * showGameList or showGameListError. The "type" and "username" extras that started this screen are
 * passed on unchanged to the detail screen, together with the tapped game's id.
 */
package com.norviza.clubprogram.view.main.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.util.TitleBarHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.GameInfoData;
import com.norviza.clubprogram.view.club.adapter.GameListAdapter;
import com.norviza.clubprogram.widget.GridSpaceItemDecoration;

import goodnight.not.club.R;

import java.util.List;

import app.contract.GameListPresenter;
import app.contract.GameListView;

public class GameListActivity extends BaseMvpActivity<GameListPresenter> implements GameListView {

    @BindView(R.id.recycler_view)
    RecyclerView recycleView;
    /**
     * Created in initPresenter; showGameList dereferences it, so it must exist before the
     * presenter delivers a list.
     */
    private GameListAdapter adapter;
    /**
     * Holds -1 only until initPresenter reads the Intent. A missing "type" extra becomes 7, and
     * the value is forwarded as-is to GameDetailActivity.
     */
    private int type = -1;
    private String username;

    @Override
    protected GameListPresenter createPresenter() {
        return new GameListPresenter();
    }

    @Override
    public void showGameListError(String msg) {
        showToast(msg);
    }

    @Override
    public void showGameList(List<GameInfoData> lists) {
        // A null or empty result leaves the grid as it was, and load-more is not marked finished.
        if (lists == null || lists.size() == 0) return;
        adapter.setNewData(lists);
        // The whole list arrives in one call, so paging is marked finished at once.
        adapter.loadMoreEnd();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_game_list;
    }

    @Override
    protected void initViews() {
        // The result comes back asynchronously through showGameList or showGameListError.
        presenter.loadGameList();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Title text means "choose game".
        new TitleBarHelper(this).setTitle("选择游戏");
        type = getIntent().getIntExtra("type", 7);
        username = getIntent().getStringExtra("username");
        adapter = new GameListAdapter();
        recycleView.setLayoutManager(new GridLayoutManager(this, 3));
        // The first argument, 3, matches the span count of the GridLayoutManager above, so spacing
        // lines up with the columns.
        recycleView.addItemDecoration(new GridSpaceItemDecoration(3, 0, 0));
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(GameListActivity.this, GameDetailActivity.class);
                // This adapter is the listener's parameter, which shadows the field. Each item is
                // a GameInfoData, so the cast holds for the data set by showGameList.
                intent.putExtra("gameId", ((GameInfoData) adapter.getItem(position)).getGameId());
                intent.putExtra("type", type);
                intent.putExtra("username", username);
                startActivity(intent);
            }
        });
    }

}
