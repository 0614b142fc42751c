/*
 * Shows invitation totals and an appended list of invited users for one record type, read from the
 * "type" argument set by newInstance. initViews reads the type, adjusts the header labels and sets
 * up the adapter. The first lazy load and every load-more both call onLoadMoreRequested, which
 * asks InviteSummaryPresenter for that type. The presenter answers through showInviteSummary,
 * which fills the totals and appends the list, or through onInviteError, which fails the footer.
 * Tapping a row opens that user's homepage.
 */
package com.norviza.clubprogram.view.my.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.base.fragment.BaseMvpFragment;
import com.norviza.clubprogram.entiy.my.InviteSummaryData;
import com.norviza.clubprogram.entiy.my.InviteSummaryItemBean;
import com.norviza.clubprogram.view.my.activity.UserHomepageActivity;
import com.norviza.clubprogram.view.my.adapter.InviteRecordListAdapter;

import goodnight.not.club.R;

import loadmore.LoadMoreFooterView;

import app.presenter2.InviteSummaryView;
import app.presenter2.InviteSummaryPresenter;

public class InviteRecordFragment extends BaseMvpFragment<InviteSummaryPresenter> implements InviteSummaryView, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_invite_record_list)
    RecyclerView rvInviteRecordList;
    @BindView(R.id.tv_all_person_num_title)
    TextView tvAllPersonNumTitle;
    @BindView(R.id.tv_all_person_num)
    TextView tvAllPersonNum;
    @BindView(R.id.tv_all_income_title)
    TextView tvAllIncomeTitle;
    @BindView(R.id.tv_all_income)
    TextView tvAllIncome;
    private int type;
    private InviteRecordListAdapter inviteAdapter;

    @Override
    protected void onLazyLoad() {
        // Reuses the load-more path for the first fetch, so the first result is appended to the
        // empty adapter like any later batch.
        onLoadMoreRequested();
    }

    public static InviteRecordFragment newInstance(int status) {
        Bundle args = new Bundle();
        args.putInt("type", status);
        InviteRecordFragment fragment = new InviteRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLoadMoreRequested() {
        // Passes only the type; the fragment keeps no page position of its own.
        presenter.loadInviteSummary(type);
    }

    @Override
    public void onInviteError() {
        inviteAdapter.loadMoreFail();
    }

    @Override
    public void showInviteSummary(InviteSummaryData data) {
        // Only type 2 fills the person count; type 1 hides that row in initViews.
        if (type == 2) {
            // For example, an invite count of 5 shows as "5人".
            tvAllPersonNum.setText(data.getInviteUserCount() + "人");
        }
        tvAllIncome.setText(data.getInviteTotalIncome());

        // An empty list ends paging, but the totals above are still updated from that response.
        if (data.getList().isEmpty()) {
            inviteAdapter.loadMoreEnd();
        } else {
            inviteAdapter.addData(data.getList());
            inviteAdapter.loadMoreComplete();
        }
    }

    @Override
    protected InviteSummaryPresenter createPresenter() {
        return new InviteSummaryPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invite_record_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Bundle args = getArguments();
        // The type must be read before any load, since onLoadMoreRequested sends this value to the
        // presenter; a missing argument defaults to 1.
        type = args.getInt("type", 1);

        if (type == 1) {
            tvAllPersonNumTitle.setVisibility(View.GONE);
            tvAllPersonNum.setVisibility(View.GONE);
            tvAllIncomeTitle.setText("昨日邀请收入：");

        } else {
            tvAllPersonNumTitle.setVisibility(View.VISIBLE);
            tvAllPersonNum.setVisibility(View.VISIBLE);
            tvAllPersonNumTitle.setText("累计邀请：");
            tvAllIncomeTitle.setText("累计邀请收入：");
        }

        inviteAdapter = new InviteRecordListAdapter();
        inviteAdapter.setLoadMoreView(new LoadMoreFooterView());
        rvInviteRecordList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvInviteRecordList.setAdapter(inviteAdapter);
        inviteAdapter.setEmptyView(R.layout.layout_data, rvInviteRecordList);
        inviteAdapter.setOnLoadMoreListener(this, rvInviteRecordList);
        inviteAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are cast to InviteSummaryItemBean, and the numeric user id is passed on as
                // a string, so 42 becomes "42".
                InviteSummaryItemBean item = (InviteSummaryItemBean) adapter.getItem(position);
                int userId = item.getUserId();
                UserHomepageActivity.start(getActivity(), String.valueOf(userId));
            }
        });

    }
}
