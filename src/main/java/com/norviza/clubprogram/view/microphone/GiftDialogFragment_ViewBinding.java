/*
 * Binds the views of a GiftDialogFragment's layout to that fragment's fields and routes taps on
 * eight of them to its single onViewClicked handler, using ButterKnife's lookup and debouncing
 * helpers. The constructor looks up every id in the given root view and fails at once if an id is
 * absent or has the wrong type, so the layout and these ids must stay in step. Each tappable view
 * is also kept in a private field of this binding, because some of them have no field on the
 * fragment and unbind needs them to detach the listeners. unbind is meant to be called once, after
 * which the fragment's view fields are null again.
 */
package com.norviza.clubprogram.view.microphone;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class GiftDialogFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind runs; a null value is what marks the bindings as cleared.
     */
    private GiftDialogFragment target;

    /**
     * These eight views carry click listeners; send, the three lucky box buttons and the root
     * exist only here, so unbind could not reach them through the fragment.
     */
    private View tvGiftNumberView;
    private View btnRechargeView;
    private View imgFirstChargeView;
    private View tvGiftSendView;
    private View btnLuckyBox1View;
    private View btnLuckyBox10View;
    private View btnLuckyBox100View;
    private View viewRootView;

    @UiThread
    public GiftDialogFragment_ViewBinding(GiftDialogFragment target, View source) {
        this.target = target;

        // Reused scratch variable for each view that needs both a lookup and a listener.
        View view;
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
        target.tvAssetDiamond = Utils.findRequiredViewAsType(source, R.id.tv_asset_diamond, "field 'tvAssetDiamond'", TextView.class);
        target.recyclerViewDot = Utils.findRequiredViewAsType(source, R.id.recycler_view_dot, "field 'recyclerViewDot'", RecyclerView.class);
        // Looked up untyped first so the same instance can be both cast into the field and given a
        // listener; the description string only shows up in the exception message when the id is
        // missing.
        view = Utils.findRequiredView(source, R.id.tv_gift_number, "field 'tvGiftNumber' and method 'onViewClicked'");
        target.tvGiftNumber = Utils.castView(view, R.id.tv_gift_number, "field 'tvGiftNumber'", TextView.class);
        tvGiftNumberView = view;
        // ButterKnife's debouncing listener shares one enabled flag across all such listeners, so
        // rapid taps, even on different views here, are collapsed until the main thread re-enables
        // clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.recyclerViewNumber = Utils.findRequiredViewAsType(source, R.id.recycler_view_number, "field 'recyclerViewNumber'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_recharge, "field 'btn_recharge' and method 'onViewClicked'");
        target.btn_recharge = Utils.castView(view, R.id.btn_recharge, "field 'btn_recharge'", TextView.class);
        btnRechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.layoutGift = Utils.findRequiredViewAsType(source, R.id.layout_gift, "field 'layoutGift'", RelativeLayout.class);
        target.layoutLuckyBox = Utils.findRequiredViewAsType(source, R.id.layout_lucky_box, "field 'layoutLuckyBox'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.img_first_charge, "field 'imgFirstCharge' and method 'onViewClicked'");
        target.imgFirstCharge = Utils.castView(view, R.id.img_first_charge, "field 'imgFirstCharge'", ImageView.class);
        imgFirstChargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.layoutSendGift = Utils.findRequiredViewAsType(source, R.id.layout_send_gift, "field 'layoutSendGift'", LinearLayout.class);
        target.tabTitleRcv = Utils.findRequiredViewAsType(source, R.id.tab_title_recycler_view, "field 'tabTitleRcv'", RecyclerView.class);
        target.cartoonImg = Utils.findRequiredViewAsType(source, R.id.img_cartoon, "field 'cartoonImg'", ImageView.class);
        target.giftView = Utils.findRequiredViewAsType(source, R.id.view_gift, "field 'giftView'", LinearLayout.class);
        // Only a listener is bound here, so the fragment tells this button apart from the others
        // solely by the id of the view passed to onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_gift_send, "method 'onViewClicked'");
        tvGiftSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_lucky_box_1, "method 'onViewClicked'");
        btnLuckyBox1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_lucky_box_10, "method 'onViewClicked'");
        btnLuckyBox10View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_lucky_box_100, "method 'onViewClicked'");
        btnLuckyBox100View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The root view is clickable too, so a tap outside the inner views also reaches
        // onViewClicked, with view_root as its id.
        view = Utils.findRequiredView(source, R.id.view_root, "method 'onViewClicked'");
        viewRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GiftDialogFragment target = this.target;
        // A second unbind throws instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets, so the binding drops its reference to the fragment even
        // if a later reset fails.
        this.target = null;

        target.recycleView = null;
        target.tvAssetDiamond = null;
        target.recyclerViewDot = null;
        target.tvGiftNumber = null;
        target.recyclerViewNumber = null;
        target.btn_recharge = null;
        target.layoutGift = null;
        target.layoutLuckyBox = null;
        target.imgFirstCharge = null;
        target.layoutSendGift = null;
        target.tabTitleRcv = null;
        target.cartoonImg = null;
        target.giftView = null;

        // Removing each listener lets the views stop referencing this binding and, through it, the
        // fragment.
        tvGiftNumberView.setOnClickListener(null);
        tvGiftNumberView = null;
        btnRechargeView.setOnClickListener(null);
        btnRechargeView = null;
        imgFirstChargeView.setOnClickListener(null);
        imgFirstChargeView = null;
        tvGiftSendView.setOnClickListener(null);
        tvGiftSendView = null;
        btnLuckyBox1View.setOnClickListener(null);
        btnLuckyBox1View = null;
        btnLuckyBox10View.setOnClickListener(null);
        btnLuckyBox10View = null;
        btnLuckyBox100View.setOnClickListener(null);
        btnLuckyBox100View = null;
        viewRootView.setOnClickListener(null);
        viewRootView = null;
    }
}
