/*
 * Builds its text once at construction from the intimacy config in the application's version data
 * and hands it to TipDialog under a fixed title.
 */
package app.dialog2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.IntimacyConfig;

/**
 * Tells which intimacy value unlocks a message kind: type 1 voice, 2 images, 3 videos, as the
 * chat passes it.
 */
public class IntimacyLimitDialog extends TipDialog {

    public IntimacyLimitDialog(@NonNull Context context, int type) {
        super(context, "亲密度不足", limitText(type));
    }

    private static String limitText(int type) {
        IntimacyConfig config = MyApplication.getInstance().getVersionData().getIntimacyConfig();
        if (type == 1) {
            return String.format("亲密度达到%s后才能发送语音消息", config.getVoiceMsgUnlockValue());
        } else if (type == 2) {
            return String.format("亲密度达到%s后才能发送图片消息", config.getImageMsgUnlockValue());
        }
        // Every type other than 1 and 2 falls through to here, so 3 and any unknown type both get
        // the video text.
        return String.format("亲密度达到%s后才能发送视频消息", config.getVideoMsgUnlockValue());
    }
}
