/*
 * Binds the settings screen's views to SettingActivity. The constructor looks up each view by id
 * in the given root and stores seven of them into the activity's fields. It also attaches a
 * debounced click listener to thirteen views, each forwarding the clicked view to the activity's
 * single onClick. The clickable views are also kept in this object's own fields so unbind can
 * detach their listeners. The constructor must run before the activity reads the bound fields, and
 * unbind may run only once: a second call throws.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. Unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private SettingActivity target;

    /**
     * Every view that gets a click listener is kept here, including those the activity has no
     * field for, because unbind needs each one to remove its listener.
     */
    private View logoutView, teenRefundView, guideSettingView, clearCacheLayout, aboutLayout, userAgreementView,
            userSecretView, teenModelView, unregisterView, aboutWebLayout, myBlacklistView, callSettingView, pushSettingView;

    /**
     * Each lookup throws at once if the id is absent from source or the view has the wrong type.
     * The quoted description names the field or method in that message, so a layout mismatch fails
     * here rather than as a later null.
     */
    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        target.tvUpdateVersion = Utils.findRequiredViewAsType(source, R.id.tv_update_version, "field 'tvUpdateVersion'", TextView.class);
        target.tvClearCache = Utils.findRequiredViewAsType(source, R.id.tv_clear_cache, "field 'tvClearCache'", TextView.class);
        target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
        // Looked up once as a plain View and then cast for the typed field, so one instance serves
        // both the activity field and the click listener. The same pattern repeats for the next
        // two clickable views that also have fields.
        View logoutTextView = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onClick'");
        target.tvLogout = Utils.castView(logoutTextView, R.id.tv_logout, "field 'tvLogout'", TextView.class);
        logoutView = logoutTextView;
        // The anonymous listener captures target, so the view keeps a reference to the activity
        // until unbind clears it. DebouncingOnClickListener drops a click that follows another too
        // closely, so a quick double tap does not run the action twice.
        logoutTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view itself, so onClick has to tell the thirteen sources
                // apart from that argument.
                target.onClick(p0);
            }
        });

        target.tvNewVersionNotice = Utils.findRequiredViewAsType(source, R.id.tv_new_version_notice, "field 'tvNewVersionNotice'", TextView.class);
        View teenRefundTextView = Utils.findRequiredView(source, R.id.tv_teen_refund, "field 'teenRefundTv' and method 'onClick'");
        target.teenRefundTv = Utils.castView(teenRefundTextView, R.id.tv_teen_refund, "field 'teenRefundTv'", TextView.class);
        teenRefundView = teenRefundTextView;
        teenRefundTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View viewGuideSetting = Utils.findRequiredView(source, R.id.tv_guide_setting, "field 'guideSettingTv' and method 'onClick'");
        target.guideSettingTv = Utils.castView(viewGuideSetting, R.id.tv_guide_setting,
                "field 'guideSettingTv'", TextView.class);
        this.guideSettingView = viewGuideSetting;
        viewGuideSetting.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // From here on, views are bound for clicks only, and the activity gets no field for them.
        clearCacheLayout = Utils.findRequiredView(source, R.id.layout_clear_cache, "method 'onClick'");
        clearCacheLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        aboutLayout = Utils.findRequiredView(source, R.id.layout_about, "method 'onClick'");
        aboutLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        userAgreementView = Utils.findRequiredView(source, R.id.tv_user_agreement, "method 'onClick'");
        userAgreementView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        userSecretView = Utils.findRequiredView(source, R.id.tv_user_secret, "method 'onClick'");
        userSecretView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        teenModelView = Utils.findRequiredView(source, R.id.tv_teen_model, "method 'onClick'");
        teenModelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        unregisterView = Utils.findRequiredView(source, R.id.tv_unregister, "method 'onClick'");
        unregisterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        aboutWebLayout = Utils.findRequiredView(source, R.id.layout_about_web, "method 'onClick'");
        aboutWebLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        myBlacklistView =  Utils.findRequiredView(source, R.id.tv_my_blacklist, "method 'onClick'");
        myBlacklistView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        callSettingView = Utils.findRequiredView(source, R.id.tv_call_setting, "method 'onClick'");
        callSettingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        pushSettingView = Utils.findRequiredView(source, R.id.tv_push_setting, "method 'onClick'");
        pushSettingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be cleared before the activity's fields are. Any
        // later call then fails at the null check.
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvUpdateVersion = null;
        target.tvClearCache = null;
        target.tvCacheSize = null;
        target.tvLogout = null;
        target.tvNewVersionNotice = null;
        target.teenRefundTv = null;
        target.guideSettingTv = null;
        // Removing each listener drops the view's reference to the anonymous listener, and through
        // it to the activity. A view that outlives the activity then no longer keeps it reachable
        // this way.
        this.logoutView.setOnClickListener(null);
        logoutView = null;
        this.teenRefundView.setOnClickListener(null);
        teenRefundView = null;
        this.guideSettingView.setOnClickListener(null);
        guideSettingView = null;
        this.clearCacheLayout.setOnClickListener(null);
        clearCacheLayout = null;
        this.aboutLayout.setOnClickListener(null);
        aboutLayout = null;
        this.userAgreementView.setOnClickListener(null);
        userAgreementView = null;
        this.userSecretView.setOnClickListener(null);
        userSecretView = null;
        this.teenModelView.setOnClickListener(null);
        teenModelView = null;
        this.unregisterView.setOnClickListener(null);
        unregisterView = null;
        this.aboutWebLayout.setOnClickListener(null);
        aboutWebLayout = null;
        this.myBlacklistView.setOnClickListener(null);
        myBlacklistView = null;
        this.callSettingView.setOnClickListener(null);
        callSettingView = null;
        this.pushSettingView.setOnClickListener(null);
        pushSettingView = null;
    }
}
