package com.norviza.clubprogram.view.main.activity;

import android.os.Bundle;

import com.norviza.clubprogram.base.activity.BaseActivity;

public class FaceLivenessExpActivity extends BaseActivity {

    private boolean canBack;

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initViews() {
        // Defaults to true. When false, onBackPressed ignores the back key, so another path must
        // close the screen.
        canBack = getIntent().getBooleanExtra("canBack", true);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        if (canBack) {
            super.onBackPressed();
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void initData() {

    }

}
