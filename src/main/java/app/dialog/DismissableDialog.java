/*
 * A Dialog whose cancelability is fixed at construction and enforced here. When not cancelable,
 * Back is swallowed; when cancelable, a touch beyond the window plus the touch slop dismisses it.
 * The external listener and message setters do nothing. An optional owning DialogFragment, held
 * weakly, is dismissed along with the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.lang.ref.WeakReference;

public class DismissableDialog extends Dialog {

    private boolean cancelable;
    private WeakReference<DialogFragment> fragmentRef;

    public DismissableDialog(@NonNull Context context, int theme,boolean cancelable) {
        super(context, theme);
        this.cancelable = cancelable;
    }

    /**
     * Event coordinates are window-relative, so a point under -slop or past the decor view size
     * plus slop counts as outside. With slop 16, x = -20 is outside and x = -10 is not.
     */
    private boolean isTouchOutside(Context context, MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();

        return x < -slop
                || y < -slop
                ||  x > (decorView.getWidth() + slop)
                ||  y > (decorView.getHeight() + slop);
    }

    // Listeners and messages set from outside are ignored
    @Override
    public void setOnCancelListener(@Nullable OnCancelListener listener) {

    }

    @Override
    public void setCancelMessage(@Nullable Message msg) {

    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {

    }

    @Override
    public void setDismissMessage(@Nullable Message msg) {

    }

    @Override
    public void setOnShowListener(@Nullable OnShowListener listener) {

    }

    public void setFragment(DialogFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // This runs after super.dismiss() so the fragment goes away too, and the state-loss
        // variant allows it after the host has saved its state.
        if (fragmentRef != null && fragmentRef.get() != null) {
            fragmentRef.get().dismissAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps the default Back handling from cancelling
        // the dialog.
        if(keyCode == KeyEvent.KEYCODE_BACK && !cancelable) {
            return false;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (isTouchOutside(getContext(), event) && cancelable) {
            dismiss();
        }
        return super.onTouchEvent(event);
    }
}
