/*
 * Dialog asking the user to complete real-name certification before cashing out. button1 only
 * closes it. button2 notifies the listener, if one is set, and then closes it.
 */
package com.norviza.clubprogram.view.my.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norviza.clubprogram.base.fragment.BaseDialogFragment;

import goodnight.not.club.R;

/**
 * Asks for real-name certification before cash-out: button1 closes, button2 confirms.
 */
public class CertificationCardFragment extends BaseDialogFragment {

    /**
     * Optional; when unset, confirming simply closes the dialog.
     */
    private OnConfirmListener onConfirmListener;

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters from the XML are not applied
        // here.
        return inflater.inflate(R.layout.dialog_certification_card, null);
    }

    @Override
    protected boolean isBottomGravity() {
        return false;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button1:
                dismiss();
                break;
            case R.id.button2:
                // The listener runs before dismiss(), while the dialog is still attached.
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
                dismiss();
                break;
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
