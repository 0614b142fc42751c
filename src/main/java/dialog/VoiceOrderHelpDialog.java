package dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import app.dialog2.TipDialog;

/**
 * Help text of voice orders on the order page.
 */
public class VoiceOrderHelpDialog extends TipDialog {

    public VoiceOrderHelpDialog(@NonNull Context context) {
        super(context, "语音接单说明", "1.男生发起语音召唤后，你可以接单并用语音回复；\n2.语音回复需录制3秒以上；\n3.接单次数将于每日6点重置。");
    }
}
