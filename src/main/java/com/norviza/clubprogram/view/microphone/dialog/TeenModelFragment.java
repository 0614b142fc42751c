/*
 * Builds a centred, non-bottom reminder dialog out of the shared warning layout. It sets the
 * title, body and button texts, hides the never-remind checkbox, and reports the chosen button to
 * the listener registered with setListener. The listener should be set before the dialog is shown,
 * because the click handlers read it when a tap happens.
 */
package com.norviza.clubprogram.view.microphone.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog.DismissableDialog;

import com.norviza.clubprogram.base.fragment.BaseDialogFragment;

import goodnight.not.club.R;

/**
 * Daily teen-mode reminder. "进入青少年模式" calls onConfirm, "我知道了" calls onCancel; both close
 * the dialog first. Back and outside taps are ignored, so one of the two always runs.
 */
public class TeenModelFragment extends BaseDialogFragment {
    /**
     * May stay null; the buttons then only close the dialog.
     */
    private TeenModelListener listener;

    /**
     * A public no-argument constructor lets the framework re-create the fragment after the
     * activity is re-created. The listener is not restored then and stays null.
     */
    public TeenModelFragment() {}

    public interface TeenModelListener {
        void onConfirm();

        void onCancel();
    }

    public void setListener(TeenModelListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean isBottomGravity() {
        // Returning false keeps the dialog off the bottom-aligned placement used by the base
        // class.
        return false;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Builds its own dialog with the dialog theme instead of the base class's default, and
        // links it back to this fragment.
        DismissableDialog dialog = new DismissableDialog(getActivity(), R.style.DialogActivityTheme, false);
        dialog.setFragment(this);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root layout parameters come from no
        // container.
        return inflater.inflate(R.layout.dialog_common_warning, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = view.findViewById(R.id.tv_title);
        titleTv.setText("青少年模式");
        titleTv.setVisibility(View.VISIBLE);
        // The shared layout's never-remind checkbox is hidden, so this reminder offers no way to
        // opt out of future showings.
        view.findViewById(R.id.checkbox_never_remind).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_content)).setText("为呵护未成年人健康成长，我们推出了青少年模式，该模式下部分功能无法使用。请监护人主动选择，并设置监护密码。");
        TextView confirmTv = view.findViewById(R.id.tv_confirm);
        confirmTv.setText("进入青少年模式");
        confirmTv.setOnClickListener(v -> {
            // The dialog is dismissed before the callback, so the listener runs with it already
            // closing.
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        TextView cancelTv = view.findViewById(R.id.tv_cancel);
        cancelTv.setText("我知道了");
        cancelTv.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
    }
}
