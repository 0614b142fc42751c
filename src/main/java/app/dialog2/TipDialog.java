/*
 * Sets up the shared warning layout for read-only use: the title shows with the given text,
 * checkbox and cancel button are hidden, and the 我知道了 button only dismisses, with no callback.
 * Subclasses pass in fixed titles and formatted texts.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import goodnight.not.club.R;

/**
 * Base of the read-only notices and help texts: a title, a text and one button that closes.
 */
public class TipDialog extends Dialog {

    public TipDialog(@NonNull Context context, String title, String content) {
        super(context, R.style.DialogActivityTheme);
        setContentView(R.layout.dialog_common_warning);
        getWindow().setWindowAnimations(R.style.CenterDialog);
        TextView titleTv = findViewById(R.id.tv_title);
        titleTv.setText(title);
        titleTv.setVisibility(View.VISIBLE);
        findViewById(R.id.checkbox_never_remind).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        TextView confirmTv = findViewById(R.id.tv_confirm);
        confirmTv.setText("我知道了");
        confirmTv.setOnClickListener(v -> dismiss());
    }
}
