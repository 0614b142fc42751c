/*
 * Fills the common warning layout with a fixed title and the given reason, and back cannot close
 * it. The callback is attached after construction through setCallback and read at click time, so
 * it may be set any time before a button is pressed; the label setters change only the button
 * text.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import goodnight.not.club.R;

/**
 * Explains why a permission is asked for before the system prompt. The confirm button leaves the
 * dialog open: the caller closes it once the permission result is known. The cancel button
 * closes it and calls cancel.
 */
public class PermissionWarningDialog extends Dialog {
    private DialogCallback callback;
    private TextView confirmTv;
    private TextView cancelTv;

    public PermissionWarningDialog(@NonNull Context context, String content) {
        super(context, R.style.DialogActivityTheme);
        setContentView(R.layout.dialog_common_warning);
        getWindow().setWindowAnimations(R.style.CenterDialog);
        setCancelable(false);
        TextView titleTv = findViewById(R.id.tv_title);
        titleTv.setText("权限申请");
        titleTv.setVisibility(View.VISIBLE);
        findViewById(R.id.checkbox_never_remind).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        confirmTv = findViewById(R.id.tv_confirm);
        confirmTv.setText("确定");
        cancelTv = findViewById(R.id.tv_cancel);
        cancelTv.setText("取消");
        // No dismiss here: the dialog stays up while onConfirm runs, and with no callback set the
        // confirm button does nothing at all.
        confirmTv.setOnClickListener(v -> {
            if (callback != null) {
                callback.onConfirm();
            }
        });
        // Cancel always closes, even without a callback.
        cancelTv.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.cancel();
            }
        });
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public void setConfirmLabel(String label) {
        confirmTv.setText(label);
    }

    public void setCancelLabel(String label) {
        cancelTv.setText(label);
    }

    public interface DialogCallback {
        void onConfirm();

        void cancel();
    }
}
