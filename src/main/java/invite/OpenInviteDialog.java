/*
 * A non-cancelable invite dialog built in code. The constructor stores the side and the gift text,
 * then builds a message line, a countdown line and two equal buttons. show starts a CountDownTimer
 * when seconds is positive; a button tap or the end of the countdown dismisses the dialog and
 * calls onConfirm, onCancel or onTimeout. dismiss cancels the timer, so each time the dialog is
 * shown only one of the three callbacks fires.
 */
package invite;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ClubUtils;

/**
 * The pub chat's "open invite": the inviter (sender) confirms offering a gift to make the chat
 * open, the invitee accepts or refuses it before the countdown ends (no countdown when seconds is
 * 0 or less).
 */
public class OpenInviteDialog extends Dialog {

    private final boolean sender;
    private final String giftName;
    private final String giftPrice;
    /**
     * The countdown length in seconds; 0 or less means no countdown and no timeout.
     */
    private final long seconds;
    private ActionListener actionListener;
    /**
     * Non-null only while a countdown runs; dismiss cancels it and sets it back to null.
     */
    private CountDownTimer timer;
    /**
     * Created in buildViews, which the constructor always runs, so show can use it.
     */
    private TextView countdownView;

    public OpenInviteDialog(Context context, boolean sender, String giftName, String giftPrice, long seconds) {
        super(context);
        this.sender = sender;
        this.giftName = giftName;
        this.giftPrice = giftPrice;
        this.seconds = seconds;
        // Back presses and outside taps do not close the dialog, so a button, the timeout or an
        // explicit dismiss ends it.
        setCancelable(false);
        buildViews(context);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private void buildViews(Context context) {
        int padding = ClubUtils.dpToPx(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        TextView content = new TextView(context);
        content.setTextColor(Color.BLACK);
        // The sender sees an offer to give the gift; the invitee sees that the gift is offered to
        // them.
        content.setText(sender
                ? "赠送" + giftName + "（" + giftPrice + "钻）邀请对方公开聊天"
                : "对方赠送" + giftName + "（" + giftPrice + "钻）邀请你公开聊天");
        root.addView(content);

        countdownView = new TextView(context);
        countdownView.setTextColor(Color.GRAY);
        root.addView(countdownView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Zero width with weight 1 on both buttons splits the row into two equal halves.
        buttons.addView(newButton(context, sender ? "取消" : "拒绝", () -> {
            if (actionListener != null) {
                actionListener.onCancel();
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(newButton(context, sender ? "确定" : "接受", () -> {
            if (actionListener != null) {
                actionListener.onConfirm();
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private TextView newButton(Context context, String label, Runnable action) {
        TextView button = new TextView(context);
        int padding = ClubUtils.dpToPx(context, 12);
        button.setPadding(padding, padding, padding, padding);
        button.setGravity(Gravity.CENTER);
        button.setText(label);
        // dismiss runs first and cancels the timer, so onTimeout cannot follow an answer.
        button.setOnClickListener(v -> {
            dismiss();
            action.run();
        });
        return button;
    }

    @Override
    public void show() {
        super.show();
        // With no countdown the line is hidden and no timer starts; the dialog waits for a button.
        if (seconds <= 0) {
            countdownView.setVisibility(TextView.GONE);
            return;
        }
        countdownView.setText(seconds + "秒后自动失效");
        // Total time in milliseconds with a tick every second, for example 10 seconds gives 10000
        // ms and ticks about a second apart.
        timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up: 9400 ms left shows 10, so the count never shows 0
                // while time remains.
                countdownView.setText((millisUntilFinished + 999) / 1000 + "秒后自动失效");
            }

            @Override
            public void onFinish() {
                // dismiss also cancels the finished timer and clears the field before the listener
                // hears of the timeout.
                dismiss();
                if (actionListener != null) {
                    actionListener.onTimeout();
                }
            }
        };
        timer.start();
    }

    @Override
    public void dismiss() {
        // Cancelling here stops further ticks and onFinish once the dialog closes for any reason.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.dismiss();
    }

    public interface ActionListener {
        void onConfirm();

        void onCancel();

        /**
         * The countdown ended before an answer.
         */
        void onTimeout();
    }
}
