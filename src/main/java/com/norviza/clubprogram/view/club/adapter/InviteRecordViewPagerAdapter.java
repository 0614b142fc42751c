/*
 * Supplies ViewPager2 with pages taken from a list of fragments set by the caller.
 */
package com.norviza.clubprogram.view.club.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class InviteRecordViewPagerAdapter extends FragmentStateAdapter {
    private List<Fragment> fragments;

    public InviteRecordViewPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    /**
     * Must be called before the pager queries the adapter. Until then the list is null and
     * getItemCount would throw.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance instead of building a new fragment, so the pager gets the
        // very object the caller put at that index.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
