/*
 * Shows an action sheet of user actions whose buttons come from fragment arguments set by one of
 * three factory methods. onViewCreated reads the song-order, self, blacklist-state and button-name
 * arguments and sets each button's label and visibility. Any flag a factory did not set reads as
 * false. Every tap dismisses the dialog first and then, by view id, calls one method of the
 * UserMoreActionListener given to setActionListener, which must be set before the dialog can be
 * tapped.
 */
package com.norviza.clubprogram.view.my.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norviza.clubprogram.base.fragment.BaseDialogFragment;

import goodnight.not.club.R;

public class UserMoreDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private UserMoreActionListener actionListener;

    /**
     * This is the only factory that sets showBlacklist, so it is the only way to show the
     * blacklist row; inBlack picks the unblock label over the block label.
     */
    public static UserMoreDialogFragment newInstanceWithBlacklist(boolean isSelf, String firstButtonName, boolean showBlacklist, boolean inBlack) {
        Bundle bundle = new Bundle();
        UserMoreDialogFragment dialogFragment = new UserMoreDialogFragment();
        bundle.putBoolean("isSelf", isSelf);
        bundle.putString("firstButtonName", firstButtonName);
        bundle.putBoolean("showBlacklist", showBlacklist);
        bundle.putBoolean("inBlack", inBlack);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * Leaves firstButtonName unset, because in song-order mode the first button's label comes from
     * isSelf instead.
     */
    public static UserMoreDialogFragment newSongOrderInstance(boolean songOrder, boolean isSelf) {
        Bundle bundle = new Bundle();
        UserMoreDialogFragment dialogFragment = new UserMoreDialogFragment();
        bundle.putBoolean("songOrder", songOrder);
        bundle.putBoolean("isSelf", isSelf);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    public static UserMoreDialogFragment newInstance(boolean isSelf, String firstButtonName) {
        Bundle bundle = new Bundle();
        UserMoreDialogFragment dialogFragment = new UserMoreDialogFragment();
        bundle.putBoolean("isSelf", isSelf);
        bundle.putString("firstButtonName", firstButtonName);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    public void setActionListener(UserMoreActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onClick(View v) {
        // Dismissal runs before dispatch, so the cancel view, which has no case below, only closes
        // the dialog.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_button_first:
                actionListener.onFirstButtonClick();
                break;
            case R.id.tv_button_second:
                actionListener.onSecondButtonClick();
                break;
            case R.id.tv_button_blacklist:
                actionListener.onBlacklistClick();
                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_user_more, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        TextView firstButton = view.findViewById(R.id.tv_button_first);
        firstButton.setOnClickListener(this);
        View secondButton = view.findViewById(R.id.tv_button_second);

        //根据参数设置底部弹出框的按钮
        boolean isSelf = getArguments().getBoolean("isSelf", false);
        boolean songOrder = getArguments().getBoolean("songOrder", false);
        boolean inBlack = getArguments().getBoolean("inBlack", false);
        String firstButtonName = getArguments().getString("firstButtonName");
        // For example, newSongOrderInstance(true, false) gives the report label and a hidden
        // second button, and with showBlacklist unset the blacklist row is hidden too.
        if (songOrder) {
            //点歌相关操作，只显示一个按钮：举报或删除动态
            if (isSelf) {
                //自己点的歌，则显示删除动态
                firstButton.setText("删除动态");
            } else {
                //别人点的歌，只显示举报
                firstButton.setText("举报");
            }
            // The second button gets a click listener only in the user's own non-song case below;
            // in every other case it is hidden and has no listener.
            secondButton.setVisibility(View.GONE);
        } else {
            //点歌以外的情况
            if (isSelf) {
                firstButton.setVisibility(View.VISIBLE);
                // firstButtonName is read only here, for the user's own non-song case.
                firstButton.setText(firstButtonName);
                secondButton.setOnClickListener(this);
                secondButton.setVisibility(View.VISIBLE);
            } else {
                firstButton.setText("举报");
                secondButton.setVisibility(View.GONE);
            }
        }

        boolean showBlacklist = getArguments().getBoolean("showBlacklist", false);
        TextView blacklistButton = view.findViewById(R.id.tv_button_blacklist);
        View blacklistline = view.findViewById(R.id.view_blacklist_line);
        if (showBlacklist) {
            blacklistButton.setVisibility(View.VISIBLE);
            blacklistline.setVisibility(View.VISIBLE);
            if (inBlack) {
                blacklistButton.setText("取消拉黑");
            } else {
                blacklistButton.setText("拉黑");
            }
        } else {
            blacklistButton.setVisibility(View.GONE);
            blacklistline.setVisibility(View.GONE);
        }
        // The listener is set whether or not the row is shown; while the row is GONE it cannot be
        // tapped.
        blacklistButton.setOnClickListener(this);
    }

    /**
     * Callbacks for the three action buttons; each one runs after the dialog has been dismissed.
     */
    public interface UserMoreActionListener {
        void onFirstButtonClick();

        void onSecondButtonClick();

        void onBlacklistClick();
    }
}
