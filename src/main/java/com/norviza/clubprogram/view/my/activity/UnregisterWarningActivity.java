/*
 * Shows the account-cancellation notice; its confirm button opens UnregisterActivity and finishes
 * this screen, so back from the next screen does not return here.
 */
package com.norviza.clubprogram.view.my.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.util.TitleBarHelper;

import com.norviza.clubprogram.base.activity.BaseActivity;

import goodnight.not.club.R;

public class UnregisterWarningActivity extends BaseActivity {

    private TextView confirmTv;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_unregister_warning;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initPresenter() {
        TitleBarHelper helper = new TitleBarHelper(this);
        // The title is set in initPresenter together with the button wiring, while initViews and
        // initData stay empty.
        helper.setTitle("注销声明");

        // The button is looked up directly rather than through a binding class, so no unbind step
        // is needed for it.
        confirmTv = (TextView) findViewById(R.id.tv_confirm);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed; UnregisterActivity reads the user's phone number from the
                // application's user info itself.
                startActivity(new Intent(UnregisterWarningActivity.this, UnregisterActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
