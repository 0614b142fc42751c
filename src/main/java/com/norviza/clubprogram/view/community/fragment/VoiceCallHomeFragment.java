/*
 * Shows two tabs in one container, each a CallSquareFragment of a different type, and switches
 * between them with two text labels. initViews gets the child fragment manager and opens tab 1.
 * Each label click calls switchTab, which in one transaction hides every child already created,
 * then shows or lazily adds the chosen one and recolors both labels. currentTab is the shared
 * state: switchTab ignores a repeat selection of the same tab, and refreshCurrentList reads
 * currentTab to decide which list to scroll.
 */
package com.norviza.clubprogram.view.community.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.norviza.clubprogram.base.fragment.BaseFragment;

import goodnight.not.club.R;

public class VoiceCallHomeFragment extends BaseFragment {
    @BindView(R.id.tv_voice_square)
    TextView voiceSquareTv;
    @BindView(R.id.tv_voice_talent)
    TextView voiceTalentTv;

    private FragmentManager childFragmentManager;
    private CallSquareFragment squareFragment;
    private CallSquareFragment talentFragment;
    /**
     * 0 matches no tab, so the first switchTab(1) from initViews gets past the equality check. The
     * value 1 means the square tab; switchTab and refreshCurrentList treat any other value as the
     * talent tab.
     */
    private int currentTab = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voice_meet_home;
    }

    @Override
    protected void onLazyLoad() {
    }

    @Override
    protected void initViews() {
        // Must be set before switchTab is called, because switchTab begins its transaction on this
        // manager.
        childFragmentManager = getChildFragmentManager();
        switchTab(1);

        voiceSquareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(1);
            }
        });

        voiceTalentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(2);
            }
        });
    }

    /**
     * Hides only children that have been created; a null child was never added, so there is
     * nothing to hide.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (squareFragment != null) {
            transaction.hide(squareFragment);
        }
        if (talentFragment != null) {
            transaction.hide(talentFragment);
        }
    }

    private void switchTab(int pos) {
        if (currentTab == pos) {
            return;
        }
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // Children are hidden rather than removed, so each one keeps its view and scroll state
        // between switches.
        hideFragments(transaction);
        currentTab = pos;

        if (pos == 1) {
            voiceSquareTv.setTextColor(Color.parseColor("#FF56AB"));
            voiceTalentTv.setTextColor(activity.getResources().getColor(R.color.white));
            if (squareFragment != null) {
                transaction.show(squareFragment);
            } else {
                squareFragment = new CallSquareFragment(CallSquareFragment.TYPE_SQUARE);
                transaction.add(R.id.frame, squareFragment, "CallSquareFragment");
            }

        } else {
            voiceTalentTv.setTextColor(Color.parseColor("#FF56AB"));
            voiceSquareTv.setTextColor(activity.getResources().getColor(R.color.white));

            if (talentFragment != null) {
                transaction.show(talentFragment);
            } else {
                talentFragment = new CallSquareFragment(CallSquareFragment.TYPE_TALENT);
                transaction.add(R.id.frame, talentFragment, "CallSquareFragment");
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Scrolls the visible tab's list to the top, and does nothing if that tab's fragment has not
     * been created yet.
     */
    public void refreshCurrentList() {
        if (currentTab == 1) {
            if (squareFragment != null) {
                squareFragment.scrollToTop();
            }
        } else {
            if (talentFragment != null) {
                talentFragment.scrollToTop();
            }
        }
    }
}
