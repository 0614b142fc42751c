/*
 * Shows the drawn woman's avatar and nickname from the result and routes the two buttons to the
 * callback after closing the dialog, so the callback never runs with this dialog still on screen.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import util.ImageLoader;

import com.norviza.clubprogram.entiy.BlinkBoxGirlBean;
import com.norviza.clubprogram.entiy.BlinkBoxResultBean;

import goodnight.not.club.R;

/**
 * The woman drawn from the heart blind box. "去聊天" calls onChatClick, "换一个" calls cancel
 * (the caller draws again); the close icon only closes.
 */
public class BlinkBoxGirlDialog extends Dialog {

    public BlinkBoxGirlDialog(@NonNull Context context, BlinkBoxResultBean result, Callback callback) {
        super(context, R.style.DialogActivityTheme);
        setContentView(R.layout.dialog_blink_box_girl);
        getWindow().setWindowAnimations(R.style.CenterDialog);
        BlinkBoxGirlBean girl = result.getGirl();
        // With no girl in the result the avatar and nickname keep the layout's defaults, and both
        // buttons still work.
        if (girl != null) {
            ImageLoader.loadImageDefault((ImageView) findViewById(R.id.iv_avatar), girl.getAvatar());
            ((TextView) findViewById(R.id.tv_nickname)).setText(girl.getNickname());
        }
        TextView chatTv = findViewById(R.id.tv_chat);
        chatTv.setText("去聊天");
        // Dismiss comes first for both buttons; a null callback makes them close only, like the
        // close icon.
        chatTv.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onChatClick();
            }
        });
        TextView cancelTv = findViewById(R.id.tv_cancel);
        cancelTv.setText("换一个");
        cancelTv.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.cancel();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    public interface Callback {
        void onChatClick();

        void cancel();
    }
}
