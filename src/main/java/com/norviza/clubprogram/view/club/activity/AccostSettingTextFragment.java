/*
 * Shows the user's list of text templates, lets them add one through a dialog and delete one
 * through a row's delete icon, and reloads the whole list after each successful add or delete.
 * Loads are started through AccostTemplatePresenter, which reports back through the view callbacks
 * below; showTemplates also ends a pull-to-refresh. In select mode, tapping a row returns that
 * template's id and content to the host activity as a RESULT_OK result and finishes the activity.
 * selectMode survives recreation through the saved-state bundle.
 */
package com.norviza.clubprogram.view.club.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.base.fragment.BaseMvpFragment;
import com.norviza.clubprogram.entiy.club.AccostTemplateBean;
import com.norviza.clubprogram.entiy.club.AccostTemplateResultBean;
import com.norviza.clubprogram.view.club.adapter.AccostSettingTextAdapter;
import com.norviza.clubprogram.view.microphone.AddAccostTextDialogFragment;

import goodnight.not.club.R;

import java.util.ArrayList;

import app.presenter2.AccostTemplatePresenter;
import app.presenter2.AccostTemplateView;

public class AccostSettingTextFragment extends BaseMvpFragment<AccostTemplatePresenter> implements AccostTemplateView, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.tv_add_accost)
    TextView addAccost;

    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private AccostSettingTextAdapter adapter;

    /**
     * Read only in initViews to decide whether row taps are wired up, so it must hold its final
     * value before the view is built.
     */
    private boolean selectMode;

    public AccostSettingTextFragment() {
    }

    public AccostSettingTextFragment(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A recreated fragment is built with the no-argument constructor, so without this read
            // selectMode would fall back to false; the current value is the default when the key
            // is absent.
            selectMode = savedInstanceState.getBoolean("selectMode", selectMode);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("selectMode", selectMode);
    }

    @Override
    protected void onLazyLoad() {
        // First fetch; the result arrives in showTemplates or showTemplateError.
        presenter.loadTemplates();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_accost_setting;
    }

    @Override
    protected void initViews() {
        super.initViews();
        adapter = new AccostSettingTextAdapter();
        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        recycleView.setAdapter(adapter);
        // Shown whenever the adapter's data is empty, which showTemplates causes by setting an
        // empty list.
        adapter.setEmptyView(R.layout.layout_data, recycleView);
        adapter.setOnItemChildClickListener(this);
        if (selectMode) {
            // Registered only in select mode; otherwise rows respond only to their delete icon
            // through onItemChildClick.
            adapter.setOnItemClickListener((adapter, view, position) -> {
                AccostTemplateBean item = (AccostTemplateBean) adapter.getItem(position);
                // templates with status 1 cannot be selected
                if (item.getStatus() == 1) {
                    return;
                }

                Intent intent = new Intent();
                // The result carries a fixed type of 1 together with the template's id and text.
                intent.putExtra("type", 1);
                intent.putExtra("templateId", item.getAccostTemplateId());
                intent.putExtra("content", item.getContent());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            });
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadTemplates();
            }
        });

        addAccost.setVisibility(View.VISIBLE);
        addAccost.setText("点击添加搭讪文案");
        addAccost.setOnClickListener(v -> {
            AddAccostTextDialogFragment addFragment = AddAccostTextDialogFragment.newInstance();
            addFragment.show(getChildFragmentManager(), "AddAccostTextDialogFragment");
            // Back presses and outside taps do not dismiss the dialog.
            addFragment.setCancelable(false);
            addFragment.setListener(s -> {
                // The entered text is sent with a type of 1; success comes back through
                // onAddSuccess and failure through showAddFailed.
                presenter.addTemplate(1, s);
            });
        });
    }

    @Override
    protected AccostTemplatePresenter createPresenter() {
        return new AccostTemplatePresenter();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the delete icon is handled; clicks on other child views are ignored.
        if (view.getId() == R.id.img_accost_delete) {
            AccostTemplateBean item = (AccostTemplateBean) adapter.getItem(position);
            presenter.deleteTemplate(item.getAccostTemplateId());
        }
    }

    @Override
    public void showAddFailed(String msg) {
        showToast(msg);
    }

    @Override
    public void showDeleteFailed(String msg) {
        showToast(msg);
    }

    @Override
    public void onAddSuccess() {
        // The list is rebuilt from a fresh load rather than edited in place, and onDeleteSuccess
        // does the same.
        presenter.loadTemplates();
    }

    @Override
    public void onDeleteSuccess() {
        presenter.loadTemplates();
    }

    @Override
    public void showTemplateError(String msg) {
        showToast(msg);
        // Marks the adapter's load-more state as failed after showing the message.
        adapter.loadMoreFail();
    }

    @Override
    public void showTemplates(AccostTemplateResultBean resultBean) {
        // Clears the spinner started by onRefresh; this runs for empty and non-empty results
        // alike.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        // A null or empty list is replaced by an empty one, which brings up the empty view.
        if (resultBean.getText() == null || resultBean.getText().size() == 0) {
            adapter.setNewData(new ArrayList<>());
        } else {
            adapter.setNewData(resultBean.getText());
            // The whole list arrives at once, so load-more is marked complete and then ended,
            // leaving no further page to request.
            adapter.loadMoreComplete();
            adapter.loadMoreEnd();
        }
    }
}
