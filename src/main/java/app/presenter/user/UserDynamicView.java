/*
 * Callbacks that UserDynamicPresenter calls on the main thread to render profile, asset, guard,
 * gift and dynamics results and to report follow, note and load outcomes.
 */
package app.presenter.user;

import com.norviza.clubprogram.entiy.BaseGiftInfoData;
import com.norviza.clubprogram.entiy.GuardInfoData;
import com.norviza.clubprogram.entiy.dynamic.DynamicData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;

import java.util.List;

import app.view.BaseView;

public interface UserDynamicView extends BaseView {
    void showError(String message);
    void onFollowSuccess(); // 关注成功
    void showUserData(UserData userData);
    void showUserInfo(UserInfo userInfo);
    void showGuard(GuardInfoData guardInfoData);
    void showGiftInfo(BaseGiftInfoData baseGiftInfoData);
    /**
     * replace is true for the first page after a profile refresh and false for the pages after it.
     */
    void showDynamics(List<DynamicData> dynamicDataList, boolean replace);
    void hideLoading();
    void showProfile(UserData userData, boolean isMyself);
    void showLoadFailed();
    void onNoteUpdated(String note);
    void onUnfollowSuccess(); // 取消关注成功
}
