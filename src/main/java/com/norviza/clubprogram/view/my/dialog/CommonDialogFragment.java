/*
 * Shows a centred confirmation dialog with a message, a confirm button whose text and background
 * the caller supplies, and an optional cancel button. onSaveInstanceState copies the constructor
 * values into the bundle, and onCreateView reads them back when the framework recreates the
 * fragment; onViewCreated then applies them to the views bound by the ButterKnife fields. The
 * action listener is not saved, so after recreation it is null, and the null checks keep the
 * button clicks and the dismissal from calling it.
 */
package com.norviza.clubprogram.view.my.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.norviza.clubprogram.base.fragment.BaseDialogFragment;

import goodnight.not.club.R;

import java.util.Objects;

public class CommonDialogFragment extends BaseDialogFragment {

    @BindView(R.id.tv_dialog_content)
    TextView tvDialogContent;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private String confirmText;
    private int confirmBackgroundRes;
    private CharSequence content;
    private DialogActionListener listener;
    /**
     * When true the cancel button is hidden and cancelText is ignored.
     */
    private boolean hideCancel = false;
    private String cancelText;

    /**
     * Used by the framework when it recreates the dialog; the values come back from the saved state.
     */
    public CommonDialogFragment() {
    }

    public CommonDialogFragment(CharSequence content, String confirmText, int confirmBackgroundRes) {
        this.content = content;
        this.confirmText = confirmText;
        this.confirmBackgroundRes = confirmBackgroundRes;
    }

    public CommonDialogFragment(CharSequence content, String confirmText, int confirmBackgroundRes, String cancelText) {
        this.content = content;
        this.confirmText = confirmText;
        this.confirmBackgroundRes = confirmBackgroundRes;
        this.cancelText = cancelText;
    }

    public CommonDialogFragment(CharSequence content, String confirmText, int confirmBackgroundRes, boolean hideCancel) {
        this.content = content;
        this.confirmText = confirmText;
        this.confirmBackgroundRes = confirmBackgroundRes;
        this.hideCancel = hideCancel;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null bundle means a fresh show, so the constructor values stay; otherwise every field
        // is replaced from the keys written in onSaveInstanceState.
        if (savedInstanceState != null) {
            content = savedInstanceState.getCharSequence("content");
            confirmText = savedInstanceState.getString("confirmText");
            confirmBackgroundRes = savedInstanceState.getInt("confirmBackgroundRes");
            hideCancel = savedInstanceState.getBoolean("hideCancel");
            cancelText = savedInstanceState.getString("cancelText");
        }
        return inflater.inflate(R.layout.dialog_club_center_show, null);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence("content", content);
        outState.putString("confirmText", confirmText);
        outState.putInt("confirmBackgroundRes", confirmBackgroundRes);
        outState.putBoolean("hideCancel", hideCancel);
        outState.putString("cancelText", cancelText);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Runs whenever the dialog is dismissed, so the listener also hears about closes that do
        // not go through the buttons.
        if (listener != null) {
            listener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.CenterDialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Width is fixed by a dimension resource rather than matching the screen, unlike the
        // bottom-anchored dialogs in this package.
        params.width = (int) getResources().getDimension(R.dimen.dimen_235);
        window.setAttributes(params);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        // Both buttons close the dialog first; only then is the listener told which one was
        // pressed, and only if one was set.
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                if (listener != null) {
                    listener.onDismiss();
                }
                break;
            case R.id.tv_confirm:
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvDialogContent.setText(content);
        tvConfirm.setText(confirmText);
        tvConfirm.setBackgroundResource(confirmBackgroundRes);
        if (hideCancel) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
            // A null or empty cancelText keeps whatever label the layout defines.
            if (!TextUtils.isEmpty(cancelText)) {
                tvCancel.setText(cancelText);
            }
        }
    }

    /**
     * Call before showing; the listener is held only in memory and is lost when the fragment is
     * recreated.
     */
    public void setActionListener(DialogActionListener listener) {
        this.listener = listener;
    }

    /**
     * onConfirm is called only from the confirm button; onDismiss is called from the cancel button
     * and from the fragment's onDismiss.
     */
    public interface DialogActionListener {
        void onDismiss();

        void onConfirm();
    }
}
