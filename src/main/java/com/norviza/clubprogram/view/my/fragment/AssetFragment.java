/*
 * Lists diamond detail records in a paged, pull-to-refresh list backed by DiamondDetailPresenter.
 * The first lazy load, each load-more at the footer and each swipe refresh call
 * presenter.loadDiamondDetails; a refresh first resets the presenter's page index to 1. Results
 * come back through appendDiamondDetails or showDiamondError. Both stop the refresh spinner and
 * update the adapter's load-more footer state.
 */
package com.norviza.clubprogram.view.my.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.base.fragment.BaseMvpFragment;
import com.norviza.clubprogram.entiy.my.DiamondDetailListData;
import com.norviza.clubprogram.view.club.adapter.MyAccountAdapter;

import goodnight.not.club.R;

import java.util.List;

import loadmore.LoadMoreFooterView;

import app.presenter2.DiamondDetailView;
import app.presenter2.DiamondDetailPresenter;

public class AssetFragment extends BaseMvpFragment<DiamondDetailPresenter> implements DiamondDetailView {
    private MyAccountAdapter accountAdapter;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;


    @Override
    protected DiamondDetailPresenter createPresenter() {
        return new DiamondDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_asset;
    }

    @Override
    protected void initViews() {
        super.initViews();
        accountAdapter = new MyAccountAdapter(R.layout.item_my_account);
        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        recycleView.setAdapter(accountAdapter);
        accountAdapter.setEmptyView(R.layout.layout_data, recycleView);
        accountAdapter.setLoadMoreView(new LoadMoreFooterView());
        accountAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadDiamondDetails();
            }
        }, recycleView);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 before loading makes appendDiamondDetails replace the list
                // rather than add to it.
                presenter.setPageIndex(1);
                presenter.loadDiamondDetails();
            }
        });
    }


    @Override
    protected void onLazyLoad() {
        presenter.loadDiamondDetails();
    }

    @Override
    public void appendDiamondDetails(List<DiamondDetailListData> data) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // An empty page marks the footer as finished and keeps the current rows, so a refresh that
        // returns nothing leaves the old data on screen.
        if (data.isEmpty()) {
            accountAdapter.loadMoreEnd();
            return;
        }
        // The page index is read as the presenter reports it when the data arrives: 1 replaces the
        // adapter data, and any other value appends.
        if (presenter.getPageIndex() == 1) {
            accountAdapter.setNewData(data);
        } else {
            accountAdapter.addData(data);
        }
        accountAdapter.loadMoreComplete();
    }

    @Override
    public void showDiamondError(String msg) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        showToast(msg);
        // Puts the footer in its failed state so the load-more cycle does not stay in loading.
        accountAdapter.loadMoreFail();
    }
}
