/*
 * A help dialog with fixed text: the constructor passes TipDialog a title and a numbered rule list
 * whose items are separated by newlines.
 */
package dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import app.dialog2.TipDialog;

/**
 * Help text of the pub (小酒馆) summon, shown to both sides.
 */
public class PubHelpDialog extends TipDialog {

    public PubHelpDialog(@NonNull Context context) {
        super(context, "小酒馆说明", "1.小酒馆召唤会通知在线女生，双方以匿名身份聊天；\n2.每次召唤消耗1张小酒馆卡或6钻石；\n3.召唤内容不超过50字。");
    }
}
