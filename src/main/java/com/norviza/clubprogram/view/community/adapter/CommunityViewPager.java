/*
 * Serves fragments to a ViewPager straight from the list given at construction: the page count is
 * the list size, and getItem returns the element at that index.
 */
package com.norviza.clubprogram.view.community.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class CommunityViewPager extends FragmentStatePagerAdapter {
    /**
     * Public and stored by reference, so the caller's list is read live; a change to it needs
     * notifyDataSetChanged on this adapter.
     */
    public List<Fragment> fragments;

    public CommunityViewPager(@NonNull FragmentManager fm, int behavior, List<Fragment> fragments) {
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
