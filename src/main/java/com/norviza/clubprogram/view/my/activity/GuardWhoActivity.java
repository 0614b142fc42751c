/*
 * Shows the user's guard records as a paged list that GuardPresenter loads. The adapter's
 * load-more hook requests page mPageNum, and showGuardList advances it. Taps on an item open the
 * user's homepage, ask for confirmation before removing the guard, or flip its anonymity flag. The
 * presenter reports results through onGuardRemoved, onGuardUpdated and the error callbacks, which
 * change the adapter by the clicked position. initPresenter must have created mAdapter before any
 * presenter callback arrives.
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
import com.norviza.clubprogram.view.club.adapter.GuardWhoAdapter;

import goodnight.not.club.R;

import java.util.List;

import app.dialog2.CommonWarningDialog;

import loadmore.LoadMoreFooterView;

import app.presenter2.GuardListView;
import app.presenter2.GuardPresenter;

public class GuardWhoActivity extends BaseMvpActivity<GuardPresenter> implements GuardListView {

    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    private GuardWhoAdapter mAdapter;
    /**
     * The next page to request. It starts at 1 and advances only when a non-empty page arrives.
     */
    private int mPageNum = 1;

    @Override
    protected GuardPresenter createPresenter() {
        return new GuardPresenter();
    }

    @Override
    public void showRemoveError(String msg) {
        showToast(msg);
    }

    @Override
    public void showGuardList(List<GuardInfoData> dataList) {
        // An empty page ends paging and leaves mPageNum unchanged. For example, after pages 1 and
        // 2 load, mPageNum is 3, and an empty page 3 calls loadMoreEnd.
        if (dataList.size() == 0) {
            mAdapter.loadMoreEnd();
        } else {
            // Page 1 replaces the adapter data so a reload starts clean. Later pages append to it.
            if (mPageNum == 1) {
                mPageNum++;
                mAdapter.setNewData(dataList);
            } else {
                mPageNum++;
                mAdapter.addData(dataList);
            }
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void showGuardUpdateError(String msg) {
        showToast(msg);
    }

    @Override
    public void showGuardLoadError(String msg) {
        showToast(msg);
        // This clears the footer's loading state. mPageNum was not advanced, so the next load-more
        // retries the same page.
        mAdapter.loadMoreComplete();
    }

    @Override
    public void onGuardRemoved(int position) {
        // The position comes from the click that started the removal. The row is dropped from the
        // backing list and the whole list is redrawn.
        mAdapter.getData().remove(position);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 返回布局文件的ResId
     *
     * @return int
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_guard_who;
    }

    @Override
    protected void initViews() {
        presenter.loadGuardRequests(mPageNum);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        new TitleBarHelper(this).setTitle("我守护的");
        mAdapter = new GuardWhoAdapter();
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.layout_data, recycleView);
        mAdapter.setLoadMoreView(new LoadMoreFooterView());

        // Resetting to 1 makes load-more start from the first page.
        mPageNum = 1;
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more can fire when no presenter is present, and then the request is
                // skipped.
                if (presenter == null) return;
                presenter.loadGuardRequests(mPageNum);
            }
        }, recycleView);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                final GuardInfoData data = (GuardInfoData)adapter.getItem(position);
                if (data == null) return;
                switch (view.getId()) {
                    case R.id.img_avatar:
                        UserHomepageActivity.startFrom(GuardWhoActivity.this, data.getUserId(), 0);
                        break;
                    // Removal waits for confirmation. position and data are captured as finals, so
                    // the confirmed request targets the row that was clicked.
                    case R.id.tv_delete_guard:
                        CommonWarningDialog dialog = new CommonWarningDialog(GuardWhoActivity.this, new CommonWarningDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                presenter.removeGuard(position, data.getUserId());
                            }

                            @Override
                            public void cancel() {
                            }
                        }, "解除心动守护后,守护值清0,守护特权失效,守护显示消失");
                        dialog.setConfirmLabel("确定");
                        dialog.show();
                        break;
                    case R.id.switch_close_call:
                        // Sends 0 when the item is anonymous (1). Any other value sends 1.
                        presenter.updateGuard(position, data.getUserId(), data.getIsAnonymous() == 1 ? 0 : 1);
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onGuardUpdated(int position, int privacy) {
        // Applies the privacy value the presenter confirmed to the stored item and redraws only
        // that row.
        GuardInfoData data = (GuardInfoData)mAdapter.getData().get(position);
        data.setIsAnonymous(privacy);
        mAdapter.notifyItemChanged(position);
    }
}
