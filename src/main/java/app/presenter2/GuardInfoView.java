/*
 * Single callback that receives one guard record for display.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.GuardInfoData;

import app.view.BaseView;

public interface GuardInfoView extends BaseView {
    void showGuardInfo(GuardInfoData guard);
}
