/*
 * A platform AlertDialog preset from resource ids, whose buttons report to one callback. The same
 * bundle comes back unchanged, so a caller can tag which action the dialog was confirming.
 */
package com.daltelix.easeui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Confirmation dialog of the chat screens: a title, a message, OK and (optionally) Cancel. The
 * choice is handed to the AlertDialogUser together with the bundle given to the constructor.
 */
public class EaseAlertDialog extends AlertDialog {

    public interface AlertDialogUser {
        void onResult(boolean confirmed, Bundle bundle);
    }

    public EaseAlertDialog(Context context, int titleResId, int msgResId, final Bundle user,
                           final AlertDialogUser alertDialogUser, boolean showCancel) {
        super(context);
        setTitle(titleResId);
        setMessage(context.getString(msgResId));
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null callback is allowed; the button then only closes the dialog.
                if (alertDialogUser != null) {
                    alertDialogUser.onResult(true, user);
                }
            }
        });
        // Without Cancel, OK is the only answer that reaches the callback; dismissing by back or
        // by an outside touch calls no callback at all.
        if (showCancel) {
            setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (alertDialogUser != null) {
                        alertDialogUser.onResult(false, user);
                    }
                }
            });
        }
    }
}
