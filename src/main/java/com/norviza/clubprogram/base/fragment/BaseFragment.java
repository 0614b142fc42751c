/*
 * Base content fragment on top of BaseLazyFragment that inflates the subclass layout and
 * implements the BaseView callbacks against the attached activity. The three view-state callbacks
 * are empty defaults. Progress, toast and re-login go through one shared ProgressDialog and
 * ClubUtils, using the activity stored in onAttach.
 */
package com.norviza.clubprogram.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.util.ClubUtils;

import app.view.BaseView;

import app.callui.ProgressDialog;

/**
 * The subclass supplies getLayoutId. Views are bound with ButterKnife before initViews runs, and
 * lazyLoad is forwarded to onLazyLoad.
 */
public abstract class BaseFragment extends BaseLazyFragment implements BaseView {
    private Unbinder unbinder;
    protected Activity activity;

    private ProgressDialog progressDialog;

    @Override
    protected void lazyLoad() {
        onLazyLoad();
    }

    protected abstract void onLazyLoad();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        this.activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // initViews runs before the view is returned, so BaseMvpFragment's presenter exists before
        // onActivityCreated can trigger the first lazy load.
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding comes before super.onDestroyView, whose BaseLazyFragment override resets the
        // lazy-load flags so a recreated view loads again; nulling the field keeps a second call
        // from unbinding twice.
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();


    /**
     * No-op defaults for the three view states; subclasses override the ones they use.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showNormalView() {

    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void showProgress(String content) {
        if (!activity.isFinishing()){
            if (progressDialog == null){
                progressDialog = ProgressDialog.show(activity,content,true);
                progressDialog.show();
            } else {
                if (!progressDialog.isShowing()){
                    progressDialog.show();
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

    /**
     * 弹出提示到登录界面
     */
    @Override
    public void reLogin(String msg) {
        ClubUtils.logout(activity, msg);
    }

    /**
     * 显示提示
     *
     * @param message 要显示的内容
     */
    @Override
    public void showToast(String message) {
        ClubUtils.showToast(activity, message);
    }
}
