/*
 * Invite-record screen. A ViewPager2 holds two InviteRecordFragment pages, created with arguments
 * 1 and 2. Two header layouts act as tabs: clicking one moves the pager, and the page callback
 * marks the matching tab as selected. The search icon opens InviteRecordSearchActivity. All wiring
 * happens in initPresenter, and initViews and initData do nothing.
 */
package com.norviza.clubprogram.view.my.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import app.util.TitleBarHelper;

import com.norviza.clubprogram.base.activity.BaseActivity;
import com.norviza.clubprogram.view.club.adapter.InviteRecordViewPagerAdapter;
import com.norviza.clubprogram.view.my.fragment.InviteRecordFragment;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请记录页面
 */
public class InviteRecordActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.ll_un_auth)
    LinearLayout llUnAuth;
    @BindView(R.id.ll_auth)
    LinearLayout llAuth;
    @BindView(R.id.vPager)
    ViewPager2 vPager;
    @BindView(R.id.img_search)
    ImageView searchImg;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invite_record;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initPresenter() {
        new TitleBarHelper(this).setTitle("邀请记录");

        // The search icon is shown and given a click listener only when the layout supplied it.
        if(searchImg != null){
            searchImg.setVisibility(View.VISIBLE);
            searchImg.setOnClickListener(this);
        }
        List<Fragment> fragmentList = new ArrayList<>();
        // Page 0 is the fragment made with 1 and page 1 is the one made with 2. onClick and the
        // page callback rely on this order.
        InviteRecordFragment fragment = InviteRecordFragment.newInstance(1);
        InviteRecordFragment fragment2 = InviteRecordFragment.newInstance(2);
        fragmentList.add(fragment);
        fragmentList.add(fragment2);
        InviteRecordViewPagerAdapter adapter = new InviteRecordViewPagerAdapter(this);
        adapter.setFragments(fragmentList);
        vPager.setAdapter(adapter);
        vPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

        llUnAuth.setOnClickListener(this);
        llAuth.setOnClickListener(this);
        // Page 0 is shown first, so its tab starts selected before any page change is reported.
        llUnAuth.setSelected(true);

        vPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Any position other than 0 selects the second tab, which is correct for exactly
                // two pages.
                if(position == 0){
                    llUnAuth.setSelected(true);
                    llAuth.setSelected(false);
                }else{
                    llUnAuth.setSelected(false);
                    llAuth.setSelected(true);
                }
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // Tab clicks only move the pager. The tab highlight then changes through onPageSelected,
        // so swipes and clicks update it the same way.
        switch (v.getId()){
            case R.id.ll_un_auth:
                vPager.setCurrentItem(0);
                break;
            case R.id.ll_auth:
                vPager.setCurrentItem(1);
                break;
            case R.id.img_search:
                Intent intent = new Intent(this,InviteRecordSearchActivity.class);
                startActivity(intent);
                break;
        }
    }
}
