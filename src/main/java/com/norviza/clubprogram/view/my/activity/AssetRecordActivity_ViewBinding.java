/*
 * Finds the two header tabs and the ViewPager2 of AssetRecordActivity by id and stores them in its
 * fields, failing at once with the quoted field name if an id is missing or has another view type.
 * No listeners are set here because the activity attaches its own. unbind clears the three fields
 * and throws if called a second time.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class AssetRecordActivity_ViewBinding implements Unbinder {
    private AssetRecordActivity target;

    @UiThread
    public AssetRecordActivity_ViewBinding(AssetRecordActivity target, View source) {
        this.target = target;

        target.llUnAuth = Utils.findRequiredViewAsType(source, R.id.ll_un_auth, "field 'llUnAuth'", LinearLayout.class);
        target.llAuth = Utils.findRequiredViewAsType(source, R.id.ll_auth, "field 'llAuth'", LinearLayout.class);
        target.vPager = Utils.findRequiredViewAsType(source, R.id.vPager, "field 'vPager'", ViewPager2.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AssetRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llUnAuth = null;
        target.llAuth = null;
        target.vPager = null;

    }
}
