/*
 * A help dialog with fixed text: the constructor passes TipDialog a title and a numbered rule list
 * whose items are separated by newlines.
 */
package dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import app.dialog2.TipDialog;

/**
 * Help text of text orders on the order page.
 */
public class ChatOrderHelpDialog extends TipDialog {

    public ChatOrderHelpDialog(@NonNull Context context) {
        super(context, "文字接单说明", "1.男生发起文字召唤后，你可以接单并回复；\n2.接单后请用心回复文字或语音，退出将浪费1次接单机会；\n3.接单次数将于每日6点重置。");
    }
}
