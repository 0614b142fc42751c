/*
 * Connects a RechargeDialogFragment to the views in its inflated layout. The constructor looks up
 * each required view by id and stores it in the matching target field. For the clickable views, it
 * installs a DebouncingOnClickListener that forwards the click to target.onClick. Those clickable
 * views are also kept in this object's own fields so unbind can detach their listeners. The
 * constructor runs once on the UI thread against an existing layout, and unbind undoes it. unbind
 * may be called only once: a second call finds target already null and throws.
 */
package com.norviza.clubprogram.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.gridlayout.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class RechargeDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks this binding as released.
     */
    private RechargeDialogFragment target;

    /**
     * Each of these view fields holds a clickable view only so unbind can remove its listener; the
     * confirm and pay-agreement views have no matching field on the target.
     */
    private View ivCloseView;

    private View firstChargeView;

    private View bindDiscountView;

    private View payAgreementView;

    private View confirmView;

    private View aliPayView;

    private View wechatPayView;

    @UiThread
    public RechargeDialogFragment_ViewBinding(final RechargeDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source, and the description string
        // becomes part of that error message, naming both the field and the handler that depend on
        // this view.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
        // castView checks the view against ImageView, so a layout that uses another view type for
        // iv_close fails here instead of at first use.
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        ivCloseView = view;
        // All seven listeners call the same handler, so target.onClick has to tell the views apart
        // by the View it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // findRequiredViewAsType combines the lookup and the type check for views that need only a
        // field and no click handler.
        target.gridLayoutRecharge = Utils.findRequiredViewAsType(source, R.id.grid_layout_recharge, "field 'gridLayoutRecharge'", GridLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSubheading = Utils.findRequiredViewAsType(source, R.id.tv_subheading, "field 'tvSubheading'", TextView.class);
        target.tvAsset = Utils.findRequiredViewAsType(source, R.id.tv_asset, "field 'tvAsset'", TextView.class);
        target.llAsset = Utils.findRequiredViewAsType(source, R.id.ll_asset, "field 'llAsset'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.layout_ali_pay, "field 'aliPayBtn' and method 'onClick'");
        target.aliPayBtn = Utils.castView(view, R.id.layout_ali_pay, "field 'aliPayBtn'", FrameLayout.class);
        aliPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_wechat_pay, "field 'wechatPayBtn' and method 'onClick'");
        target.wechatPayBtn = Utils.castView(view, R.id.layout_wechat_pay, "field 'wechatPayBtn'", FrameLayout.class);
        wechatPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.oldPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'oldPriceTv'", TextView.class);
        target.newPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_new_price, "field 'newPriceTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_first_charge, "field 'firstChargeLayout' and method 'onClick'");
        target.firstChargeLayout = Utils.castView(view, R.id.layout_first_charge, "field 'firstChargeLayout'", FrameLayout.class);
        firstChargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.priceFirstChargeTv = Utils.findRequiredViewAsType(source, R.id.tv_price_first_charge, "field 'priceFirstChargeTv'", TextView.class);
        target.countDownTv = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'countDownTv'", TextView.class);
        target.alipaySelectImg = Utils.findRequiredViewAsType(source, R.id.img_alipay_select, "field 'alipaySelectImg'", ImageView.class);
        target.wechatSelectImg = Utils.findRequiredViewAsType(source, R.id.img_wechat_select, "field 'wechatSelectImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.view_bind_discount, "field 'viewBindDiscount' and method 'onClick'");
        target.viewBindDiscount = Utils.castView(view, R.id.view_bind_discount, "field 'viewBindDiscount'", FrameLayout.class);
        bindDiscountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvBindDiamondNumber = Utils.findRequiredViewAsType(source, R.id.tv_bind_diamond_number, "field 'tvBindDiamondNumber'", TextView.class);
        target.tvOldBindPrice = Utils.findRequiredViewAsType(source, R.id.tv_bind_old_price, "field 'tvOldBindPrice'", TextView.class);
        target.tvNewBindPrice = Utils.findRequiredViewAsType(source, R.id.tv_bind_new_price, "field 'tvNewBindPrice'", TextView.class);
        // The checkbox id comes from appcompat's R, not the app's own R, so the layout must
        // declare the agreement checkbox with that library id.
        target.agreementCheckBox = Utils.findRequiredViewAsType(source, androidx.appcompat.R.id.checkbox, "field 'agreementCheckBox'", CheckBox.class);
        // The confirm and pay-agreement views are looked up only to attach a click handler; the
        // fragment keeps no field for them.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pay_agreement, "method 'onClick'");
        payAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RechargeDialogFragment target = this.target;
        // Guards against a second unbind, which would otherwise dereference the already cleared
        // view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means this binding no longer counts as bound, even though the
        // fields are reset afterwards.
        this.target = null;

        // Nulling the fragment's view fields lets the dropped view hierarchy be collected while
        // the fragment object itself lives on.
        target.ivClose = null;
        target.gridLayoutRecharge = null;
        target.tvTitle = null;
        target.tvSubheading = null;
        target.tvAsset = null;
        target.llAsset = null;
        target.aliPayBtn = null;
        target.wechatPayBtn = null;
        target.oldPriceTv = null;
        target.newPriceTv = null;
        target.firstChargeLayout = null;
        target.priceFirstChargeTv = null;
        target.countDownTv = null;
        target.alipaySelectImg = null;
        target.wechatSelectImg = null;
        target.viewBindDiscount = null;
        target.tvBindDiamondNumber = null;
        target.tvOldBindPrice = null;
        target.tvNewBindPrice = null;
        target.agreementCheckBox = null;

        // Each anonymous listener captures target, so removing the listeners cuts the path from
        // the views back to the fragment before the stored references are dropped.
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        aliPayView.setOnClickListener(null);
        aliPayView = null;
        wechatPayView.setOnClickListener(null);
        wechatPayView = null;
        firstChargeView.setOnClickListener(null);
        firstChargeView = null;
        bindDiscountView.setOnClickListener(null);
        bindDiscountView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        payAgreementView.setOnClickListener(null);
        payAgreementView = null;
    }
}
