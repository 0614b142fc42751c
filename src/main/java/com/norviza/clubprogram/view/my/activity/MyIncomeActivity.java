/*
 * Shows income records as two swipeable pages under a pair of tab rows; each page is a
 * MyIncomeFragment created with argument 1 or 2. Tapping a tab row moves the pager, and the
 * page-change callback sets which tab row is selected, so the rows follow both taps and swipes.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import app.util.TitleBarHelper;

import com.norviza.clubprogram.base.activity.BaseActivity;
import com.norviza.clubprogram.view.club.adapter.InviteRecordViewPagerAdapter;
import com.norviza.clubprogram.view.my.fragment.MyIncomeFragment;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;

public class MyIncomeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.vPager)
    ViewPager2 vPager;
    @BindView(R.id.ll_un_auth)
    LinearLayout llUnAuth;
    @BindView(R.id.ll_auth)
    LinearLayout llAuth;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_income;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPresenter() {
        TitleBarHelper helper = new TitleBarHelper(this);
        helper.setTitle("我的收入");

        List<Fragment> fragmentList = new ArrayList<>();
        // The list order fixes the page index: the argument-1 fragment is page 0 and pairs with
        // llUnAuth, and the argument-2 fragment is page 1 and pairs with llAuth.
        MyIncomeFragment unAuthInviteRecordFragment = MyIncomeFragment.newInstance(1);
        MyIncomeFragment authInviteRecordFragment = MyIncomeFragment.newInstance(2);
        fragmentList.add(unAuthInviteRecordFragment);
        fragmentList.add(authInviteRecordFragment);


        InviteRecordViewPagerAdapter adapter = new InviteRecordViewPagerAdapter(this);
        adapter.setFragments(fragmentList);
        vPager.setAdapter(adapter);
        vPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        llUnAuth.setOnClickListener(this);
        llAuth.setOnClickListener(this);

        // Marks the first tab for the initial page 0 without waiting for a page-change event.
        llUnAuth.setSelected(true);
        vPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Exactly one row is selected for each position: page 0 selects llUnAuth and any
                // other page selects llAuth.
                llUnAuth.setSelected(position == 0);
                llAuth.setSelected(position != 0);
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_un_auth: {
                // Each tab row maps to a fixed page index that matches the fragment order built in
                // initPresenter.
                vPager.setCurrentItem(0);
            }
            break;
            case R.id.ll_auth: {
                vPager.setCurrentItem(1);
            }
            break;
        }
    }
}
