/*
 * Shows a centered dialog saying the diamond balance is too low, with a diamond icon drawn into
 * the message right after the amount. newInstance stores the amount and an optional message as
 * arguments, and onViewCreated reads them to build the text and place the icon. onStart fades,
 * centers and sizes the window. The confirm button calls the ConfirmListener set through
 * setListener and then dismisses; cancel only dismisses.
 */
package com.norviza.clubprogram.view.fun.dialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.OnClick;

import app.util.ClubUtils;

import com.norviza.clubprogram.base.fragment.BaseDialogFragment;

import goodnight.not.club.R;

import java.util.Objects;

/**
 * Confirmation dialog for an insufficient diamond balance. Create it with newInstance so the
 * arguments read in onViewCreated exist.
 */
public class HoldPartyBalanceNotEnoughDialogFragment extends BaseDialogFragment {
    /**
     * Must be set through setListener before confirm can be tapped, because onViewClicked calls it
     * without a null check.
     */
    private ConfirmListener listener;
    private TextView contentTv;

    public static HoldPartyBalanceNotEnoughDialogFragment newInstance(String diamond, String content) {
        Bundle bundle = new Bundle();
        HoldPartyBalanceNotEnoughDialogFragment fragment = new HoldPartyBalanceNotEnoughDialogFragment();
        bundle.putString("diamond", diamond);
        bundle.putString("content", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_hold_fun_party_balance_no_enough, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Objects.requireNonNull(dialog);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimFade);
        // A transparent window background leaves only the layout's own background visible, and the
        // width is fixed to dimen_235 instead of the default dialog width.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = (int) getResources().getDimension(R.dimen.dimen_235);
        window.setAttributes(attributes);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                listener.onConfirm();
                dismiss();
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentTv = (TextView) view.findViewById(R.id.tv_balance_not_enough);

        String diamondStr = getArguments().getString("diamond");
        String contentStr = getArguments().getString("content");

        String diamond = ClubUtils.toIntString(diamondStr);
        // A null content falls back to the default message built around the amount. A supplied
        // content is used as given, and it gets the icon only if it contains the amount string.
        String content = contentStr != null ? contentStr : "本次需消耗" + diamond + "钻，余额不足，请前往充值。";

        SpannableString spannableString = new SpannableString(content);
        Drawable drawable = getResources().getDrawable(R.mipmap.club_icon_my_cashback_diamond_small);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        // The ImageSpan covers the one character right after the amount, so that character is
        // drawn as the icon. For example, if the amount "30" starts at index 5, the span covers
        // index 7 up to 8.
        int start = content.indexOf(diamond);
        if (start != -1) {
            spannableString.setSpan(imageSpan, start + diamond.length(), start + diamond.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentTv.setText(spannableString);
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
