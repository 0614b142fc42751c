/*
 * Formats the nickname into the explanation text and leaves the layout and its single closing
 * button to TipDialog.
 */
package app.dialog2;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Explains the chat red packet shown on a man's row in the accost list.
 */
public class ChatRewardTipDialog extends TipDialog {

    public ChatRewardTipDialog(@NonNull Context context, String nickname) {
        super(context, "开聊红包", String.format("主动搭讪【%s】，对方回复后即可获得开聊红包", nickname));
    }
}
