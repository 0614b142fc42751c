/*
 * Fills the common warning layout with the given text and shows its checkbox. Confirm first stores
 * the per-user flag when the box is ticked, then closes and calls onConfirm; cancel closes and
 * calls cancel.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.SharedPrefsUtils;

import com.norviza.clubprogram.application.MyApplication;

import goodnight.not.club.R;

/**
 * Asks to confirm a gift before it is sent. Ticking "不再提示" and confirming stores the current
 * user's "sendGiftTip" flag, which the gift panel reads to skip this dialog from then on.
 */
public class SendGiftWarningDialog extends Dialog {

    public SendGiftWarningDialog(@NonNull Context context, SendGiftCallback callback, String content) {
        super(context, R.style.DialogActivityTheme);
        setContentView(R.layout.dialog_common_warning);
        getWindow().setWindowAnimations(R.style.CenterDialog);
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        CheckBox neverRemind = findViewById(R.id.checkbox_never_remind);
        neverRemind.setText("不再提示");
        neverRemind.setVisibility(View.VISIBLE);
        TextView confirmTv = findViewById(R.id.tv_confirm);
        confirmTv.setText("确定");
        confirmTv.setOnClickListener(v -> {
            if (neverRemind.isChecked()) {
                // The key is the user id with "sendGiftTip" appended, e.g. user id 88 gives
                // "88sendGiftTip", so each account on the device keeps its own choice; the flag is
                // written before dismiss.
                SharedPrefsUtils.putBoolean(MyApplication.getInstance().getUserInfo().getUserId() + "sendGiftTip", true);
            }
            dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        });
        TextView cancelTv = findViewById(R.id.tv_cancel);
        cancelTv.setText("取消");
        // Cancelling never stores the flag, even with the box ticked.
        cancelTv.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.cancel();
            }
        });
    }

    public interface SendGiftCallback {
        void onConfirm();

        void cancel();
    }
}
