/*
 * Builds a full-width bottom sheet from a layout and binds five share rows in one loop. Each row
 * closes the sheet and passes its 1-based position to the listener, which is read only at tap time
 * and can therefore be set after construction. Cancel only closes the sheet.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import goodnight.not.club.R;

/**
 * Bottom sheet of share targets. A tap closes it and reports the target's position: 1 WeChat
 * friend, 2 WeChat moments, 3 QQ, 4 QQ zone, 5 copy the link.
 */
public class ShareDialog extends Dialog {
    private ShareDialogListener shareDialogListener;

    public ShareDialog(@NonNull Context context) {
        super(context, R.style.DialogActivityTheme);
        setContentView(R.layout.dialog_share);
        // The window's animation, bottom gravity and full width are set after setContentView, once
        // getWindow has its attributes.
        getWindow().setWindowAnimations(R.style.BottomDialog);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // ids and labels are parallel arrays, so index i gets label i and reports position i + 1;
        // a new row has to be added to both in the same place.
        int[] ids = {R.id.tv_share_wechat, R.id.tv_share_wechat_timeline, R.id.tv_share_qq,
                R.id.tv_share_qzone, R.id.tv_share_copy_link};
        String[] labels = {"微信好友", "朋友圈", "QQ", "QQ空间", "复制链接"};
        for (int i = 0; i < ids.length; i++) {
            // A fresh local on each pass, so each lambda captures its own position rather than the
            // changing loop index.
            int position = i + 1;
            TextView itemTv = findViewById(ids[i]);
            itemTv.setText(labels[i]);
            itemTv.setOnClickListener(v -> {
                // The sheet closes before the listener runs, and a tap with no listener only
                // closes it.
                dismiss();
                if (shareDialogListener != null) {
                    shareDialogListener.onItemClick(position);
                }
            });
        }
        TextView cancelTv = findViewById(R.id.tv_cancel);
        cancelTv.setText("取消");
        // Cancel never calls the listener.
        cancelTv.setOnClickListener(v -> dismiss());
    }

    public void setShareDialogListener(ShareDialogListener shareDialogListener) {
        this.shareDialogListener = shareDialogListener;
    }

    public interface ShareDialogListener {
        void onItemClick(int position);
    }
}
