/*
 * Defers loading until the fragment is really visible. lazyLoad runs from onActivityCreated when
 * this fragment and any parent are visible, or later from setUserVisibleHint or onHiddenChanged
 * once it becomes visible. Three flags record view creation and whether a load has happened, and
 * onDestroyView resets them so each new view loads once more.
 */
package com.norviza.clubprogram.base.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseLazyFragment extends Fragment {

    private boolean viewCreated = false;
    private boolean loaded = false;
    private boolean firstLoad = true;

    private boolean shouldClearSavedFragments() {
        return true;
    }

    private boolean isFragmentVisible(Fragment fragment) {
        // Both checks are needed: pagers drive the user-visible hint, while show and hide
        // transactions drive isHidden.
        return fragment.getUserVisibleHint() && !fragment.isHidden();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Removes the support library's saved fragment entry before the superclass reads the
        // bundle; onSaveInstanceState drops the same key after saving.
        if (savedInstanceState != null && shouldClearSavedFragments()) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onActivityCreated(savedInstanceState);
        if (isFragmentVisible(this) && (getParentFragment() == null || isFragmentVisible(getParentFragment()))) {
            lazyLoad();
            loaded = true;
            if (firstLoad) {
                firstLoad = false;
            }
        }
    }

    protected abstract void lazyLoad();

    @Override
    public void onDestroyView() {
        firstLoad = true;
        loaded = false;
        viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden || isResumed()) {
            // Together with the outer check, this loads only when the fragment is shown while
            // resumed and firstLoad has not yet been cleared.
            if (!hidden && firstLoad) {
                lazyLoad();
                firstLoad = false;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null && shouldClearSavedFragments()) {
            outState.remove("android:support:fragments");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: in a pager, a fragment created off screen has hint false, so onActivityCreated
        // skips loading; swiping to it calls this with true after the view exists, which loads
        // once and sets loaded so later swipes do not reload.
        if (isFragmentVisible(this) && !loaded && viewCreated) {
            lazyLoad();
            loaded = true;
        }
    }
}
