/*
 * Wires LoginActivity's annotated fields and click handler to the inflated layout. The constructor
 * looks up each required view by id, casts it, assigns it to the activity's field and registers
 * debouncing listeners on four clickable views. Each of those listeners forwards to onViewClicked,
 * which switches on the view id. The clickable views are also kept in this object so unbind can
 * detach their listeners. unbind works once: it nulls every bound field on the activity, and a
 * second call throws IllegalStateException.
 */
package com.norviza.clubprogram.view.login.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View imCheckMobileView;
    private View tvCountdownView;
    private View userAgreementView;
    private View userSecretView;

    /**
     * ButterKnife's findRequired helpers throw if an id is missing from the layout. The
     * description string names the field or method in that error.
     */
    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
        // The same view serves as both a field and a click source, so the error text names both.
        View viewImCheckMobile = Utils.findRequiredView(source, R.id.im_check_mobile, "field 'imCheckMobile' and method 'onViewClicked'");
        target.imCheckMobile = Utils.castView(viewImCheckMobile, R.id.im_check_mobile, "field 'imCheckMobile'", ImageView.class);
        imCheckMobileView = viewImCheckMobile;
        // DebouncingOnClickListener suppresses rapid repeat clicks before passing the click to
        // doClick.
        viewImCheckMobile.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        View viewTvCountdown = Utils.findRequiredView(source, R.id.tv_countdown, "field 'tvCountdown' and method 'onViewClicked'");
        target.tvCountdown = Utils.castView(viewTvCountdown, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
        tvCountdownView = viewTvCountdown;
        viewTvCountdown.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.layoutCode = Utils.findRequiredViewAsType(source, R.id.layout_code, "field 'layoutCode'", LinearLayout.class);
        target.ivLoginLeft = Utils.findRequiredViewAsType(source, R.id.iv_login_left, "field 'ivLoginLeft'", ImageView.class);
        target.ivLoginRight = Utils.findRequiredViewAsType(source, R.id.iv_login_right, "field 'ivLoginRight'", ImageView.class);
        // The checkbox id comes from the appcompat R class, not the app's own R.
        target.checkBox = Utils.findRequiredViewAsType(source, androidx.appcompat.R.id.checkbox, "field 'checkBox'", CheckBox.class);
        // The agreement and secret links have no field on the activity; only the view is kept here
        // to remove its listener later.
        View viewUserAgreement = Utils.findRequiredView(source, R.id.tv_user_agreement, "method 'onViewClicked'");
        userAgreementView = viewUserAgreement;
        viewUserAgreement.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View viewUserSecret = Utils.findRequiredView(source, R.id.tv_user_secret, "method 'onViewClicked'");
        userSecretView = viewUserSecret;
        viewUserSecret.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding is marked cleared before anything else, so a repeated call fails at the
        // check above.
        this.target = null;

        // After this, LoginActivity's null checks on tvCountdown and the logo images guard against
        // late timer ticks and onDestroy.
        target.etMobile = null;
        target.imCheckMobile = null;
        target.etCode = null;
        target.tvCountdown = null;
        target.layoutCode = null;
        target.ivLoginLeft = null;
        target.ivLoginRight = null;
        target.checkBox = null;

        imCheckMobileView.setOnClickListener(null);
        imCheckMobileView = null;
        tvCountdownView.setOnClickListener(null);
        tvCountdownView = null;
        userAgreementView.setOnClickListener(null);
        userAgreementView = null;
        userSecretView.setOnClickListener(null);
        userSecretView = null;
    }
}
