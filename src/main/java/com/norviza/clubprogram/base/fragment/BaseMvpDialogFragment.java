/*
 * Adds a presenter to BaseDialogFragment and implements BaseView for it. The presenter is created
 * and attached in onViewCreated, after the parent has bound the views, and is detached and cleared
 * in onDestroy. Progress uses this class's own ProgressDialog field instead of the inherited one
 * and is skipped while the fragment is being removed.
 */
package com.norviza.clubprogram.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ClubUtils;

import app.presenter.BasePresenter;

import app.view.BaseView;

import app.callui.ProgressDialog;

public abstract class BaseMvpDialogFragment<T extends BasePresenter> extends BaseDialogFragment implements BaseView {

    protected T presenter;
    protected Activity activity;
    private ProgressDialog progressDialog2;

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
        ClubUtils.logout(activity, msg);
    }

    @Override
    public void showToast(String message) {
        ClubUtils.showToast(activity, message);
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so attachView happens once ButterKnife has bound the
        // views.
        presenter = createPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or this cast throws.
        this.activity = (Activity) context;
    }

    @Override
    public void showProgress(String content) {
        // Guarded by isRemoving rather than by the activity finishing, and built from getContext;
        // as in the parent, content reaches the dialog only when it is first created.
        if (!isRemoving()) {
            if (progressDialog2 == null) {
                progressDialog2 = ProgressDialog.show(getContext(), content, true);
                progressDialog2.show();
            } else {
                if (!progressDialog2.isShowing()) {
                    progressDialog2.show();
                }
            }
        }
    }

    @Override
    public void dismissProgress() {
        if (!isRemoving()) {
            if (progressDialog2 != null && progressDialog2.isShowing()) {
                progressDialog2.dismiss();
            }
        }
    }
}
