/*
 * Shows the song orders the user placed as three tabbed pages, one MySongOrderOutFragment per
 * status 1 to 3, reusing SongOrderInActivity's tab and pager setup.
 */
package com.norviza.clubprogram.view.my.activity;

import androidx.fragment.app.Fragment;

import app.util.TitleBarHelper;

import com.norviza.clubprogram.base.activity.BaseActivity;
import com.norviza.clubprogram.view.my.fragment.MySongOrderOutFragment;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的点唱: the song orders the user placed, one MySongOrderOutFragment per order status (1
 * waiting, 2 sung, 3 expired), with a tab each.
 */
public class SongOrderOutActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_song_order;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initPresenter() {
        new TitleBarHelper(this).setTitle("我的点唱");
        List<Fragment> fragments = new ArrayList<>();
        for (int status = 1; status <= 3; status++) {
            fragments.add(new MySongOrderOutFragment(status));
        }
        // The second title differs from the received-orders page ("已演唱" instead of "已接单"); the
        // layout and tab behaviour are shared.
        SongOrderInActivity.setupTabs(this, new String[]{"待接单", "已演唱", "已失效"}, fragments);
    }

    @Override
    protected void initData() {
    }
}
