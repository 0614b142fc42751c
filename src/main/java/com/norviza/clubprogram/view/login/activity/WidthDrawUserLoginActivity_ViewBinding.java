/*
 * Binds five text views in the layout to fields of the activity and sends a click on any of them
 * to the activity's single onClick handler. The constructor looks up each view by id, stores it in
 * the matching activity field, keeps its own reference and attaches a debouncing listener. unbind
 * reverses this exactly once: it clears the activity's fields, detaches every listener and drops
 * the kept references.
 */
package com.norviza.clubprogram.view.login.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class WidthDrawUserLoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a null value marks the binding as already released.
     */
    private WidthDrawUserLoginActivity target;

    /**
     * Kept here so unbind can still reach the view and detach its listener after the activity's
     * field has been cleared.
     */
    private View nickNameView;
    private View logoutView;
    private View inviteFriendView;
    private View accountDetailView;
    private View withDrawView;

    @UiThread
    public WidthDrawUserLoginActivity_ViewBinding(final WidthDrawUserLoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the id is absent from source, so a
        // layout lacking any of the five ids fails at bind time rather than at the first click.
        view = Utils.findRequiredView(source, R.id.tv_nick_name, "field 'tvNickName' and method 'onClick'");
        target.tvNickName = Utils.castView(view, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
        nickNameView = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap reaches onClick once;
        // every bound view here routes to the same method, which must tell them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onClick'");
        target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_invite_friend, "field 'tvInviteFriend' and method 'onClick'");
        target.tvInviteFriend = Utils.castView(view, R.id.tv_invite_friend, "field 'tvInviteFriend'", TextView.class);
        inviteFriendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_account_detail, "field 'tvAccountDetail' and method 'onClick'");
        target.tvAccountDetail = Utils.castView(view, R.id.tv_account_detail, "field 'tvAccountDetail'", TextView.class);
        accountDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_with_draw, "field 'tvWithDraw' and method 'onClick'");
        target.tvWithDraw = Utils.castView(view, R.id.tv_with_draw, "field 'tvWithDraw'", TextView.class);
        withDrawView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        WidthDrawUserLoginActivity target = this.target;
        // A second call to unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNickName = null;
        target.tvLogout = null;
        target.tvInviteFriend = null;
        target.tvAccountDetail = null;
        target.tvWithDraw = null;

        // Listeners are removed through the kept references, because the activity fields that
        // point to the same views were nulled just above.
        nickNameView.setOnClickListener(null);
        nickNameView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
        inviteFriendView.setOnClickListener(null);
        inviteFriendView = null;
        accountDetailView.setOnClickListener(null);
        accountDetailView = null;
        withDrawView.setOnClickListener(null);
        withDrawView = null;
    }
}
