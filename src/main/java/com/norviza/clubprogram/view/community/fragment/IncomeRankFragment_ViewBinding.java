/*
 * Connects IncomeRankFragment's @BindView fields to views in an inflated layout and releases them
 * again. The constructor looks up each id under source, checks the view's class and assigns it to
 * the matching field. unbind sets every one of those fields back to null and can run only once per
 * binding.
 */
package com.norviza.clubprogram.view.community.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norviza.clubprogram.widget.AvatarFrameView;

import goodnight.not.club.R;

public class IncomeRankFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a second unbind call is detected.
     */
    private IncomeRankFragment target;

    /**
     * Each lookup throws an error naming the field when the id is missing or the view has the
     * wrong class, so the layout must contain all fourteen of these ids.
     */
    @UiThread
    public IncomeRankFragment_ViewBinding(IncomeRankFragment target, View source) {
        this.target = target;

        target.rankDescTv = Utils.findRequiredViewAsType(source, R.id.tv_rank_desc, "field 'rankDescTv'", TextView.class);
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
        target.todayTv = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'todayTv'", TextView.class);
        target.yesterdayTv = Utils.findRequiredViewAsType(source, R.id.tv_yesterday, "field 'yesterdayTv'", TextView.class);
        target.rankNumTv = Utils.findRequiredViewAsType(source, R.id.tv_rank_number, "field 'rankNumTv'", TextView.class);
        target.valueTv = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'valueTv'", TextView.class);
        target.currentNumTv = Utils.findRequiredViewAsType(source, R.id.tv_current_num, "field 'currentNumTv'", TextView.class);
        target.myInfoLayout = Utils.findRequiredViewAsType(source, R.id.layout_my_info, "field 'myInfoLayout'", FrameLayout.class);
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'topLayout'", LinearLayout.class);
        target.topTitleLayout = Utils.findRequiredViewAsType(source, R.id.layout_rank_top_title, "field 'topTitleLayout'", LinearLayout.class);
        target.avatarFrameView = Utils.findRequiredViewAsType(source, R.id.view_avatar, "field 'avatarFrameView'", AvatarFrameView.class);
        target.ruleImg = Utils.findRequiredViewAsType(source, R.id.img_rule, "field 'ruleImg'", ImageView.class);
        target.helperImg = Utils.findRequiredViewAsType(source, R.id.img_helper, "field 'helperImg'", ImageView.class);
        target.recycleViewTab = Utils.findRequiredViewAsType(source, R.id.recycle_tab, "field 'recycleViewTab'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IncomeRankFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated call fails at the check above instead of
        // nulling the fields again.
        this.target = null;

        target.rankDescTv = null;
        target.recycleView = null;
        target.todayTv = null;
        target.yesterdayTv = null;
        target.rankNumTv = null;
        target.valueTv = null;
        target.currentNumTv = null;
        target.myInfoLayout = null;
        target.topLayout = null;
        target.topTitleLayout = null;
        target.avatarFrameView = null;
        target.ruleImg = null;
        target.helperImg = null;
        target.recycleViewTab = null;
    }
}
