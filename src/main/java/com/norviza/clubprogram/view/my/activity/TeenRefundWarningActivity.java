/*
 * Shows a warning screen for the minor refund flow whose confirm button opens TeenRefundActivity
 * and closes this screen, so only one of the two stays on the back stack.
 */
package com.norviza.clubprogram.view.my.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.util.TitleBarHelper;

import com.norviza.clubprogram.base.activity.BaseActivity;

import goodnight.not.club.R;

public class TeenRefundWarningActivity extends BaseActivity {

    private TextView confirmTv;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_teen_refund_warning;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initPresenter() {
        // Title setup and the confirm button's wiring both live in initPresenter; initViews and
        // initData are left empty.
        TitleBarHelper helper = new TitleBarHelper(this);
        helper.setTitle("未成年人退款");

        confirmTv = (TextView) findViewById(R.id.tv_confirm);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen passes no extras, so TeenRefundActivity starts with no data from this
                // one.
                startActivity(new Intent(TeenRefundWarningActivity.this, TeenRefundActivity.class));
                // Finishing here means pressing back from the refund screen skips this warning.
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
