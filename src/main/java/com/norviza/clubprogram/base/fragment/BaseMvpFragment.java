/*
 * Adds a presenter to BaseFragment. initViews creates and attaches it while the view is created,
 * and onDestroy detaches and clears it; a subclass that overrides initViews must call super to get
 * the presenter.
 */
package com.norviza.clubprogram.base.fragment;

import app.presenter.BasePresenter;

public abstract class BaseMvpFragment<T extends BasePresenter> extends BaseFragment {

    protected T presenter;

    protected abstract T createPresenter();


    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();
    }


    @Override
    protected void initViews() {
        presenter = createPresenter();
        presenter.attachView(this);
    }

}
