/*
 * Lists the users guarding the current user, loaded page by page from GuardPresenter. initViews
 * requests the page held in page, and the adapter's load-more listener requests the same counter
 * as the user scrolls. showGuardList advances the counter after each non-empty page, replaces the
 * rows for page 1 and appends later pages. An empty page ends paging, and an error only completes
 * the load so it can be retried. Tapping a row's avatar opens that user's homepage.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.util.TitleBarHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.GuardInfoData;
import com.norviza.clubprogram.view.club.adapter.GuardMeAdapter;

import goodnight.not.club.R;

import java.util.List;

import loadmore.LoadMoreFooterView;

import app.presenter2.GuardListView;
import app.presenter2.GuardPresenter;

public class GuardMeActivity extends BaseMvpActivity<GuardPresenter> implements GuardListView {
    private GuardMeAdapter adapter;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    /**
     * Next page to request, 1-based; after two non-empty pages it is 3.
     */
    private int page = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_guard_me;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        presenter.loadGuards(page);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        new TitleBarHelper(this).setTitle("守护我的");
        adapter = new GuardMeAdapter();
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.layout_data, recycleView);
        adapter.setLoadMoreView(new LoadMoreFooterView());
        // Reset so the next request asks for the first page.
        page = 1;
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Skips the request when no presenter is held.
                if (presenter == null) return;
                presenter.loadGuards(page);
            }


        }, recycleView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A null item is ignored before the click is routed by view id.
                GuardInfoData item = (GuardInfoData) adapter.getItem(position);
                if(item == null) return;
                switch (view.getId()){
                    case R.id.img_avatar:{
                        //查看用户资料
                        UserHomepageActivity.startFrom(GuardMeActivity.this,item.getUserId(),0);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected GuardPresenter createPresenter() {
        return new GuardPresenter();
    }

    @Override
    public void showGuardList(List<GuardInfoData> list) {
        // Expects a non-null list; zero items means there are no more pages.
        if (list.size() == 0) {
            //结束了
            adapter.loadMoreEnd();
        } else {
            if (page == 1) {
                page++;
                adapter.setNewData(list);
            } else {
                page++;
                adapter.addData(list);
            }
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showGuardLoadError(String message) {
        showToast(message);
        // Completing rather than ending keeps load-more active, and because page was not advanced,
        // scrolling again requests the same page.
        adapter.loadMoreComplete();
    }

    @Override
    public void onGuardUpdated(int position, int status) {

    }

    @Override
    public void showGuardUpdateError(String message) {

    }


    @Override
    public void onGuardRemoved(int position) {
    }

    @Override
    public void showRemoveError(String message) {

    }

}
