/*
 * Feeds a ViewPager2 from a list of fragments supplied by the caller: createFragment hands back
 * the list entry at the page index and getItemCount reports the list size, so page i always shows
 * fragments.get(i).
 */
package com.norviza.clubprogram.view.home.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class HomeViewPagerAdapter extends FragmentStateAdapter {


    /**
     * Kept as the caller's reference, so changes made to that list later change what the adapter
     * reports.
     */
    private List<Fragment> fragments;

    public HomeViewPagerAdapter(@NonNull Fragment fragment, List<Fragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    public HomeViewPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<Fragment> fragments) {
        super(fragmentManager, lifecycle);
        this.fragments = fragments;

    }


    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the instance already in the list rather than building a new one; a position
        // outside 0..size-1 throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
