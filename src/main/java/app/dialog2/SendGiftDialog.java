/*
 * Shows the gift's logo and name with a count field preset to 1. The send button parses the
 * trimmed field and, only for a count of 1 or more, closes and passes it on; otherwise it marks
 * the field with an error and stays open.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import util.ImageLoader;

import goodnight.not.club.R;

/**
 * Sends the gift of a wish: shows the gift and asks for the count (1 by default). The send
 * button passes a count of at least 1 to onSend and closes; cancel closes and calls cancel.
 */
public class SendGiftDialog extends Dialog {

    public SendGiftDialog(@NonNull Context context, SendGiftCallback callback, String giftName, String logoUrl) {
        super(context, R.style.DialogActivityTheme);
        setContentView(R.layout.dialog_send_gift);
        getWindow().setWindowAnimations(R.style.CenterDialog);
        ImageLoader.loadImageDefault((ImageView) findViewById(R.id.iv_gift), logoUrl);
        ((TextView) findViewById(R.id.tv_gift_name)).setText(giftName);
        EditText countEt = findViewById(R.id.ed_count);
        countEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        // With four characters at most, the largest count accepted is 9999.
        countEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        countEt.setText("1");
        TextView confirmTv = findViewById(R.id.tv_confirm);
        confirmTv.setText("赠送");
        confirmTv.setOnClickListener(v -> {
            String text = countEt.getText().toString().trim();
            // An empty field counts as 0, so "", "0" and "00" all hit the error below, while "12"
            // is sent as 12.
            int num = text.isEmpty() ? 0 : Integer.parseInt(text);
            if (num < 1) {
                countEt.setError("请输入赠送数量");
                return;
            }
            dismiss();
            if (callback != null) {
                callback.onSend(num);
            }
        });
        TextView cancelTv = findViewById(R.id.tv_cancel);
        cancelTv.setText("取消");
        cancelTv.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.cancel();
            }
        });
    }

    public interface SendGiftCallback {
        void onSend(int num);

        void cancel();
    }
}
