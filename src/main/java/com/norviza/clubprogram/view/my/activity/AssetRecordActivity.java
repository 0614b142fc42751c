/*
 * Shows an account screen with two swipeable pages, an AssetFragment and a WithdrawFragment, which
 * switch by swiping or by tapping two header tabs whose highlight follows the current page. A
 * withdraw action in the title bar checks whether the user's certification has a card number. With
 * a number it opens the cash-out screen; without one it shows a dialog whose confirm opens the
 * card certification screen. All setup happens in initPresenter.
 */
package com.norviza.clubprogram.view.my.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import app.util.TitleBarHelper;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseActivity;
import com.norviza.clubprogram.entiy.my.CertificationData;
import com.norviza.clubprogram.view.club.adapter.InviteRecordViewPagerAdapter;
import com.norviza.clubprogram.view.my.dialog.CertificationCardFragment;
import com.norviza.clubprogram.view.my.fragment.AssetFragment;
import com.norviza.clubprogram.view.my.fragment.WithdrawFragment;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;

public class AssetRecordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_un_auth)
    LinearLayout llUnAuth;
    @BindView(R.id.ll_auth)
    LinearLayout llAuth;
    @BindView(R.id.vPager)
    ViewPager2 vPager;

    private void openCertificationCard() {
        startActivity(new Intent(this, CertificationCardActivity.class));
    }

    /**
     * A card counts as bound only when the certification exists and its card number is non-null
     * and non-empty; for example, a certification with cardNo "" takes the dialog branch.
     */
    private void handleWithdrawClick(View view) {
        CertificationData certification = MyApplication.getInstance().getUserData().getCertification();
        boolean isBindCard = false;
        if(certification != null && certification.getCardNo() != null && certification.getCardNo().length() > 0){
            isBindCard = true;
        }
        if(isBindCard){
            Intent intent = new Intent(this, CashOutActivity.class);
            startActivity(intent);
        }else {
            CertificationCardFragment certificationCardFragment = new CertificationCardFragment();
            certificationCardFragment.show(getSupportFragmentManager(), "CertificationCardFragment");
            // show only schedules the dialog, so attaching the listener right after still comes
            // before any tap on confirm.
            certificationCardFragment.setOnConfirmListener(() -> openCertificationCard());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_asset_record;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initPresenter() {
        TitleBarHelper titleBarHelper = new TitleBarHelper(this);
        titleBarHelper.setTitle("我的账户");
        TextView rightTextView = titleBarHelper.showRightText();
        rightTextView.setText("提现");
        rightTextView.setOnClickListener(view -> handleWithdrawClick(view));
        // List order fixes the tab mapping: index 0 is AssetFragment behind llUnAuth, and index 1
        // is WithdrawFragment behind llAuth.
        List<Fragment> list = new ArrayList<>();
        AssetFragment assetFragment = new AssetFragment();
        WithdrawFragment withdrawFragment = new WithdrawFragment();
        list.add(assetFragment);
        list.add(withdrawFragment);
        //创建适配器
        InviteRecordViewPagerAdapter adapter = new InviteRecordViewPagerAdapter(this);
        adapter.setFragments(list);
        vPager.setAdapter(adapter);
        vPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);//设置滑动的方向
        llUnAuth.setOnClickListener(this);
        llAuth.setOnClickListener(this);
        // Highlights the first tab to match the pager's starting page 0.
        llUnAuth.setSelected(true);
        vPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The highlight depends only on position: page 1 gives selected false, so llUnAuth
                // is cleared and llAuth highlighted.
                boolean selected = (position == 0);
                llUnAuth.setSelected(selected);
                llAuth.setSelected(!selected);
            }

        });
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
    }


    @Override
    public void onClick(View view) {
        // Tabs only move the pager; the highlight then changes through the page callback.
        switch (view.getId()) {
            case R.id.ll_un_auth:
                vPager.setCurrentItem(0);
                break;
            case R.id.ll_auth:
                vPager.setCurrentItem(1);
                break;
        }
    }
}
