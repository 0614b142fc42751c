/*
 * Callbacks that UserActionPresenter invokes on the main thread. They cover one success method per
 * action, display of the wish list, profile, intimacy level, diamond count and remark, an
 * insufficient-balance prompt, and two failure-message methods.
 */
package app.club.mvp;

import com.norviza.clubprogram.entiy.WishData;
import com.norviza.clubprogram.entiy.login.UserData;

import java.util.List;

import app.view.BaseView;

public interface UserActionView extends BaseView {
    void onRemoveSuccess();

    void onUnblockSuccess();

    void showWishList(List<WishData> wishList);

    void showUserData(UserData userData);

    void showIntimacyLevel(int level);

    void showDiamondCount(String count);

    void onActionSuccess();

    void showRemark(String remark);

    void onAccostSuccess(String userId, int msgId);

    void showInsufficientBalance();

    void showFailure(String msg);

    void showLoadFailure(String msg);
}
