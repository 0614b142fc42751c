/*
 * Shows withdrawal records in a paged list with pull-to-refresh. The presenter keeps the page
 * index: refresh resets it to 1 before loading, and showWithdrawList replaces the list on page 1
 * or appends to it on later pages. Load-more and lazy load both call the same presenter method.
 */
package com.norviza.clubprogram.view.my.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.base.fragment.BaseMvpFragment;
import com.norviza.clubprogram.entiy.my.WithdrawData;
import com.norviza.clubprogram.view.my.adapter.WithdrawAdapter;

import goodnight.not.club.R;

import java.util.List;

import loadmore.LoadMoreFooterView;

import app.presenter2.WithdrawListPresenter;
import app.presenter2.WithdrawListView;

public class WithdrawFragment extends BaseMvpFragment<WithdrawListPresenter> implements WithdrawListView {


    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private WithdrawAdapter withdrawAdapter;


    @Override
    protected WithdrawListPresenter createPresenter() {
        return new WithdrawListPresenter();
    }

    @Override
    protected void onLazyLoad() {
        presenter.loadWithdrawList();
    }


    @Override
    public void showWithdrawList(List<WithdrawData> data) {
        // The refresh spinner stops on every response, including an empty one.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        // An empty page ends paging and leaves the shown rows unchanged, even on a refresh.
        if (data.isEmpty()) {// 没有数据
            withdrawAdapter.loadMoreEnd();
        } else {

            // Page 1 replaces the rows; any later page appends to them.
            if (presenter.getPageIndex() == 1) {
                withdrawAdapter.setNewData(data);
            } else {
                withdrawAdapter.addData(data);
            }

            // 加载完毕（显示"加载中..."）
            withdrawAdapter.loadMoreComplete();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdraw;
    }

    @Override
    protected void initViews() {
        super.initViews();

        withdrawAdapter = new WithdrawAdapter();

        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        recycleView.setAdapter(withdrawAdapter);
        withdrawAdapter.setEmptyView(R.layout.layout_data, recycleView);

        withdrawAdapter.setLoadMoreView(new LoadMoreFooterView());
        withdrawAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadWithdrawList();
            }
        }, recycleView);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page is reset to 1 before loading so that the response replaces the list
                // instead of adding to it.
                presenter.setPageIndex(1);
                presenter.loadWithdrawList();
            }
        });



    }
}
