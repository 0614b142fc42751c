/*
 * Shows a two-button confirmation dialog whose message comes from the fragment arguments and
 * reports the tapped button to a ConfirmListener. newInstance stores the content and listener,
 * onCreateView inflates the layout and wires both buttons to one click handler, and the width and
 * height overrides size the dialog from dimension resources.
 */
package com.faceunity.nama.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.faceunity.nama.R;

public class ConfirmDialogFragment extends BaseDialogFragment {
    private ConfirmListener listener;

    public static ConfirmDialogFragment newInstance(@NonNull String content, @NonNull ConfirmListener confirmListener) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        // The listener is kept in a field, not in the arguments bundle; only content travels
        // through setArguments.
        fragment.listener = confirmListener;

        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View containView = inflater.inflate(R.layout.dialog_confirm, container, false);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before either listener method runs, for both buttons.
                dismiss();
                int id = v.getId();
                if (id == R.id.tv_confirm) {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                } else if (id == R.id.tv_cancel) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            }
        };

        // confirm
        String confirm = getArguments().getString("confirm");
        TextView confirmView = containView.findViewById(R.id.tv_confirm);
        // newInstance sets only content, so confirm and cancel are null unless a caller adds them
        // to the arguments; null or empty keeps the layout's own label.
        if (!TextUtils.isEmpty(confirm)) {
            confirmView.setText(confirm);
        }

        // cancel
        String cancel = getArguments().getString("cancel");
        TextView cancelView = containView.findViewById(R.id.tv_cancel);
        if (!TextUtils.isEmpty(cancel)) {
            cancelView.setText(cancel);
        }

        // listener
        confirmView.setOnClickListener(onClickListener);
        cancelView.setOnClickListener(onClickListener);

        String content = getArguments().getString("content");
        TextView contentView = containView.findViewById(R.id.tv_content);
        contentView.setText(content);

        return containView;
    }

    @Override
    protected int getWidth() {
        return getResources().getDimensionPixelSize(R.dimen.x294);
    }

    @Override
    protected int getHeight() {
        return getResources().getDimensionPixelSize(R.dimen.x562);
    }

    /**
     * Replaces the listener; with null, both buttons only dismiss the dialog.
     */
    public void setOnClickListener(ConfirmListener listener) {
        this.listener = listener;
    }
}
