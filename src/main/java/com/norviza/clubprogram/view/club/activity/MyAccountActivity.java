/*
 * Shows the account's diamond detail records as a paged RecyclerView list, fetched page by page
 * through DiamondDetailPresenter. initPresenter builds the title bar and the adapter, and
 * initViews asks for the first page through onLoadMoreRequested. Later pages are requested when
 * the adapter's load-more fires. The presenter answers through appendDiamondDetails or
 * showDiamondError, and both use the adapter, so the adapter must exist before any reply arrives.
 */
package com.norviza.clubprogram.view.club.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.util.TitleBarHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.my.DiamondDetailListData;
import com.norviza.clubprogram.view.club.adapter.MyAccountAdapter;
import com.norviza.clubprogram.view.my.activity.CashOutActivity;

import goodnight.not.club.R;

import java.util.List;

import loadmore.LoadMoreFooterView;

import app.presenter2.DiamondDetailPresenter;
import app.presenter2.DiamondDetailView;

public class MyAccountActivity extends BaseMvpActivity<DiamondDetailPresenter> implements DiamondDetailView, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_my_account)
    RecyclerView rvMyAccount;
    private MyAccountAdapter adapter;

    @Override
    public void appendDiamondDetails(List<DiamondDetailListData> list) {
        // An empty page is taken as the end of the data: loadMoreEnd stops further load-more
        // requests, while a non-empty page is appended and load-more is re-armed.
        if (list.isEmpty()) {
            adapter.loadMoreEnd();

        } else {
            adapter.addData(list);
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showDiamondError(String msg) {
        showToast(msg);
        // Marks the load-more as failed so the footer can offer another attempt instead of staying
        // in the loading state.
        adapter.loadMoreFail();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_account;
    }

    @Override
    protected void initViews() {
        // Reuses the load-more path to fetch the first page, so the first and later pages go
        // through the same presenter call.
        onLoadMoreRequested();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();

        TitleBarHelper titleBarHelper = new TitleBarHelper(this);
        titleBarHelper.setTitle("我的账户");

        // The withdraw text and its click handler are added only when the user's sex value is 2;
        // for any other value the title bar has no right-side action.
        if (MyApplication.getInstance().getUserInfo().getSex() == 2) {
            titleBarHelper.showRightText().setText("提现");
            titleBarHelper.setRightLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MyAccountActivity.this, CashOutActivity.class));
                }
            });
        }

        adapter = new MyAccountAdapter(R.layout.item_my_account);
        rvMyAccount.setLayoutManager(new LinearLayoutManager(this));
        rvMyAccount.setAdapter(adapter);
        // The empty layout is shown while the adapter holds no records, for example before the
        // first page arrives or when it comes back empty.
        adapter.setEmptyView(R.layout.layout_data, rvMyAccount);
        adapter.setLoadMoreView(new LoadMoreFooterView());
        adapter.setOnLoadMoreListener(this, rvMyAccount);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onLoadMoreRequested() {
        // The request is skipped when no presenter has been created yet, so an early load-more
        // call does nothing.
        if (presenter != null) {
            presenter.loadDiamondDetails();
        }
    }

    @Override
    protected DiamondDetailPresenter createPresenter() {
        return new DiamondDetailPresenter();
    }

}
