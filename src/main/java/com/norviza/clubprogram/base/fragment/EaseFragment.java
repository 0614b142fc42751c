/*
 * Presenter-based fragment that does not inflate a layout itself. In onActivityCreated it looks up
 * the input method manager, creates and attaches the presenter, then calls initView and initData,
 * so both can use the presenter. onDestroy detaches the presenter, and one ProgressDialog is
 * created on demand and updated with each new message.
 */
package com.norviza.clubprogram.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import app.util.ClubUtils;

import app.presenter.BasePresenter;

import app.view.BaseView;

import app.callui.ProgressDialog;

public abstract class EaseFragment<T extends BasePresenter> extends Fragment implements BaseView {

    public Activity activity;
    protected T presenter;
    protected InputMethodManager inputMethodManager;
    private ProgressDialog progressDialog;

    protected abstract void initView();

    protected abstract void initData();

    protected abstract T createPresenter();

    @Override
    public void showLoading() {

    }

    @Override
    public void showNormalView() {

    }

    @Override
    public void showErrorView() {

    }

    /**
     * 弹出提示到登录界面
     */
    @Override
    public void reLogin(String msg) {
        ClubUtils.logout(getActivity(), msg);
    }

    @Override
    public void showToast(String message) {
        ClubUtils.showToast(getActivity(), message);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs a non-null activity here; the steps below put the presenter in place before
        // initView and initData run.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        presenter = createPresenter();
        presenter.attachView(this);
        initView();
        initData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity; showProgress and dismissProgress read this field,
        // while reLogin and showToast call getActivity.
        this.activity = (Activity) context;
    }

    @Override
    public void showProgress(String content) {
        if (!activity.isFinishing()){
            if (progressDialog == null){
                progressDialog = ProgressDialog.show(activity,content,true);
                progressDialog.show();
            } else {
                if (!progressDialog.isShowing()){
                    progressDialog.setMessage(content);
                    progressDialog.show();
                } else {
                    progressDialog.setMessage(content);
                }
            }
        }
    }

    @Override
    public void dismissProgress() {
        if (!activity.isFinishing()){
            if (progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }
}
