/*
 * Reuses the common warning layout with title, checkbox and cancel button hidden, leaving the text
 * and a 我知道了 button. Because back and outside touches cannot close it, the button's
 * close-then-onConfirm is the single exit.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import goodnight.not.club.R;

/**
 * Notice with a single button. It cannot be cancelled, so the only way out is the button, which
 * closes the dialog and then calls onConfirm when a callback is given.
 */
public class NoChoiceWarningDialog extends Dialog {

    public NoChoiceWarningDialog(@NonNull Context context, NoChoiceCallback callback, String content) {
        super(context, R.style.DialogActivityTheme);
        setContentView(R.layout.dialog_common_warning);
        getWindow().setWindowAnimations(R.style.CenterDialog);
        // Without this, back would close the dialog and onConfirm would never run.
        setCancelable(false);
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        findViewById(R.id.checkbox_never_remind).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        TextView confirmTv = findViewById(R.id.tv_confirm);
        confirmTv.setText("我知道了");
        confirmTv.setOnClickListener(v -> {
            // Dismissing before onConfirm means the callback runs with the dialog gone; with no
            // callback the button only closes.
            dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        });
    }

    public interface NoChoiceCallback {
        void onConfirm();
    }
}
