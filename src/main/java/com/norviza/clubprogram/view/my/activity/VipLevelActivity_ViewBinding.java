/*
 * Connects a VipLevelActivity to its inflated layout. The constructor looks up ten views by
 * resource id in the given root and stores each one, cast to its expected widget class, in a field
 * of the activity. unbind later clears those same fields. Construction must happen before the
 * activity reads any of these fields, and unbind may run only once.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class VipLevelActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a second call.
     */
    private VipLevelActivity target;

    @UiThread
    public VipLevelActivity_ViewBinding(VipLevelActivity target, View source) {
        this.target = target;

        // Each lookup throws when source lacks the id or the view has another type, and the
        // message names the field. A layout change that drops or retypes one of these views
        // therefore fails here rather than later.
        target.tvVipLevel = Utils.findRequiredViewAsType(source, R.id.tv_vip_level, "field 'tvVipLevel'", TextView.class);
        target.layoutUserVip = Utils.findRequiredViewAsType(source, R.id.layout_user_vip, "field 'layoutUserVip'", FrameLayout.class);
        target.tvNextLevelRemain = Utils.findRequiredViewAsType(source, R.id.tv_next_level_remain, "field 'tvNextLevelRemain'", TextView.class);
        target.progressBarCrowdFund = Utils.findRequiredViewAsType(source, R.id.progress_bar_crowd_fund, "field 'progressBarCrowdFund'", ProgressBar.class);
        target.llVipLevel = Utils.findRequiredViewAsType(source, R.id.ll_vip_level, "field 'llVipLevel'", LinearLayout.class);
        target.llFriendLimit = Utils.findRequiredViewAsType(source, R.id.ll_friend_limit, "field 'llFriendLimit'", LinearLayout.class);
        target.llUnLockPrivilege = Utils.findRequiredViewAsType(source, R.id.ll_un_lock_privilege, "field 'llUnLockPrivilege'", LinearLayout.class);
        target.llLockedPrivilege = Utils.findRequiredViewAsType(source, R.id.ll_lock_privilege, "field 'llLockedPrivilege'", LinearLayout.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
        target.layoutManPower = Utils.findRequiredViewAsType(source, R.id.layout_man_power, "field 'layoutManPower'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipLevelActivity target = this.target;
        // A second unbind fails at once instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the activity's views be collected; after this every
        // one of these fields reads as null.
        target.tvVipLevel = null;
        target.layoutUserVip = null;
        target.tvNextLevelRemain = null;
        target.progressBarCrowdFund = null;
        target.llVipLevel = null;
        target.llFriendLimit = null;
        target.llUnLockPrivilege = null;
        target.llLockedPrivilege = null;
        target.tvNickName = null;
        target.layoutManPower = null;
    }
}
