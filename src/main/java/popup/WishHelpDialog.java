/*
 * Hands a fixed title and a three-rule body, split by newlines, to TipDialog, which does all the
 * showing.
 */
package popup;

import android.content.Context;

import androidx.annotation.NonNull;

import app.dialog2.TipDialog;

/**
 * Help text of the wish list.
 */
public class WishHelpDialog extends TipDialog {

    public WishHelpDialog(@NonNull Context context) {
        super(context, "心愿单说明", "1.女生最多可添加5个心愿，包括礼物、数量和答谢方式；\n2.男生赠送心愿礼物即可帮她实现心愿；\n3.心愿实现后，她会按答谢方式答谢你。");
    }
}
