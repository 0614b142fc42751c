/*
 * Builds a two-button AlertDialog but doesn't show it; the caller must call show on the result.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Two-button confirm dialogs: the listener runs on confirm, cancel only closes the dialog.
 */
public class DialogUtils {

    public static AlertDialog createConfirmDialog(Context context, String title, String message,
                                                  DialogInterface.OnClickListener onConfirm) {
        // The positive button runs onConfirm and then the dialog closes; a null onConfirm just
        // closes it.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", onConfirm)
                .setNegativeButton("取消", null)
                .create();
    }

    public static AlertDialog buildDialog(Context context, String title, String message,
                                          DialogInterface.OnClickListener onConfirm) {
        // buildDialog is only another name for createConfirmDialog.
        return createConfirmDialog(context, title, message, onConfirm);
    }
}
