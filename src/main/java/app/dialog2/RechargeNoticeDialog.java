/*
 * Fills the common warning layout with a fixed title, text and button labels; unlike the
 * permission dialog it stays cancelable, so back also closes it without calling the listener.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import goodnight.not.club.R;

/**
 * Tells a man without VIP that the feature needs VIP, which any recharge gives. The confirm
 * button closes the dialog and hands over to the recharge listener.
 */
public class RechargeNoticeDialog extends Dialog {

    public RechargeNoticeDialog(@NonNull Context context, RechargeListener listener) {
        super(context, R.style.DialogActivityTheme);
        setContentView(R.layout.dialog_common_warning);
        getWindow().setWindowAnimations(R.style.CenterDialog);
        TextView titleTv = findViewById(R.id.tv_title);
        titleTv.setText("开通VIP");
        titleTv.setVisibility(View.VISIBLE);
        findViewById(R.id.checkbox_never_remind).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_content)).setText("该功能仅对VIP用户开放，充值任意金额即可成为VIP");
        TextView confirmTv = findViewById(R.id.tv_confirm);
        confirmTv.setText("去充值");
        // The listener runs only after the dialog has closed, and only from the confirm button; a
        // null listener makes it a plain close.
        confirmTv.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onRecharge();
            }
        });
        TextView cancelTv = findViewById(R.id.tv_cancel);
        cancelTv.setText("取消");
        // Cancel has no callback, so backing out is silent to the caller.
        cancelTv.setOnClickListener(v -> dismiss());
    }

    public interface RechargeListener {
        void onRecharge();
    }
}
