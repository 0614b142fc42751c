/*
 * Shows the song orders the user has received as three swipeable pages, one per order status, with
 * a tab row above. initPresenter sets the title, builds one fragment per status and passes titles
 * and fragments to setupTabs. setupTabs is also used by SongOrderOutActivity. It fills the pager,
 * creates one tab per title and keeps the highlighted tab in step with the current page.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.util.TitleBarHelper;

import com.norviza.clubprogram.base.activity.BaseActivity;
import com.norviza.clubprogram.view.club.adapter.InviteRecordViewPagerAdapter;
import com.norviza.clubprogram.view.my.fragment.MySongOrderInFragment;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的点唱: one MySongOrderInFragment per order status (1 waiting, 2 accepted, 3 expired), with
 * a tab each.
 */
public class SongOrderInActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_song_order;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initPresenter() {
        new TitleBarHelper(this).setTitle("收到的点唱");
        List<Fragment> fragments = new ArrayList<>();
        // Status numbers 1 to 3 follow the tab order, so page 0 shows status 1 ("待接单") and page 2
        // shows status 3.
        for (int status = 1; status <= 3; status++) {
            fragments.add(new MySongOrderInFragment(status));
        }
        setupTabs(this, new String[]{"待接单", "已接单", "已失效"}, fragments);
    }

    @Override
    protected void initData() {
    }

    /**
     * Fills the pager with the fragments and adds one tab per title; tab and page selection
     * follow each other.
     */
    static void setupTabs(BaseActivity activity, String[] titles, List<Fragment> fragments) {
        // Expects the activity's layout to contain vPager and tab_container; both song order
        // activities use activity_song_order for this reason.
        ViewPager2 vPager = activity.findViewById(R.id.vPager);
        LinearLayout tabContainer = activity.findViewById(R.id.tab_container);
        InviteRecordViewPagerAdapter adapter = new InviteRecordViewPagerAdapter(activity);
        adapter.setFragments(fragments);
        vPager.setAdapter(adapter);
        vPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        List<TextView> tabs = new ArrayList<>();
        // A tab's index doubles as its page position, so titles[i] labels fragments.get(i) and the
        // two arrays are meant to have the same length.
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(activity);
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(activity.getResources().getColorStateList(R.color.layout_state_text));
            // Tab 0 starts selected to match the pager's first page before any page change is
            // reported.
            tab.setSelected(i == 0);
            tab.setOnClickListener(v -> vPager.setCurrentItem(position));
            // Width 0 with weight 1 gives every tab an equal share of the row, e.g. a third each
            // for three titles.
            tabContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
        vPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // A tab click only moves the pager; the highlight is updated here, so taps and
                // swipes go through the same path.
                for (int i = 0; i < tabs.size(); i++) {
                    tabs.get(i).setSelected(i == position);
                }
            }
        });
    }
}
