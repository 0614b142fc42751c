/*
 * A help dialog with fixed text that also reports when its button is tapped.
 */
package dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import app.dialog2.TipDialog;

import goodnight.not.club.R;

/**
 * Rules of the rank boards. The button closes the dialog and then calls onConfirm.
 */
public class RankHelpDialog extends TipDialog {

    public RankHelpDialog(@NonNull Context context, Callback callback) {
        super(context, "榜单说明", "1.榜单根据对应时间段内的礼物、聊天、游戏和连麦数据排名；\n2.日榜每日0点更新，周榜每周一0点更新。");
        // setOnClickListener replaces any listener TipDialog put on this button. The dialog is
        // dismissed before onConfirm runs, and a null callback just closes it.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        });
    }

    public interface Callback {
        void onConfirm();
    }
}
