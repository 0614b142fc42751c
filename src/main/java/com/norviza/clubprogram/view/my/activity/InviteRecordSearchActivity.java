/*
 * Searches invite records by keyword. The confirm button sends the typed text to
 * InviteSearchPresenter, and showInviteItems replaces the list with the result. A text watcher
 * dims the confirm button and hides the clear icon while the field is empty. Each search returns a
 * single result set, so load-more is ended after every result, and onLoadMoreRequested does
 * nothing.
 */
package com.norviza.clubprogram.view.my.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.my.InviteSummaryItemBean;
import com.norviza.clubprogram.view.my.adapter.InviteRecordListAdapter;

import goodnight.not.club.R;

import java.util.List;

import loadmore.LoadMoreFooterView;

import app.presenter2.InviteSearchPresenter;
import app.presenter2.InviteSearchView;

public class InviteRecordSearchActivity extends BaseMvpActivity<InviteSearchPresenter> implements InviteSearchView, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.tv_left)
    TextView backTv;
    @BindView(R.id.rv_invite_record_list)
    RecyclerView rvInviteRecordList;
    @BindView(R.id.tv_confirm)
    TextView confirmTv;
    @BindView(R.id.et_keyword)
    EditText keywordEd;
    @BindView(R.id.img_clear)
    ImageView clearImg;

    private InviteRecordListAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();

        adapter = new InviteRecordListAdapter();
        adapter.setLoadMoreView(new LoadMoreFooterView());
        rvInviteRecordList.setLayoutManager(new LinearLayoutManager(this));
        rvInviteRecordList.setAdapter(adapter);
        // Load-more is attached so the footer view is used. Each result calls loadMoreEnd, and the
        // request callback is empty.
        adapter.setOnLoadMoreListener(this,rvInviteRecordList);

        // Dimmed at start because the field begins empty. afterTextChanged keeps this in step
        // later.
        confirmTv.setAlpha(0.3f);

        clearImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which dims confirm and hides this
                // icon.
                keywordEd.setText("");
            }
        });

        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty keyword sends no request. The dimmed button is still clickable, so this
                // check is what blocks it.
                if(TextUtils.isEmpty(keywordEd.getText())){
                    return;
                }
                presenter.searchInvites(keywordEd.getText().toString());
            }
        });

        keywordEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any length above 0 counts as input, so a keyword of only spaces enables confirm
                // and is searched as typed.
                if(s.toString().length() > 0){
                    confirmTv.setAlpha(1f);
                    clearImg.setVisibility(View.VISIBLE);
                }else{
                    confirmTv.setAlpha(0.3f);
                    clearImg.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected InviteSearchPresenter createPresenter() {
        return new InviteSearchPresenter();
    }

    @Override
    public void showInviteItems(List<InviteSummaryItemBean> items) {
        // The no-data view is set on the first result rather than at setup. That way it appears
        // only after a search, and only when that search returns nothing.
        if(adapter.getEmptyView() == null){
            adapter.setEmptyView(R.layout.layout_search_invite_no_data, rvInviteRecordList);
        }
        adapter.setNewData(items);
        // Each search yields one full result set, so paging is marked finished straight away.
        adapter.loadMoreEnd();
    }

    @Override
    public void onSearchError(String msg) {
        showToast(msg);
    }

    @Override
    public void onLoadMoreRequested() {
    }
}
