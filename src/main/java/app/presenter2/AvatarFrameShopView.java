/*
 * Callbacks for the avatar frame shop screen: the available and owned frame lists, and the success
 * or failure of using or buying a frame, with a failure message.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.AvatarFrameBean;

import app.view.BaseView;

import java.util.List;

/**
 * The two show methods receive null when loading fails.
 */
public interface AvatarFrameShopView extends BaseView {
    void showAvailableFrames(List<AvatarFrameBean> data);

    void showOwnedFrames(List<AvatarFrameBean> list);

    void onUseSuccess(int id);

    void onUseFailed(String msg);

    void onBuySuccess();

    void onBuyFailed(String msg);
}
