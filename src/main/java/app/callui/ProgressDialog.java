/*
 * Builds a centered, lightly dimmed loading dialog with an animated spinner and an optional
 * message, through create or show. A BackKeyListener can intercept the back key; when it does not
 * consume the press, the cancelable flag decides whether back dismisses the dialog.
 */
package app.callui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import goodnight.not.club.R;

public class ProgressDialog extends Dialog {

    public TextView messageView;
    public BackKeyListener backKeyListener;

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }


    public static ProgressDialog show(Context context, CharSequence message, boolean cancelable) {
        return create(context, message, cancelable, null);
    }


    public static ProgressDialog create(Context context, CharSequence message, boolean cancelable, BackKeyListener backKeyListener) {
        final ProgressDialog dialog = new ProgressDialog(context, R.style.Custom_Progress);
        dialog.setTitle("");
        dialog.setContentView(R.layout.progress_custom);
        dialog.setBackKeyListener(backKeyListener);
        dialog.messageView = (TextView) dialog.findViewById(R.id.message);

        // A null or empty message hides the text view completely rather than showing blank space.
        if (message == null || message.length() == 0) {
            dialog.messageView.setVisibility(View.GONE);
        } else {
            dialog.messageView.setVisibility(View.VISIBLE);
            dialog.messageView.setText(message);
        }

        dialog.setCancelable(cancelable);
        // Touching outside never dismisses the dialog, even when it is cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // lp is the window's own attributes object, so the gravity set above and the dim set below
        // are applied together by setAttributes.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        dialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Only the DOWN half of a back press reaches the listener. Returning true keeps
                // the dialog open; false falls through to the default cancel handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (dialog.backKeyListener != null) {
                        return dialog.backKeyListener.onBackKey();
                    }
                }
                return false;
            }
        });
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    public void setBackKeyListener(BackKeyListener backKeyListener) {
        this.backKeyListener = backKeyListener;
    }

    /**
     * Null or empty text is ignored, so the message cannot be cleared this way, and a view hidden
     * at creation stays hidden.
     */
    public void setMessage(CharSequence message) {
        if (message != null && message.length() > 0) {
            if (messageView != null) {
                messageView.setText(message);
                messageView.invalidate();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
        AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
        spinner.start();
    }


    /**
     * Return true to consume the back press and keep the dialog showing.
     */
    public interface BackKeyListener {
        boolean onBackKey();
    }
}
