/*
 * Gives BaseActivity a typed presenter: it is created and attached during the initPresenter step
 * of onCreate, then detached and released in onDestroy before the base class unbinds the views.
 */
package com.norviza.clubprogram.base.activity;

import app.presenter.BasePresenter;

public abstract class BaseMvpActivity<T extends BasePresenter> extends BaseActivity {
    protected T presenter;

    @Override
    protected void onDestroy() {
        if (null != presenter) {

            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initPresenter() {

        // createPresenter must not return null, because attachView is called on the result
        // straight away.
        presenter = createPresenter();
        presenter.attachView(this);
    }

    protected abstract T createPresenter();
}
