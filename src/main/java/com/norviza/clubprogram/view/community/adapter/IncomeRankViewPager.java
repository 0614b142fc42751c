/*
 * Pages a list of IncomeRankFragment instances in a ViewPager, counting pages by the list size and
 * returning each fragment by index.
 */
package com.norviza.clubprogram.view.community.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norviza.clubprogram.view.community.fragment.IncomeRankFragment;

import java.util.List;

public class IncomeRankViewPager extends FragmentStatePagerAdapter {
    /**
     * Public and held by reference, so getItem hands back these same instances; changing the list
     * needs notifyDataSetChanged.
     */
    public List<IncomeRankFragment> fragments;

    public IncomeRankViewPager(@NonNull FragmentManager fm, int behavior, List<IncomeRankFragment> fragments) {
        super(fm, behavior);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
