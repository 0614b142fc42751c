/*
 * Hosts three swipeable pages for text, audio and picture accost templates and keeps three header
 * tabs in step with the pager. The boolean "select" extra picks the title and is handed to every
 * page, and the "pic" extra opens the picture page first. Tab clicks move the pager through
 * onClick, and the page-change callback marks the matching tab as selected. Either way of
 * switching pages therefore ends with the same tab highlighted.
 */
package com.norviza.clubprogram.view.club.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import app.util.TitleBarHelper;

import com.norviza.clubprogram.base.activity.BaseActivity;
import com.norviza.clubprogram.view.club.adapter.InviteRecordViewPagerAdapter;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;

public class AccostSettingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ll_accost_text)
    LinearLayout llAccostText;
    @BindView(R.id.ll_accost_audio)
    LinearLayout llAccostAudio;
    @BindView(R.id.ll_accost_pic)
    LinearLayout llAccostPic;
    @BindView(R.id.vPager)
    ViewPager2 vPager;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_accost_setting;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initPresenter() {
        // Both extras default to false, so a launch without them shows the settings title, pages
        // built with select off, and the text page first.
        boolean select = getIntent().getBooleanExtra("select", false);
        boolean pic = getIntent().getBooleanExtra("pic", false);

        TitleBarHelper titleBarHelper = new TitleBarHelper(this);
        if (select) {
            titleBarHelper.setTitle("搭讪语");
        } else {
            titleBarHelper.setTitle("搭讪语设置");
        }

        List<Fragment> fragments = new ArrayList<>();

        // All three pages get the same select flag. The order in which they are added fixes the
        // page indices (0 text, 1 audio, 2 picture), and both onClick and the page callback depend
        // on that order.
        AccostSettingTextFragment textFragment = new AccostSettingTextFragment(select);
        AccostSettingAudioFragment audioFragment = new AccostSettingAudioFragment(select);
        AccostSettingPictureFragment pictureFragment = new AccostSettingPictureFragment(select);

        fragments.add(textFragment);
        fragments.add(audioFragment);
        fragments.add(pictureFragment);

        InviteRecordViewPagerAdapter adapter = new InviteRecordViewPagerAdapter(this);
        adapter.setFragments(fragments);
        vPager.setAdapter(adapter);

        vPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

        llAccostText.setOnClickListener(this);
        llAccostAudio.setOnClickListener(this);
        llAccostPic.setOnClickListener(this);

        // The text tab is marked by hand because page 0 is shown first.
        llAccostText.setSelected(true);

        // The callback is registered before the setCurrentItem(2) call below, so opening straight
        // on the picture page also moves the highlight to the picture tab.
        vPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                llAccostText.setSelected(position == 0);
                llAccostAudio.setSelected(position == 1);
                llAccostPic.setSelected(position == 2);
            }
        });
        // With three pages, a limit of 2 keeps every page within reach of any other. All three
        // fragments therefore stay created while the user switches tabs.
        vPager.setOffscreenPageLimit(2);
        if (pic)
            vPager.setCurrentItem(2);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Each tab id maps to the index of the page it was added at. Clicks from any other view
        // fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.ll_accost_audio:
                vPager.setCurrentItem(1);
                break;
            case R.id.ll_accost_pic:
                vPager.setCurrentItem(2);
                break;
            case R.id.ll_accost_text:
                vPager.setCurrentItem(0);
                break;
        }
    }
}
