/*
 * Puts the amount string as given into a fixed sentence and shows it through TipDialog's
 * single-button layout.
 */
package app.dialog2;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Shows the diamonds won from a lucky box.
 */
public class LuckyBoxWinnerDialog extends TipDialog {

    public LuckyBoxWinnerDialog(@NonNull Context context, String amount) {
        super(context, "恭喜中奖", String.format("恭喜您从福袋中开出%s钻石", amount));
    }
}
