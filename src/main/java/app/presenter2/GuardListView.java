/*
 * Callbacks for a guard list screen; the int i in onGuardUpdated and onGuardRemoved is the row
 * position that was passed to the presenter.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.GuardInfoData;

import java.util.List;

import app.view.BaseView;

public interface GuardListView extends BaseView {
    void showGuardList(List<GuardInfoData> guardInfoList);
    void showGuardLoadError(String msg);
    void showGuardUpdateError(String msg);
    void showRemoveError(String msg);
    void onGuardUpdated(int i, int status);
    void onGuardRemoved(int i);
}
