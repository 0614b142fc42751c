/*
 * Fills the shared warning layout with the given text, hides its title and checkbox, and keeps
 * both buttons in fields so their default labels 确定 and 取消 can be replaced after construction.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import goodnight.not.club.R;

/**
 * Two-button warning. Either button closes the dialog first, then the confirm button calls
 * onConfirm and the cancel button calls cancel.
 */
public class CommonWarningDialog extends Dialog {
    private TextView confirmTv;
    private TextView cancelTv;

    public CommonWarningDialog(@NonNull Context context, ConfirmCallback callback, String content) {
        super(context, R.style.DialogActivityTheme);
        setContentView(R.layout.dialog_common_warning);
        getWindow().setWindowAnimations(R.style.CenterDialog);
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        findViewById(R.id.checkbox_never_remind).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        confirmTv = findViewById(R.id.tv_confirm);
        confirmTv.setText("确定");
        cancelTv = findViewById(R.id.tv_cancel);
        cancelTv.setText("取消");
        // Closing before calling back lets the callback open another dialog or screen without this
        // one left behind it; a null callback turns both buttons into plain close buttons.
        confirmTv.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        });
        cancelTv.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.cancel();
            }
        });
    }

    /**
     * Only the text changes; the button still closes and calls onConfirm.
     */
    public void setConfirmLabel(String label) {
        confirmTv.setText(label);
    }

    public void setCancelLabel(String label) {
        cancelTv.setText(label);
    }

    public interface ConfirmCallback {
        void onConfirm();

        void cancel();
    }
}
