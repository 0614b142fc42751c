/*
 * Shows the user's blacklist as a paged, pull-to-refresh list and lets each entry be removed.
 * initPresenter builds the adapter and wires refresh, load-more and remove clicks to the
 * presenter, and initViews starts the first load. Results come back through showBlackList or
 * showBlackListError. The presenter holds the page index: this activity reads it to choose between
 * replacing and appending, and resets it to 1 before a refresh or after a removal.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import app.util.TitleBarHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.BlackListUserInfoBean;
import com.norviza.clubprogram.view.club.adapter.MyBlacklistAdapter;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;

import loadmore.LoadMoreFooterView;

import app.presenter2.BlackListPresenter;
import app.presenter2.BlackListView;

public class MyBlackListActivity extends BaseMvpActivity<BlackListPresenter> implements BlackListView  {

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    /**
     * Created in initPresenter; every result callback uses it, so that setup has to have run
     * before the first result arrives.
     */
    private MyBlacklistAdapter adapter;

    @Override
    protected BlackListPresenter createPresenter() {
        return new BlackListPresenter();
    }

    @Override
    public void showBlackList(List<BlackListUserInfoBean> list) {
        //先隐藏加载中
        dismissProgress();
        // First loads, load-more and pull-to-refresh all end here, so the spinner is stopped
        // whichever one started the request.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        // An empty page ends paging. On page 1 it also clears the list so the empty view installed
        // in initPresenter shows; on a later page the loaded rows stay.
        if (list.isEmpty()) {
            adapter.loadMoreEnd();
            if (presenter.getPageIndex() == 1){
                adapter.setNewData(new ArrayList<>());
            }
        }else {
            // Page 1 replaces the rows, as after a refresh, and any other page appends.
            // loadMoreComplete then re-arms the footer for the next request.
            if (presenter.getPageIndex() ==1 ){
                adapter.setNewData(list);
            }else {
                adapter.addData(list);
            }
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showBlackListError(String errMsg) {
        dismissProgress();
        showToast(errMsg);
        // Puts the footer into its failed state so load-more can be requested again.
        adapter.loadMoreFail();
    }

    @Override
    public void onRemoveSuccess() {
        // A removal shifts the later entries, so the list is reloaded from page 1 rather than
        // edited in place.
        presenter.setPageIndex(1);
        presenter.loadBlackList();
    }

    @Override
    public void showRemoveError(String errMsg) {
        showToast(errMsg);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_blacklist;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        showProgress("");
        presenter.loadBlackList();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        TitleBarHelper helper = new TitleBarHelper(this);
        helper.setTitle("我的黑名单");
        adapter = new MyBlacklistAdapter(R.layout.item_my_blacklist);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.layout_data, recycleView);
        adapter.setLoadMoreView(new LoadMoreFooterView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for more without touching the page index; which page comes back is left to
                // the presenter.
                presenter.loadBlackList();
            }
        }, recycleView);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showProgress("");
                presenter.setPageIndex(1);
                presenter.loadBlackList();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BlackListUserInfoBean item = (BlackListUserInfoBean)
                        adapter.getItem(position);
                // A position with no item is ignored.
                if (item == null) return;

                switch (view.getId()){
                    case R.id.tv_remove_blacklist:
                        presenter.removeFromBlackList(item.getUserId());
                        break;
                }
            }
        });
    }

}
