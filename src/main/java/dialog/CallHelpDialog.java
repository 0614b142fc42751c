/*
 * A help dialog with fixed text: the constructor passes TipDialog a title and a numbered rule list
 * whose items are separated by newlines.
 */
package dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import app.dialog2.TipDialog;

/**
 * Help text of the call (连麦) block on the order page.
 */
public class CallHelpDialog extends TipDialog {

    public CallHelpDialog(@NonNull Context context) {
        super(context, "连麦接单说明", "1.开启连麦接单后，男生可以向你发起语音连麦；\n2.连麦时长计入今日连麦时长，按分钟获得收益；\n3.单次通话不足30秒不计收益。");
    }
}
