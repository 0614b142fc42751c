/*
 * Binds the back button and reward list of UserGiftCollectionRewardsActivity by id and type; the
 * back click is set in the activity, so no listener is kept here.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class UserGiftCollectionRewardsActivity_ViewBinding implements Unbinder {
    private UserGiftCollectionRewardsActivity target;

    @UiThread
    public UserGiftCollectionRewardsActivity_ViewBinding(UserGiftCollectionRewardsActivity target, View source) {
        this.target = target;

        target.backTv = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'backTv'", TextView.class);
        target.contentRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_content, "field 'contentRecyclerView'", RecyclerView.class);
    }

    /**
     * Works once: target is nulled first, so a second call throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        UserGiftCollectionRewardsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backTv = null;
        target.contentRecyclerView = null;
    }
}
